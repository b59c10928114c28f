/*
 * Hosts the form for a buy-back order on an offering and hands the entered order to a confirmation
 * screen. Navigation arguments become the view model's initial parameters, and the view model's
 * book flow feeds the rows of a RecyclerView. The adapter's listener sends quantity and price
 * edits to the view model's order generator, asks for the commission again after each quantity
 * change and re-checks whether the order is valid. That check enables or dims the sell button,
 * which formats the generator's state into the bundle for the confirmation screen.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackorder

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.dorbero.invest.R
import com.dorbero.invest.ui.OnTitleNameInteractionListener
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.neworder.showAccountsDialog
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.OfferingBuyBackAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.AndroidUtils
import unnamed.DecimalConverter
import unnamed.DrawableDividerDecoration
import unnamed.FragmentOfferingBuyBackOrderBinding
import unnamed.parseDouble

class OfferingBuyBackOrderFragment :
    BaseFragment<OfferingBuyBackOrderViewModel, FragmentOfferingBuyBackOrderBinding>() {

    /**
     * Set from the host context when it implements the interface, used to show the security's name
     * and code as the title, and cleared when the view is destroyed.
     */
    private var titleListener: OnTitleNameInteractionListener? = null

    override val viewModel: OfferingBuyBackOrderViewModel by viewModel {
        // Missing string arguments become empty strings and a missing quantity becomes 1. The
        // price stays null unless the key is present, so an absent price is kept apart from an
        // explicit 0.0.
        parametersOf(
            OfferingBuyBackOrderViewModel.InitialParams(
                offeringClassCode = requireArguments().getString("CLASS_CODE", "")!!,
                ucode = requireArguments().getString("U_CODE", "")!!,
                secCode = requireArguments().getString("SEC_CODE", "")!!,
                tradeAccount = requireArguments().getString("TRADE_ACC_KEY", "")!!,
                firmId = requireArguments().getString("FIRM", "")!!,
                availableQty = requireArguments().getLong("INITIAL_QTY", 1L),
                limitPrice = if (requireArguments().containsKey("INITIAL_PRICE"))
                    requireArguments().getDouble("INITIAL_PRICE", 0.0) else null
            )
        )
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = FragmentOfferingBuyBackOrderBinding.inflate(inflater, container)
    }

    /**
     * Built with the fragment, before any view exists. Its callbacks only reach the view model
     * when rows call them, after the list is attached in onViewCreated.
     */
    private val adapter =
        OfferingBuyBackAdapter(object : OfferingBuyBackAdapter.Listener {
            override fun onAccountSelected(column: String) {
                when (column) {
                    "EDIT_QTY" -> {
                        val model = viewModel
                        val generator = model.offeringBuyBackOrderGenerator
                        // Resets the quantity to zero. The over-limit flag is raised only if the
                        // available quantity is negative.
                        generator.updateQty(0, true, 0L > generator.state.availableQty)
                        model.askCalcCommission()
                    }
                    "EDIT_BUY_BACK_PRICE" ->
                        viewModel.onNewPrice(null)
                }
                // Runs after either column is handled, and also for unknown columns, so the button
                // always reflects the current order.
                updateBuyButton(viewModel.isOrderValid())
            }

            override fun onValueChanged(column: String, newValue: String) {
                when (column) {
                    "EDIT_QTY" -> {
                        val model = viewModel
                        // Empty or non-numeric text counts as quantity 0.
                        val qty = newValue.toIntOrNull() ?: 0
                        val generator = model.offeringBuyBackOrderGenerator
                        // The third argument flags a quantity above the allowed maximum, e.g. 150
                        // against an available quantity of 100.
                        generator.updateQty(qty, true, qty.toLong() > generator.state.availableQty)
                        // The commission depends on the quantity, so it is requested again after
                        // every quantity edit.
                        model.askCalcCommission()
                    }
                    "EDIT_BUY_BACK_PRICE" ->
                        viewModel.onNewPrice(if (newValue.isEmpty()) null else parseDouble(newValue))
                }
                updateBuyButton(viewModel.isOrderValid())
            }

            override fun onInfoClick(itemID: String) {
                // Only the commission info item opens a dialog; any other id is ignored.
                if (itemID == "INFO_COMMISSION") {
                    AlertDialog.Builder(requireContext(), R.style.GpbTheme_AlertDialogTheme).apply {
                        setTitle(getString(R.string.text_commission_title))
                        setMessage(viewModel.investSettings.settings.commissionValue)
                        setCancelable(true)
                        setNegativeButton(R.string.btn_close) { dialog, _ -> dialog.dismiss() }
                        show()
                    }
                }
            }

            override fun onSubmitClick() {
                // The dialog items are built from this list in the same order, so the chosen index
                // maps straight back to a client code.
                val accounts = viewModel.accountService.clientCodes
                showAccountsDialog(
                    requireContext(),
                    getString(R.string.text_select_account),
                    accounts.map { viewModel.accountService.getAccountName(it.ucode) }
                ) { which ->
                    CoroutineScope(Dispatchers.Main.immediate).launch {
                        // Guards against an index outside the list before reading the client code.
                        if (which < accounts.size) {
                            viewModel.onNewAccountName(accounts[which].ucode)
                        }
                    }
                }
            }

            override fun onCancelClick() {}
        })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.let { b ->

            b.sellButton?.setText("Продать")

            b.recyclerView.apply {
                adapter = this@OfferingBuyBackOrderFragment.adapter
                layoutManager = LinearLayoutManager(requireContext())
                // Row changes do not resize the list itself, so layout passes can skip remeasuring
                // it.
                setHasFixedSize(true)

                val topDrawable = ContextCompat.getDrawable(
                    requireContext(), R.drawable.offering_buy_back_book_line_top
                )
                // The divider decoration is added only when both the top and bottom drawables
                // resolve; if either is missing, the list has no dividers.
                val decoration = topDrawable?.let { top ->
                    ContextCompat.getDrawable(
                        requireContext(), R.drawable.offering_buy_back_book_line_bottom
                    )?.let { bottom -> DrawableDividerDecoration(top, bottom) }
                }

                decoration?.let { addItemDecoration(it) }
            }
        }

        // The button's enabled state is managed separately by updateBuyButton, so this listener
        // only handles the click.
        binding?.sellButton?.setOnClickListener { openConfirm() }
    }

    /**
     * Opens the confirmation with the order as entered. The price is rounded to the security's
     * scale (2 without a model) unless the user typed it.
     */
    private fun openConfirm() {
        val generator = viewModel.offeringBuyBackOrderGenerator
        val state = generator.state
        // A missing price is treated as 0.0.
        val priceNumber = generator.getPrice() ?: 0.0
        val scale = generator.secModel?.sec?.scale ?: 2
        // When the generator reports the price unavailable, the number is only formatted.
        // Otherwise it is first rounded to the scale, e.g. 101.456 at scale 2 becomes two decimal
        // places before formatting.
        val price = if (generator.isPriceUnavailable()) {
            AndroidUtils.formatDecimal(priceNumber, scale, false)
        } else {
            AndroidUtils.formatDecimal(DecimalConverter.round(priceNumber, scale), scale, false)
        }
        // The quantity is passed as text, while the price is the formatted string built above.
        val bundle = bundleOf(
            "CLASS_CODE_KEY" to viewModel.offeringClassCode,
            "SEC_CODE_KEY" to viewModel.secCode,
            "ACCOUNT_NAME_KEY" to state.accountName,
            "CLIENT_CODE_KEY" to viewModel.ucode,
            "TRADE_ACC_KEY" to viewModel.tradeAcc,
            "QTY_KEY" to state.qty.value.toString(),
            "PRICE_KEY" to price,
            "SUM_KEY" to state.sum,
            "COMMISSION_KEY" to state.commission,
            "VOLUME_KEY" to state.volume
        )
        findNavController().navigate(R.id.offeringBuyBackConfirmFragment, bundle, null)
    }

    override fun initFlowSubscriptions() {
        // Each new book replaces the adapter's list and re-evaluates whether the sell button is
        // enabled.
        viewModel.bookFlow
            .onEach { book_item ->
                adapter.submitList(book_item)
                updateBuyButton(viewModel.isOrderValid())
            }
            .collect(scope)
    }

    private fun updateBuyButton(enabled: Boolean) {
        binding?.sellButton?.let { btn ->
            btn.isEnabled = enabled
            // A disabled button is drawn at half opacity.
            btn.alpha = if (enabled) 1.0f else 0.5f
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is taken only if the host implements the interface; otherwise the field
        // keeps its previous value.
        if (context is OnTitleNameInteractionListener) titleListener = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Read again here because onDestroyView clears it, and onAttach does not run again when
        // only the view is recreated.
        titleListener = context as? OnTitleNameInteractionListener
        // The title is shown only when the security model resolves; if it is null, the title is
        // left unchanged.
        viewModel.resolveSecModel()?.let { secModel ->
            titleListener?.showTitleAndSubtitle(secModel.sec.sname, secModel.sec.isin)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Clears the listener along with the view, so the fragment no longer calls the host while it
     * has no view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is set again from the host context when the view is next created.
        titleListener = null
    }

    companion object {
        /**
         * The given fragment's nav controller performs the navigation.
         */
        fun navigateTo(
            fragment: Fragment,
            offeringClassCode: String,
            secCode: String,
            uCode: String,
            tradeAcc: String,
            firmID: String,
            initialQty: Long,
            initialPrice: Double?
        ) {
            // These keys must match the ones read when the view model's initial parameters are
            // built.
            val args = bundleOf(
                "CLASS_CODE" to offeringClassCode,
                "SEC_CODE" to secCode,
                "U_CODE" to uCode,
                "TRADE_ACC_KEY" to tradeAcc,
                "FIRM" to firmID,
                "INITIAL_QTY" to initialQty
            )
            // The price key is added only for a non-null price, which is how the receiving
            // fragment tells that no price was given.
            if (initialPrice != null) args.putDouble("INITIAL_PRICE", initialPrice)
            fragment.findNavController().navigate(R.id.offeringBuyBackOrderFragment, args, null)
        }
    }
}
