/*
 * Shows the confirmation screen for a currency order and follows the order until the exchange
 * accepts or rejects it. inflateBinding checks the layout and builds the binding. onViewCreated
 * copies the navigation argument into the view model's processor, pushes it through orderSender,
 * and fills the text views from each position that dataUpdateJob emits. The confirm button starts
 * sending. orderNumberText then stores the awaited order number in pendingOrderNumber, and
 * orderLiveData reacts only to status updates for that number. The loader and title callbacks come
 * from the host Context and are present only between onAttach/onStart and onStop.
 */
package com.dorbero.invest.ui.neworder.money

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.dorbero.invest.ui.OnTitleNameInteractionListener
import com.dorbero.invest.ui.authorization.LoaderInteractionListener
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.neworder.NewOrderType
import com.dorbero.invest.ui.neworder.showMessageDialog
import io.appmetrica.analytics.AppMetrica
import java.util.HashMap
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import unnamed.FragmentNewOrderMoneyConfirmBinding
import unnamed.LayoutOrderSuccessBinding
import unnamed.showMessage
import unnamed.toDoubleValue
import unnamed.formatNumber

class NewOrderMoneyConfirmFragment : BaseFragment<NewOrderMoneyConfirmViewModel, FragmentNewOrderMoneyConfirmBinding>() {
    /**
     * Koin builds the view model lazily with the navigation arguments as parameters, so args is
     * read on first access to viewModel, not at construction.
     */
    override val viewModel: NewOrderMoneyConfirmViewModel by viewModel {
        parametersOf(args.newOrderData, args.operation)
    }
    private val args: NewOrderMoneyConfirmFragmentArgs by navArgs()

    var loaderListener: LoaderInteractionListener? = null
    var titleListener: OnTitleNameInteractionListener? = null

    /**
     * Number of the order whose status is awaited. It is 0 when none is awaited, and it is reset
     * to 0 after a match so later updates for the same order are ignored.
     */
    var pendingOrderNumber = 0L

