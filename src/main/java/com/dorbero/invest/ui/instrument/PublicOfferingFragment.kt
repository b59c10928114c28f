/*
 * Shows a public offering's details inside the instrument screen and starts a buy order from it.
 * The view model belongs to the parent fragment. onViewCreated fills fixed rows from the
 * instrument and security model, then keeps the remaining rows current by observing LiveData in
 * the view model's publicOfferingData. Whenever the placement start date, graph state or timer
 * emits, the buy button's enabled state is recomputed from isPlacementActive. A purchase click
 * shows the host activity's loader, checks trade access or funds, and ends either in navigation to
 * a new buy order or in a dialog that hides the loader again.
 */
package com.dorbero.invest.ui.instrument

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.marketinstrument.OfferingType
import com.dorbero.invest.R
import com.dorbero.invest.ui.authorization.LoaderInteractionListener
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.neworder.NewOrderOperation
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.getViewModel
import unnamed.PublicOfferingBinding
import unnamed.formatDate
import unnamed.formatNumber
import unnamed.parseToCalendar
import unnamed.setVisible

class PublicOfferingFragment :
    BaseFragment<InstrumentViewModel, PublicOfferingBinding>() {
    // Listener для взаимодействия с лоадером
    private var loaderListener: LoaderInteractionListener? = null
    /**
     * Holds the behaviourFlow collection started by the latest purchase click, so the next click
     * can cancel it before starting its own.
     */
    private var behaviourJob: Job? = null
    /**
     * Resolved from the parent fragment rather than from this one, so rows read here use the
     * parent's instance of InstrumentViewModel.
     */
    override val viewModel: InstrumentViewModel by lazy {
        requireParentFragment().getViewModel<InstrumentViewModel>()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        binding = PublicOfferingBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Cleared on every view creation, before any button can be pressed.
        viewModel.buySellSent = false
        binding?.buttonBuy?.setOnClickListener { onPurchaseClick(viewModel) }
        val isBond = viewModel.getInstrument()?.secModel?.sec?.type == 1
        val isAtPrice = viewModel.getInstrument()?.publicOfferingType == OfferingType.AtPrice

        // Скрываем/показываем элементы в зависимости от типа
        if (isBond) {
            // For type 1, the expiration row and both face value rows are hidden. For other types,
            // only the plain face value row is hidden and the bond face value row stays visible.
            binding?.apply {
                textViewTimeToExpiration.setVisible(false)
                textViewTimeToExpirationValue.setVisible(false)
                dividerTimeToExpirationValue.setVisible(false)
                textViewFaceValue.setVisible(false)
                textViewFaceValueValue.setVisible(false)
                dividerFaceValueValue.setVisible(false)
                tvFaceValueBondTitle.setVisible(false)
                tvFaceValueBondValue.setVisible(false)
                dividerFaceValueBond.setVisible(false)
            }
        } else {
            binding?.apply {
                textViewFaceValue.setVisible(false)
                textViewFaceValueValue.setVisible(false)
                dividerFaceValueValue.setVisible(false)
            }
        }
        binding?.apply {
            textViewSecCode.visibility = View.GONE
            textViewSecCodeValue.visibility = View.GONE
            dividerSecCode.visibility = View.GONE
            textViewRegNumber.visibility = View.GONE
            textViewRegNumberValue.visibility = View.GONE
            dividerRegNumber.visibility = View.GONE
            tvIsinTitle.visibility = View.VISIBLE
            tvIsinValue.visibility = View.VISIBLE
            dividerIsin.visibility = View.VISIBLE
            if (viewModel.getSecModel()?.sec?.type == 1) {
                tvIsinTitle.text = getString(R.string.isinShortCap)
            }
        }

        // At-price offerings show a per-share cost title and drop the separate offering price row,
        // because posPrice would repeat the main price.
        if (isAtPrice) {
            binding?.apply {
                textViewPriceTitle.text = getString(R.string.cost_per_share)
                tvOfferingPriceTitle.setVisible(false)
                tvOfferingPriceValue.setVisible(false)
                dividerOfferingPrice.setVisible(false)
            }
        }
        // A non-null review state stops the loading spin started by the documents click, then
        // opens the PDF screen with that state as its argument.
        viewModel.reviewState.observe(viewLifecycleOwner) {
            it?.let {
                binding?.imageViewDocumentsLoading?.clearAnimation()
                binding?.imageViewDocumentsLoading?.setVisible(true)
                findNavController().navigate(
                    InstrumentFragmentDirections.actionInstrumentDestToPdfDest(it)
                )
            }
        }
        // Кнопка документов
        val context = requireContext()
        val rotateOpen = AnimationUtils.loadAnimation(context, R.anim.rotate_360)
        // When the value is true, the documents text is opaque, black and enabled, and gets a
        // click listener. When false, it is half transparent, outline colored and disabled. The
        // listener is set again on each true value, replacing the previous one.
        viewModel.loadingLive.observe(viewLifecycleOwner) { loading ->
            val isLoading = loading!!
            binding?.textViewDocuments?.alpha = if (isLoading) 1f else 0.5f
            binding?.textViewDocuments?.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (isLoading) R.color.black else R.color.outline
                )
            )
            binding?.textViewDocuments?.isEnabled = isLoading
            if (isLoading) {
                // Spins the loading icon and requests the review PDF. The reviewState observer
                // above stops the spin when the result arrives.
                binding?.textViewDocuments?.setOnClickListener {
                    binding?.imageViewDocumentsLoading?.startAnimation(rotateOpen)
                    viewModel.sendReviewPdf(false)
                }
            }
        }
        binding?.textViewSecCodeValue?.text = viewModel.getSecModel()?.sec?.scode ?: ""
        binding?.textViewRegNumberValue?.text = viewModel.getSecModel()?.sec?.regNumber ?: ""
        binding?.tvIsinValue?.text = if (viewModel.getSecModel()?.sec?.type == 1) {
            viewModel.getSecModel()?.sec?.isin ?: ""
        } else {
            viewModel.getSecModel()?.sec?.regNumber ?: ""
        }
        binding?.textViewOrderPriceTitle?.text = if (isBond) {
            getString(R.string.PurchasePriceRubles)
        } else {
            getString(R.string.desiredPriceRubles)
        }
        // The currency label comes from the settings pair whose first item equals the view model's
        // secCode, if that pair's text is non-empty. Otherwise it is the symbol of the
        // CurrencyType whose name equals faceUnit, or the raw faceUnit if no entry matches.
        val nominalCurrency =
            viewModel.let { instrument ->
                viewModel.investAppInfoService.settings.nominalCostTextList.firstOrNull {
                    it.first == instrument.secCode
                }?.second.orEmpty().ifEmpty {
                    CurrencyType.entries.find { it.name == viewModel.getSecModel()?.sec?.faceUnit }?.symbol
                        ?: viewModel.getSecModel()?.sec?.faceUnit
                }
            }
        // A missing face value becomes 0.0, formatted with no decimal places and followed by the
        // currency label. The result fills both face value rows.
        val s = viewModel.getSecModel()?.sec?.faceValue ?: 0.0
        val formatLong = formatNumber(s, 0, false)
        val nominal = "$formatLong $nominalCurrency"
        binding?.apply {
            textViewFaceValueValue.text = nominal
            tvFaceValueBondValue.text = nominal
        }
        // HTMLDescription is preferred. fullDescription is used only when HTMLDescription is null
        // or empty.
        val htmlDescription =
            viewModel.getInstrument()?.HTMLDescription.orEmpty().ifEmpty {
                viewModel.getInstrument()?.fullDescription.orEmpty()
            }
        binding?.textViewDescription?.text = HtmlCompat.fromHtml(
            htmlDescription,
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        // posDescription is shown only when both instrument descriptions were empty, so it never
        // overwrites a filled-in HTML description.
        viewModel.publicOfferingData.posDescription.observe(viewLifecycleOwner) { description ->
            if (htmlDescription.isEmpty()) {
                binding?.textViewDescription?.text = description
            }
        }
        viewModel.publicOfferingData.matDate.observe(viewLifecycleOwner) { expirationDate ->
            binding?.textViewTimeToExpirationValue?.text = expirationDate!!.formatDate(
                "dd MMMM yyyy"
            )
        }
        viewModel.publicOfferingData.posRateOrPriceRange.observe(viewLifecycleOwner) { state ->
            binding?.textViewPriceValue?.text = state
        }
        // The start date also re-checks the buy button, because whether placement is active can
        // change once this date is known.
        viewModel.publicOfferingData.posStartDate.observe(viewLifecycleOwner) {
            binding?.apply {
                textViewPlacementStartValue.text = formatDateTime(it!!)
                setBuyButtonEnabled(viewModel.isPlacementActive())
            }
        }
        viewModel.publicOfferingData.posEndDate.observe(viewLifecycleOwner) {
            binding?.textViewPlacementEndValue?.text = formatDateTime(it!!)
        }
        viewModel.publicOfferingData.posPreliminaryDate.observe(viewLifecycleOwner) {
            binding?.textViewResultsDateValue?.text = formatDateTime(it!!)
        }
        viewModel.publicOfferingData.posPrice.observe(viewLifecycleOwner) {
            binding?.tvOfferingPriceValue?.text = it
        }

        // Graph and timer updates carry no value used here. They only trigger a fresh
        // isPlacementActive check, so the button follows the clock and the market state.
        viewModel.graphStateLive.observe(viewLifecycleOwner) {
            setBuyButtonEnabled(viewModel.isPlacementActive())
        }
        viewModel.timerLive.observe(viewLifecycleOwner) {
            setBuyButtonEnabled(viewModel.isPlacementActive())
        }
    }

    /**
     * Parses the text with parseToCalendar and reformats it as time first, then day.month.year, in
     * the device locale. It returns an empty string when parsing yields null, so the row is blank
     * instead of showing raw text.
     */
    private fun formatDateTime(dateTime: String): String {
        var formattedDateTime: String = ""
        dateTime.parseToCalendar()?.let {
            val formatter = SimpleDateFormat("HH:mm:ss, dd.MM.yyyy", Locale.getDefault())
            formattedDateTime = formatter.format(it.time)
        }
        return formattedDateTime
    }

    private fun setBuyButtonEnabled(isEnabled: Boolean) {
        binding?.buttonBuy?.isEnabled = isEnabled
    }

    override fun startViewModel() {
    }

    override fun stopViewModel() {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Проверяем, что Activity реализует интерфейс
        loaderListener = context as? LoaderInteractionListener
    }

    /**
     * Hides the loader before dropping the listener, so a loader shown by onPurchaseClick is not
     * left on screen after the fragment leaves.
     */
    override fun onDetach() {
        super.onDetach()
        loaderListener?.hideLoader()
        loaderListener = null
    }

    /**
     * Starts with the loader shown. Every branch either navigates (navigateToBuy hides it) or
     * hides it before showing a dialog.
     */
    fun onPurchaseClick(vm: InstrumentViewModel) {
        loaderListener?.showLoader()
        val classesWithoutQMarginList = vm.investAppInfoService.settings.classesWithoutQMarginList
        val ccode = vm.getInstrument()?.ccode.orEmpty()
        // Instrument classes listed in classesWithoutQMarginList skip the funds and behaviour
        // checks and go straight through the trade access check.
        if (classesWithoutQMarginList.contains(ccode)) {
            viewModel.tradeAccessService.onTradeAccess("InstrumentViewModel") {
                navigateToBuy()
            }
        } else {
            if (vm.hasMoneyForTrade()) {
                // Lets the no-QMargin dialog appear only once per click, even if the flow emits
                // false again. Each click replaces the previous collection, which otherwise lasts
                // until the view is destroyed.
                var flag = true
                behaviourJob?.cancel()
                // Each emission reads hasLoadedFlag. False shows the no-QMargin dialog, and true
                // runs the trade access check and navigates. A null value does nothing and leaves
                // the loader visible.
                behaviourJob = vm.behaviourFlow.onEach {
                    if (viewModel.hasLoadedFlag == false) {
                        if (flag) {
                            loaderListener?.hideLoader()
                            val gd = AlertDialog.Builder(requireContext(), R.style.BuyOrSellStyle)
                                .setPositiveButton(R.string.ok) { dialog, _ ->
                                    dialog.dismiss()
                                }
                                .setNegativeButton(2131951810) { _, _ ->
                                }
                                .setTitle(R.string.instrumentHasNoQMargin)
                                .setMessage(viewModel.offerUpAccount)
                            gd.show()
                            flag = false
                        }
                    } else if (viewModel.hasLoadedFlag == true) {
                        viewModel.tradeAccessService.onTradeAccess("InstrumentViewModel") {
                            navigateToBuy()
                        }
                    }
                }.launchIn(viewLifecycleOwner.lifecycleScope)
            } else {
                // Without enough money, no order is attempted: the loader is hidden and a
                // missing-funds dialog is shown.
                loaderListener?.hideLoader()
                AlertDialog.Builder(requireContext(), R.style.BuyOrSellStyle)
                    .setPositiveButton(R.string.ok) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .setNegativeButton(R.string.affect_quantity) { _, _ ->
                    }
                    .setTitle(R.string.funds_are_missing)
                    .setMessage(getString(R.string.you_dont_have_enough_money_to_buy_this_instrument))
                    .show()
            }
        }
    }

    private fun navigateToBuy() {
        // Always a BUY with isPlacement false. isPosOrder is true only for PublicOffering
        // instruments, and offeringType is the offering's code, or empty when there is none.
        val action = InstrumentFragmentDirections.actionToNewOrderWithoutQuery(
            operation = NewOrderOperation.BUY,
            ccode = viewModel.classCode,
            scode = viewModel.secCode,
            isPlacement = false,
            isPosOrder = viewModel.getInstrument()?.instrumentType == MarketInstrumentType.PublicOffering,
            offeringType = viewModel.getInstrument()?.publicOfferingType?.code.orEmpty()
        )
        findNavController().navigate(action)
        // Hidden after navigate is called, ending the loader started in onPurchaseClick.
        loaderListener?.hideLoader()
    }
}