    /**
     * Looks up each required child in a fixed order and keeps only those the binding needs. The
     * first missing one ends the lookup, and the exception reports its resource name.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        val view = inflater.inflate(2131558620, container, false)
        // id последней проверенной view — для сообщения об ошибке
        var id = 2131361840
        run {
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@run
            id = 2131361981
            val orderConfirmButton = ViewBindings.findChildViewById<Button>(view, id) ?: return@run
            id = 2131362218
            if (ViewBindings.findChildViewById<View>(view, id) == null) return@run
            id = 2131362224
            if (ViewBindings.findChildViewById<View>(view, id) == null) return@run
            id = 2131362241
            if (ViewBindings.findChildViewById<View>(view, id) == null) return@run
            id = 2131362242
            if (ViewBindings.findChildViewById<View>(view, id) == null) return@run
            id = 2131362251
            if (ViewBindings.findChildViewById<View>(view, id) == null) return@run
            id = 2131362256
            if (ViewBindings.findChildViewById<View>(view, id) == null) return@run
            id = 2131362655
            if (ViewBindings.findChildViewById<View>(view, id) == null) return@run
            id = 2131362656
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@run
            id = 2131362657
            val title2 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = 2131362664
            if (ViewBindings.findChildViewById<View>(view, id) == null) return@run
            id = 2131362666
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@run
            id = 2131362667
            val orderType2Tv = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = 2131362959
            val commissionAmountTv = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = 2131362960
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@run
            id = 2131362972
            val issuerTv = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = 2131362973
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@run
            id = 2131363048
            val sumInIssuerCurrencyTv = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = 2131363050
            val orderConfirmButtonTitle = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = 2131363051
            val priceTv = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = 2131363052
            val headerTv = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = 2131363069
            val sumInPaymentCurrencyTv = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = 2131363070
            val title1 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = 2131363085
            val dealType = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = 2131363086
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@run
            id = 2131363113
            if (ViewBindings.findChildViewById<View>(view, id) == null) return@run
            id = 2131363114
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@run
            id = 2131363115
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@run
            id = 2131363321
            val orderSuccessView = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            // The included success layout gets its own nested binding from the child found just
            // above.
            val orderSuccessLayout = LayoutOrderSuccessBinding.bind(orderSuccessView)
            binding = FragmentNewOrderMoneyConfirmBinding(
                view as ConstraintLayout,
                orderConfirmButton,
                title2,
                orderType2Tv,
                commissionAmountTv,
                issuerTv,
                sumInIssuerCurrencyTv,
                orderConfirmButtonTitle,
                priceTv,
                headerTv,
                sumInPaymentCurrencyTv,
                title1,
                dealType,
                orderSuccessLayout
            )
            // Returning here skips the exception below, which runs only when a lookup failed.
            return
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reports a screen-open event to AppMetrica with the screen name as an attribute.
        val map = HashMap<String, Any>()
        map["OpeningScreen"] = "NewOrderValutAcceptScreen"
        AppMetrica.reportEvent("PresentScreen", map)
        titleListener?.showTitle(getString(2131952087), false, 0.0F)
        val newOrderMoneyPosition = args.newOrderData
        val processor = viewModel.processor
        processor.marketPrice = newOrderMoneyPosition.volume
        processor.limitPrice = newOrderMoneyPosition.limit
        processor.moneyAmount = newOrderMoneyPosition.amount
        // The commission comes from the navigation data and is converted to a double before the
        // processor uses it as its base.
        processor.commissionBase = newOrderMoneyPosition.commission.toDoubleValue()
        processor.note = newOrderMoneyPosition.commissionCurrencySimbol
        processor.orderType = newOrderMoneyPosition.orderType
        val orderType = processor.orderType
        // trySend does not suspend, so it can be called from this main-thread callback.
        processor.orderSender.trySend(newOrderMoneyPosition)

        // The header depends only on whether the type is MARKET; every other type gets the second
        // string.
        binding?.headerTv?.text = getString(if (orderType == NewOrderType.MARKET) 2131952240 else 2131952290)

        viewModel.dataUpdateJob.observe(viewLifecycleOwner) { position ->
            binding?.apply {
                val buySell = position.buySell
                // Only "B" counts as buy; any other side value takes the sell branch. The button
                // title and title1 use the same two strings, swapped.
                orderConfirmButtonTitle.text = getString(if (buySell == "B") 2131951664 else 2131952431)
                title1.text = getString(if (buySell == "B") 2131952431 else 2131951664)
                title2.text = getString(if (buySell == "B") 2131952075 else 2131952103)
                orderType2Tv.text = getString(if (position.orderType == NewOrderType.MARKET) 2131952091 else 2131952090)

                // Market orders show volume and other orders show limit. The number uses the
                // security's scale, or 2 when secModel or sec is null, and is followed by the
                // trade currency symbol.
                priceTv.text = buildString {
                    append(formatNumber(
                        if (position.orderType == NewOrderType.MARKET) position.volume else position.limit,
                        viewModel.secModel?.sec?.scale ?: 2,
                        false
                    ))
                    append(" ")
                    append(viewModel.getCurrencySymbol(viewModel.tradeCurrency))
                }

                issuerTv.text = position.name
                // sum1 is labelled with the face-unit currency and sum2 with the trade currency.
                sumInIssuerCurrencyTv.text = buildString {
                    append(position.sum1)
                    append(" ")
                    append(viewModel.getCurrencySymbol(viewModel.faceUnit))
                }
                sumInPaymentCurrencyTv.text = buildString {
                    append(position.sum2)
                    append(" ")
                    append(viewModel.getCurrencySymbol(viewModel.tradeCurrency))
                }
                // The commission uses the symbol text carried in the position itself, not
                // getCurrencySymbol.
                commissionAmountTv.text = buildString {
                    append(position.commission)
                    append(" ")
                    append(position.commissionCurrencySimbol)
                }
            }
        }

        // Физически сама кнопка
        binding?.orderConfirmButton?.setOnClickListener(
            NewOrderMoneyConfirmClickListener(this, 2)
        )
        // Any error text, including the rejection set for status 0 below, shows a dialog. Closing
        // it pops the back stack and then navigates up.
        viewModel.errorText.observe(viewLifecycleOwner) { errorText ->
            requireContext().showMessageDialog(errorText) {
                findNavController().popBackStack()
                findNavController().navigateUp()
            }
            loaderListener?.hideLoader()
        }
        // The order number must be stored before its status arrives, otherwise the status observer
        // drops the update.
        viewModel.orderNumberText.observe(viewLifecycleOwner) { orderNumberToText ->
            pendingOrderNumber = orderNumberToText.ordernum

            if (orderNumberToText.text.isNotEmpty()) {
                val secModel = viewModel.instrument.value?.secModel
                // The text is shown only when it is non-empty and isKnur returns true for the
                // instrument's secModel and the position's client code.
                if (viewModel.qualificationChecker.isKnur(secModel, viewModel.position.ucode)) {
                    context?.showMessage(orderNumberToText.text, true, null)
                }
            }
        }
        // обработка статуса выставленной заявки
        viewModel.orderLiveData.observe(viewLifecycleOwner) { order ->
            if (order.number != pendingOrderNumber) return@observe

            pendingOrderNumber = 0L
            // Statuses 1 and 2 are handled as accepted and 0 as rejected. Any other status leaves
            // the screen unchanged.
            when (order.status) {
                1, 2 -> {
                    // A market order stays on this screen, with a side-specific title and the
                    // confirm button reused with a new listener. Other types show the success
                    // overlay instead.
                    if (viewModel.position.orderType == NewOrderType.MARKET) {
                        titleListener?.showTitle(
                            if (newOrderMoneyPosition.buySell == "B")
                                getString(2131952081)
                            else
                                getString(2131952082),
                            false,
                            0.0F
                        )
                        // Turns off the Up arrow on the action bar, when there is one, once the
                        // order has been accepted.
                        if ((activity as AppCompatActivity).supportActionBar != null) {
                            (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(
                                false
                            )
                        }
                        // The same button gets a new text and a listener built with 0, and it is
                        // re-enabled at full opacity.
                        binding?.orderConfirmButton?.apply {
                            setText(2131951815)
                            setOnClickListener(
                                NewOrderMoneyConfirmClickListener(this@NewOrderMoneyConfirmFragment, 0)
                            )
                            isEnabled = true
                            alpha = 1f
                        }

                        loaderListener?.hideLoader()
                    } else {
                        titleListener?.showTitle(getString(2131952083), false, 0.0F)
                        if ((activity as AppCompatActivity).supportActionBar != null) {
                            (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(
                                false
                            )
                        }
                        binding?.let {
                            // Makes the included success layout visible and wires its button with
                            // a listener built with 1.
                            it.orderSuccessLayout.apply {
                                root.visibility = View.VISIBLE

                                button.setOnClickListener(
                                    NewOrderMoneyConfirmClickListener(this@NewOrderMoneyConfirmFragment, 1)
                                )
                            }
                        }
                        loaderListener?.hideLoader()
                    }
                }

                0 -> {
                    // The rejection text is read from the app settings service through the global
                    // Koin context. Setting it on errorText triggers the dialog observer above.
                    viewModel.errorText.value =
                        GlobalContext.get().get<IInvestAppInfoService>().settings.negdealRejected
                }
            }
        }

        // The class code is set once here and is not refreshed by later position updates.
        binding?.dealType?.text = viewModel.classCode

        // The emitted value is not read; any emission only hides the loader.
        viewModel.tradeAllowed.observe(viewLifecycleOwner) {
            loaderListener?.hideLoader()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each cast yields null when the host does not implement that interface, so every call on
        // these listeners is null-safe.
        loaderListener = context as? LoaderInteractionListener
        titleListener = context as? OnTitleNameInteractionListener
    }

    override fun onStart() {
        super.onStart()
        loaderListener = context as? LoaderInteractionListener
        titleListener = context as? OnTitleNameInteractionListener
        // Re-reads the listeners after a stop cleared them and hides any loader that is still
        // showing.
        loaderListener?.hideLoader()
    }

    override fun onStop() {
        super.onStop()
        // Listeners are set again in onAttach and in onStart, so after a stop they stay null
        // until the fragment starts again.
        loaderListener = null
        titleListener = null
    }
}
