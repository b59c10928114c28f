/*
 * Shows a full-screen dialog where the user picks operation-history filters (client codes,
 * operation type, directions, asset types, currencies and instruments) and reports changes to the
 * parent fragment. inflateBinding resolves every child view by id and builds the binding.
 * onViewCreated sets up the paged instrument list, the search fields and buttons, then subscribes
 * to the view model's LiveData and flows. Each filters value is written into the chips while
 * isUpdatingChips is raised, and chip listeners are attached only after the first value. The view
 * model's hasPendingChanges decides, through updateViewState, whether the filters screen or the
 * instrument-selection screen is shown.
 */
package com.dorbero.invest.ui.portfolio.history.historyFilters

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.solnerix.gpbkmmcore.services.operationHistory.Direction
import com.solnerix.gpbkmmcore.services.operationHistory.HistoryFilters
import com.solnerix.gpbkmmcore.services.operationHistory.OperationType
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseDialogFragment
import com.dorbero.invest.ui.portfolio.history.historyFilters.recycler.HFInstrumentItemViewHolder
import com.dorbero.invest.ui.portfolio.history.historyFilters.recycler.HFInstrumentsSelectorAdapter
import com.dorbero.invest.ui.portfolio.history.historyFilters.recycler.HFInstrumentsSelectorDiffUtils
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.EndlessScrollListener
import unnamed.FilterCheckListener
import unnamed.HistoryFilterCheckListener
import unnamed.HistoryFiltersBinding

/**
 * Implements the instrument row listener, so checking a row in the selector list arrives in
 * onItemChecked.
 */
class HistoryFiltersDialogFragment :
    BaseDialogFragment<HistoryFiltersViewModel, HistoryFiltersBinding>(),
    HFInstrumentItemViewHolder.HFInstrumentItemListener {

    override fun isFullScreen(): Boolean = true

    /**
     * Resolved through Koin's viewModel delegate, so the instance is an Android ViewModel scoped
     * to this fragment and kept across configuration changes.
     */
    override val viewModel by viewModel<HistoryFiltersViewModel>()

    @JvmField
    var instrumentsAdapter: HFInstrumentsSelectorAdapter? = null

    /**
     * Inflates the layout without attaching it to parent, then looks up each child in a fixed
     * order; when a lookup returns null the run block is left early and the throw below reports
     * the id being looked up at that moment.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ) {
        val view = inflater.inflate(2131558480, parent, false)
        // id is reassigned just before each lookup, so it always names the view whose lookup may
        // fail.
        var id = 2131361969
        // Every required child view must be present, otherwise the missing id is reported below
        run {
            val applyButton = ViewBindings.findChildViewById<AppCompatButton>(view, id) ?: return@run
            id = 2131361970
            val resetButton = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = 2131362078
            val clientCodesGroup = ViewBindings.findChildViewById<ChipGroup>(view, id) ?: return@run
            id = 2131362079
            // Looked up only to require that the view exists; the result is not passed to the
            // binding, and the same holds for the other unassigned lookups.
            ViewBindings.findChildViewById<ChipGroup>(view, id) ?: return@run
            id = 2131362080
            val directionsGroup = ViewBindings.findChildViewById<ChipGroup>(view, id) ?: return@run
            id = 2131362081
            val assetTypesGroup = ViewBindings.findChildViewById<ChipGroup>(view, id) ?: return@run
            id = 2131362082
            val selectedInstrumentsGroup = ViewBindings.findChildViewById<ChipGroup>(view, id) ?: return@run
            id = 2131362083
            ViewBindings.findChildViewById<ChipGroup>(view, id) ?: return@run
            id = 2131362094
            val chipBuy = ViewBindings.findChildViewById<Chip>(view, id) ?: return@run
            id = 2131362095
            val currencyChip1 = ViewBindings.findChildViewById<Chip>(view, id) ?: return@run
            id = 2131362096
            val chipCredits = ViewBindings.findChildViewById<Chip>(view, id) ?: return@run
            id = 2131362097
            val chipCurrency = ViewBindings.findChildViewById<Chip>(view, id) ?: return@run
            id = 2131362098
            val currencyChip2 = ViewBindings.findChildViewById<Chip>(view, id) ?: return@run
            id = 2131362099
            val currencyChip3 = ViewBindings.findChildViewById<Chip>(view, id) ?: return@run
            id = 2131362100
            val currencyChip4 = ViewBindings.findChildViewById<Chip>(view, id) ?: return@run
            id = 2131362101
            val chipMetals = ViewBindings.findChildViewById<Chip>(view, id) ?: return@run
            id = 2131362102
            val chipMove = ViewBindings.findChildViewById<Chip>(view, id) ?: return@run
            id = 2131362103
            val chipPayments = ViewBindings.findChildViewById<Chip>(view, id) ?: return@run
            id = 2131362104
            val currencyChip5 = ViewBindings.findChildViewById<Chip>(view, id) ?: return@run
            id = 2131362105
            val chipSecurities = ViewBindings.findChildViewById<Chip>(view, id) ?: return@run
            id = 2131362106
            val chipSell = ViewBindings.findChildViewById<Chip>(view, id) ?: return@run
            id = 2131362107
            val currencyChip6 = ViewBindings.findChildViewById<Chip>(view, id) ?: return@run
            id = 2131362108
            val chipTrade = ViewBindings.findChildViewById<Chip>(view, id) ?: return@run
            id = 2131362109
            val currencyChip7 = ViewBindings.findChildViewById<Chip>(view, id) ?: return@run
            id = 2131362110
            val chipWithdrawals = ViewBindings.findChildViewById<Chip>(view, id) ?: return@run
            id = 2131362193
            ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = 2131362295
            val etSearch = ViewBindings.findChildViewById<AppCompatEditText>(view, id) ?: return@run
            id = 2131362296
            val etSearch2 = ViewBindings.findChildViewById<AppCompatEditText>(view, id) ?: return@run
            id = 2131362508
            val clearSearchButton = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = 2131362783
            val instrumentsRecycler = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@run
            id = 2131363135
            val editButton = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = 2131363148
            val directionsTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = 2131363153
            val assetTypesTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = 2131363200
            val instrumentsTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = 2131363218
            val closeText = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
            id = 2131363285
            val filtersLayout = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = 2131363318
            val emptyInstrumentsLayout = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = 2131363319
            val instrumentsSelectionLayout = ViewBindings.findChildViewById<RelativeLayout>(view, id) ?: return@run
            // Argument order must match the binding constructor; the root is cast to LinearLayout,
            // so a different root type in the layout throws ClassCastException here.
            binding = HistoryFiltersBinding(
                view as LinearLayout, applyButton, resetButton,
                clientCodesGroup, directionsGroup, assetTypesGroup, selectedInstrumentsGroup, chipBuy,
                currencyChip1, chipCredits, chipCurrency, currencyChip2, currencyChip3,
                currencyChip4, chipMetals, chipMove, chipPayments, currencyChip5,
                chipSecurities, chipSell, currencyChip6, chipTrade, currencyChip7,
                chipWithdrawals, etSearch, etSearch2, clearSearchButton, instrumentsRecycler,
                editButton, directionsTitle, assetTypesTitle, instrumentsTitle, closeText,
                filtersLayout, emptyInstrumentsLayout, instrumentsSelectionLayout
            )
            // Returning here skips the throw; only a return@run from a failed lookup falls through
            // to it.
            return
        }
        // getResourceName turns the numeric id into its resource name so the message is readable.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    // Listener to notify parent fragment about filters changes
    private var listener: IHistoryFiltersListener? = null
    /**
     * Raised while filter values are written into chips, so listeners that check it do not send
     * those programmatic changes back to the view model.
     */
    @JvmField
    var isUpdatingChips = false
    /**
     * Guards the one-time listener setup in the filters collector; it is cleared on the first
     * value, after the chips already show it.
     */
    private var isFirstBind = true

    /**
     * The listener is captured only when the parent fragment implements IHistoryFiltersListener;
     * otherwise it stays null and the safe calls on apply and reset notify no one.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (parentFragment is IHistoryFiltersListener) {
            listener = parentFragment as IHistoryFiltersListener
        }
    }

    /**
     * Drops the parent reference before the base class tears the view down.
     */
    override fun onDestroyView() {
        listener = null
        super.onDestroyView()
    }

    /**
     * Set when the next page is requested, and cleared when instrumentsLiveData delivers a list or
     * when updateViewState enters editing; the scroll listener reads it through isLoading.
     */
    private var isLoadingInstruments = false

    /**
     * The suppression covers the etSearch touch listener, which handles ACTION_UP without calling
     * performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // A new adapter is built for each view, and the fragment receives row check callbacks
        // through itemListener.
        instrumentsAdapter = HFInstrumentsSelectorAdapter(layoutInflater, HFInstrumentsSelectorDiffUtils())

        instrumentsAdapter?.itemListener = this

        binding?.instrumentsRecycler?.run {

            val linearLayoutManager = LinearLayoutManager(requireContext())

            layoutManager = linearLayoutManager

            // Tells RecyclerView that adapter changes do not change the list's own size, so it can
            // skip relaying out the container on updates.
            setHasFixedSize(true)

            // Pages through items the view model's paginator already holds instead of fetching
            // from elsewhere.
            addOnScrollListener(
                object : EndlessScrollListener(layoutManager as LinearLayoutManager) {

                    // There is no refresh state here, so only isLoading can hold back a page
                    // request.
                    override fun isRefreshing(): Boolean = false

                    override fun isLoading(): Boolean = isLoadingInstruments

                    override fun loadNextPage() {

                        // Set before the bounds check, so it stays true until instrumentsLiveData
                        // next emits or updateViewState clears it.
                        isLoadingInstruments = true

                        val paginator = viewModel.paginator
                        // Advances only while the pages shown cover fewer than all items: with
                        // pageSize 20, page 2 and 45 items, 40 < 45 loads page 3; at page 3, 60 is
                        // not below 45, so paging stops.
                        if (paginator.pageSize * paginator.page < paginator.items.size) {
                            paginator.page++
                            viewModel.instrumentsLiveData.value = paginator.loadedItems()
                        }
                    }
                }
            )

            // The adapter is attached after the layout manager and scroll listener are in place.
            adapter = instrumentsAdapter
        }

        binding?.also {
            // etSearch acts as a button: lifting the finger enters editing mode, and returning
            // true consumes every touch, so the field's own touch handling (focus, cursor) does
            // not run.
            it.etSearch.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    viewModel.startEditing()
                    updateViewState()
                }
                true
            }

            it.etSearch2.addTextChangedListener(
                object : TextWatcher {

                    override fun beforeTextChanged(ch: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        // no-op
                    }

                    override fun onTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        // no-op
                    }

                    // Runs on every change, including the programmatic clear; the clear button
                    // shows only while there is text, and the whole text goes to filterInstruments
                    // each time.
                    override fun afterTextChanged(et: Editable?) {
                        it.clearSearchButton.visibility = if (et.toString().isEmpty()) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }

                        viewModel.filterInstruments(et.toString())
                    }
                }
            )

            it.etSearch2.setOnEditorActionListener(
                { _, actionId, _ ->
                    when (actionId) {
                        // Done hides the keyboard and drops focus and reports the action as
                        // handled; other actions return false, so default handling goes on.
                        EditorInfo.IME_ACTION_DONE -> {
                            hideKeyboard()

                            it.etSearch2.clearFocus()

                            true
                        }

                        else -> false
                    }
                }
            )

            // Clearing the text also fires afterTextChanged, which hides the button and filters
            // again with an empty query; hiding here repeats that step.
            it.clearSearchButton.setOnClickListener(
                { _ ->

                    it.etSearch2.text?.clear()

                    it.clearSearchButton.visibility = View.GONE
                }
            )

            // Filters are committed and the parent notified only when filtersApplied is set; the
            // dialog closes in every case.
            it.applyButton.setOnClickListener {
                if (viewModel.filtersApplied) {
                    viewModel.applyFilters()
                    listener?.onFiltersChanged()
                }
                dismiss()
            }

            // Unlike apply, reset notifies the parent at once and leaves the dialog open.
            it.resetButton.setOnClickListener {
                viewModel.resetFilters()
                listener?.onFiltersChanged()
            }

            // Toggles between the two screens: with pending changes it discards them, otherwise it
            // starts editing; updateViewState then reads hasPendingChanges again to pick the
            // layout.
            it.editButton.setOnClickListener({
                if (viewModel.hasPendingChanges) {
                    // Cancel editing, discard pending changes
                    viewModel.discardChanges()
                    updateViewState()
                } else {
                    // Enter editing mode
                    viewModel.startEditing()
                    updateViewState()
                }
            })

            // The close label discards pending changes while editing, and closes the dialog
            // otherwise.
            it.closeText.setOnClickListener {
                if (viewModel.hasPendingChanges) {
                    viewModel.discardChanges()
                    updateViewState()
                } else {
                    dismiss()
                }
            }
        }

        // Observe selected instruments changes
        viewModel.selectedCodesLiveData.observe(viewLifecycleOwner) { instruments ->
            showSelectedInstruments(instruments)
        }

        // Every list delivered ends any page load in progress.
        viewModel.instrumentsLiveData.observe(viewLifecycleOwner) { instruments ->

            isLoadingInstruments = false

            binding?.run{
                // The empty-result layout shows only when a query is typed and yields no
                // instruments; with an empty query it stays hidden even for an empty list.
                emptyInstrumentsLayout.visibility = if (etSearch2.text.toString().isEmpty()){
                    View.GONE
                } else {
                    if (instruments.isEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }

            instrumentsAdapter?.submitList(instruments)
        }

        // Both collectors run in the fragment's lifecycleScope and are suspended whenever the
        // lifecycle drops below STARTED.
        lifecycleScope.launchWhenStarted {
            launch {
                // Each filters value is first written into the chips; only on the very first value
                // are chip listeners then attached, so the initial state is not echoed back as
                // user input.
                viewModel.filtersFlow.collect { hf ->
                    binding?.also {
                        // Raised before any isChecked write and lowered only after every helper
                        // below has run, covering the nested chip updates too.
                        isUpdatingChips = true
                        // A currency chip is checked when the filters' currencies contain its
                        // displayed text.
                        it.currencyChip5.isChecked = hf.currencies.contains(it.currencyChip5.text)
                        it.currencyChip1.isChecked = hf.currencies.contains(it.currencyChip1.text)
                        it.currencyChip7.isChecked = hf.currencies.contains(it.currencyChip7.text)
                        it.currencyChip2.isChecked = hf.currencies.contains(it.currencyChip2.text)
                        it.currencyChip3.isChecked = hf.currencies.contains(it.currencyChip3.text)
                        it.currencyChip4.isChecked = hf.currencies.contains(it.currencyChip4.text)
                        it.currencyChip6.isChecked = hf.currencies.contains(it.currencyChip6.text)

                        // updateTradeMoveChips sets the operation type chips first;
                        // updateOperationTypeVisibility then sets visibility, repeats the
                        // direction and asset checks and redraws the selected instruments.
                        updateTradeMoveChips(hf)
                        setDirectionChecks(hf)
                        setAssetTypeChecks(hf)
                        updateOperationTypeVisibility(hf)
                        isUpdatingChips = false
                    }
                    if (isFirstBind) {
                        isFirstBind = false
                        binding?.also { b ->
                            // Currencies
                            val currencyListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
                                if (!isUpdatingChips && isChecked) viewModel.setCurrencyFilter(button.text.toString())
                            }
                            // Currency chips report only a chip becoming checked, passing its
                            // text; an uncheck is not sent to the view model.
                            b.currencyChip5.setOnCheckedChangeListener(currencyListener)
                            b.currencyChip1.setOnCheckedChangeListener(currencyListener)
                            b.currencyChip7.setOnCheckedChangeListener(currencyListener)
                            b.currencyChip2.setOnCheckedChangeListener(currencyListener)
                            b.currencyChip3.setOnCheckedChangeListener(currencyListener)
                            b.currencyChip4.setOnCheckedChangeListener(currencyListener)
                            b.currencyChip6.setOnCheckedChangeListener(currencyListener)

                            // Operation types
                            val tradeMoveListener = HistoryFilterCheckListener(this@HistoryFiltersDialogFragment, b, 0)
                            // Trade and move share one HistoryFilterCheckListener, and the five
                            // direction chips share another built with a different integer
                            // argument; both get the fragment and the binding.
                            b.chipTrade.setOnCheckedChangeListener(tradeMoveListener)
                            b.chipMove.setOnCheckedChangeListener(tradeMoveListener)

                            // Directions
                            val dirListener = HistoryFilterCheckListener(this@HistoryFiltersDialogFragment, b, 1)
                            b.chipBuy.setOnCheckedChangeListener(dirListener)
                            b.chipSell.setOnCheckedChangeListener(dirListener)
                            b.chipCredits.setOnCheckedChangeListener(dirListener)
                            b.chipPayments.setOnCheckedChangeListener(dirListener)
                            b.chipWithdrawals.setOnCheckedChangeListener(dirListener)

                            // Asset types
                            b.chipSecurities.setOnCheckedChangeListener({ _, checked -> viewModel.setSecuritiesFilter(checked) })

                            // Unlike the securities and metals listeners, this one ignores changes
                            // made while isUpdatingChips is raised.
                            val bsfListener =  CompoundButton.OnCheckedChangeListener { _, isChecked ->
                                if (!isUpdatingChips) viewModel.setCurrencyTypeFilter(isChecked)
                            }
                            b.chipCurrency.setOnCheckedChangeListener(bsfListener)

                            b.chipMetals.setOnCheckedChangeListener(
                                { _, checked ->
                                    viewModel.setMetalsFilter(checked)
                                }
                            )
                        }
                    }
                }
            }
            launch {
                // combine reruns this block with the latest client codes and filters once both
                // have emitted, and the group is rebuilt from scratch each time so the chips match
                // the current selection.
                viewModel.clientCodesFlow.combine(viewModel.filtersFlow) { clientCodes, filters ->
                    binding?.also { b ->
                        b.clientCodesGroup.removeAllViews()

                        // IIS chips show their ucode only when more than one IIS code exists; a
                        // single IIS code gets the plain label.
                        val iisCount = clientCodes.count { it.type == ClientCode.Type.IIS }
                        // sortedBy on an enum follows ClientCode.Type declaration order.
                        clientCodes
                            .sortedBy { it.type }
                            .forEach { clientCode ->
                                val isSelected =
                                    filters.selectedClientCodes.contains(clientCode)
                                val textCode =
                                    when (clientCode.type) {
                                        ClientCode.Type.BROKER -> getString(R.string.portfolio__broker)
                                        ClientCode.Type.IIS -> {
                                            if (iisCount > 1) {
                                                getString(R.string.portfolio__iis_format, clientCode.ucode)
                                            } else {
                                                getString(R.string.account__iis)
                                            }
                                        }
                                    }
                                // createClientCodeChip returns null once the binding is gone, and
                                // such a chip is skipped.
                                val chip =
                                    createClientCodeChip(
                                        clientCode = clientCode,
                                        text = textCode,
                                        isSelected = isSelected
                                    )
                                chip?.let { b.clientCodesGroup.addView(it) }
                            }

                        // When there is no real broker or IIS code, a placeholder ClientCode whose
                        // ucode is the type's name is added: broker at index 0, IIS at the end, so
                        // a chip for each kind is always shown.
                        val hasBroker = clientCodes.any { it.type == ClientCode.Type.BROKER }
                        val hasIIS = clientCodes.any { it.type == ClientCode.Type.IIS }

                        if (!hasBroker) {
                            addClientCodeChip(
                                index = 0,
                                clientCode = ClientCode(
                                    ucode = ClientCode.Type.BROKER.name,
                                    type = ClientCode.Type.BROKER
                                ),
                                filters = filters
                            )
                        }
                        if (!hasIIS) {
                            addClientCodeChip(
                                index = b.clientCodesGroup.childCount,
                                clientCode = ClientCode(
                                    ucode = ClientCode.Type.IIS.name,
                                    type = ClientCode.Type.IIS
                                ),
                                filters = filters
                            )
                        }
                    }
                }.collect(this)
            }
        }
    }

    /**
     * Any instrument toggle enables apply and updates the view model's checkedClientCodes, adding
     * csCode only if it is absent and removing it only if present, so this path never adds
     * duplicates.
     */
    override fun onItemChecked(csCode: String, isChecked: Boolean) {
        viewModel.filtersApplied = true
        binding?.applyButton?.isEnabled = viewModel.filtersApplied
        viewModel.filtersApplied = true
        val selectedCsCodes = viewModel.checkedClientCodes
        if (isChecked) {
            if (!selectedCsCodes.contains(csCode)) {
                selectedCsCodes.add(csCode)
            }
        } else if (selectedCsCodes.contains(csCode)) {
            selectedCsCodes.remove(csCode)
        }
    }

    /**
     * Directions show only when some operation type is chosen: buy and sell only for trade alone,
     * credits, payments and withdrawals only for move alone; with both chosen the group is visible
     * but all its chips are gone.
     */
    fun updateOperationTypeVisibility(filters: HistoryFilters) {
        binding?.also { b ->
            val visibility = if (filters.operationType.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }

            b.directionsTitle.visibility = visibility
            b.directionsGroup.visibility = visibility

            val tradeSelected = filters.operationType.contains(OperationType.Trade)
            val moveSelected = filters.operationType.contains(OperationType.Move)

            val tradeExclusive = tradeSelected && !moveSelected
            val moveExclusive = moveSelected && !tradeSelected

            val operation = if (tradeExclusive) View.VISIBLE else View.GONE
            val credits = if (moveExclusive) View.VISIBLE else View.GONE

            b.chipBuy.visibility = operation
            b.chipSell.visibility = operation
            b.chipCredits.visibility = credits
            b.chipPayments.visibility = credits
            b.chipWithdrawals.visibility = credits

            // Redrawing the selected instruments also recomputes securities visibility through
            // showSelectedInstruments.
            setDirectionChecks(filters)
            setAssetTypeChecks(filters)
            viewModel.selectedCodesLiveData.value?.let {
                showSelectedInstruments(it)
            }

            // Asset types follow the buy/sell visibility, so they appear only when trade alone is
            // selected.
            b.assetTypesTitle.visibility = operation
            b.assetTypesGroup.visibility = operation
        }
    }

    /**
     * Reads historyFilters from the view model, not the flow value: instruments show for trade
     * with securities checked, or for move with the payments direction; null filters hide them.
     */
    fun updateSecuritiesVisibility() {
        val filters = viewModel.historyFilters
        val securitiesVisibility = filters?.run {
            (operationType.contains(OperationType.Trade) && isSecurities) ||
                    (operationType.contains(OperationType.Move) && direction.contains(Direction.Payments))
        } ?: false

        binding?.also { b ->
            val vis = if (securitiesVisibility) View.VISIBLE else View.GONE
            b.instrumentsTitle.visibility = vis
            b.etSearch.visibility = vis
            b.selectedInstrumentsGroup.visibility = vis
        }
    }

    /**
     * Writing isChecked fires a chip's listener only when its state changes, so callers raise
     * isUpdatingChips around these writes.
     */
    private fun setDirectionChecks(filters: HistoryFilters) {
        binding?.also { b ->
            b.chipBuy.isChecked = filters.direction.contains(Direction.Buy)
            b.chipSell.isChecked = filters.direction.contains(Direction.Sell)
            b.chipCredits.isChecked = filters.direction.contains(Direction.Credits)
            b.chipPayments.isChecked = filters.direction.contains(Direction.Payments)
            b.chipWithdrawals.isChecked = filters.direction.contains(Direction.Withdrawals)
        }
    }

    /**
     * Mirrors the three asset-type flags onto their chips.
     */
    private fun setAssetTypeChecks(filters: HistoryFilters) {
        binding?.also { b ->
            b.chipSecurities.isChecked = filters.isSecurities
            b.chipCurrency.isChecked = filters.isCurrency
            b.chipMetals.isChecked = filters.isMetals
        }
    }

    /**
     * Draws one closable chip per (code, name) pair; the chip shows the name, and closing passes
     * the code to the view model.
     */
    private fun showSelectedInstruments(instruments: List<Pair<String, String>>) {
        binding?.let { b ->
            b.selectedInstrumentsGroup.removeAllViews()
            instruments.forEach { (code, name) ->
                val chip = layoutInflater.inflate(R.layout.chip_history_filter_instrument, null, false) as Chip
                chip.apply {
                    text = name
                    isChecked = true
                    // Checked but not checkable, so a tap cannot uncheck it; only the close icon
                    // removes it.
                    isCheckable = false
                    isChipIconVisible = false
                    isCloseIconVisible = true
                    closeIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_close_16)
                    // Removes this chip view directly instead of waiting for a redraw, then
                    // recomputes the instruments section visibility.
                    setOnCloseIconClickListener {
                        viewModel.removeInstrument(code)
                        (parent as? ViewGroup)?.removeView(this)
                        updateSecuritiesVisibility()
                    }
                }
                b.selectedInstrumentsGroup.addView(chip)
            }
            updateSecuritiesVisibility()
        }
    }

    // Ensures Chips replicate RadioGroup behavior for trade/move
    fun updateTradeMoveChips(filters: HistoryFilters) {
        // Both chips are made checkable first because a Chip ignores isChecked writes while it is
        // not checkable; the chosen chip is then locked so a second tap cannot uncheck it, and
        // only the other chip can switch the choice.
        binding?.let { b ->
            b.chipTrade.isCheckable = true
            b.chipMove.isCheckable = true
            when {
                // Trade wins when both types are present.
                filters.operationType.contains(OperationType.Trade) -> {
                    b.chipTrade.isChecked = true
                    b.chipMove.isChecked = false
                    b.chipTrade.isCheckable = false
                    b.chipMove.isCheckable = true
                }

                filters.operationType.contains(OperationType.Move) -> {
                    b.chipTrade.isChecked = false
                    b.chipMove.isChecked = true
                    b.chipTrade.isCheckable = true
                    b.chipMove.isCheckable = false
                }

                else -> {
                    // With neither type selected both chips stay checkable and unchecked.
                    b.chipTrade.isChecked = false
                    b.chipMove.isChecked = false
                }
            }
        }
    }

    /**
     * Returns null once the binding is gone; otherwise builds a chip with the given defStyleAttr
     * and gives it its own FilterCheckListener carrying its client code.
     */
    private fun createClientCodeChip(clientCode: ClientCode, text: String, isSelected: Boolean): Chip? {
        val root = binding?.root?.context ?: return null
        return Chip(root, null, 2130968576).apply {
            isChecked = isSelected
            this.text = text
            setOnCheckedChangeListener(FilterCheckListener(0, this@HistoryFiltersDialogFragment, clientCode))
        }
    }

    /**
     * Placeholder chips always use the plain IIS label, and index puts the chip at the front or
     * the end of the group.
     */
    private fun addClientCodeChip(index: Int, clientCode: ClientCode, filters: HistoryFilters) {
        binding?.also { b ->
            val isSelected = filters.selectedClientCodes.contains(clientCode)
            val textCode = when (clientCode.type) {
                ClientCode.Type.BROKER -> getString(R.string.portfolio__broker)
                ClientCode.Type.IIS -> {
                    getString(R.string.account__iis)
                }
            }
            val clientCodeChip = createClientCodeChip(
                clientCode = clientCode,
                text = textCode,
                isSelected = isSelected
            )
            clientCodeChip?.let { b.clientCodesGroup.addView(it, index) }
        }
    }

    companion object

    /**
     * Hides the soft keyboard using the root view's window token; does nothing once the binding is
     * gone.
     */
    private fun hideKeyboard() {
        binding?.also { binding ->
            val inputMethodManager = (
                requireContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE)
                ) as InputMethodManager

            inputMethodManager.hideSoftInputFromWindow(
                binding.root.windowToken,
                0
            )
        }
    }

    /**
     * hasPendingChanges picks the screen: instrument selection while editing, the filters list
     * otherwise; while editing the edit button is hidden and the close label becomes discard.
     */
    private fun updateViewState() {
        binding?.also { binding ->
            val hasPendingChanges = viewModel.hasPendingChanges
            val showNormal = !hasPendingChanges
            binding.filtersLayout.visibility = if (showNormal) View.VISIBLE else View.GONE
            binding.instrumentsSelectionLayout.visibility = if (hasPendingChanges) View.VISIBLE else View.GONE
            binding.editButton.visibility = if (!hasPendingChanges) View.VISIBLE else View.GONE
            val closeTextRes = if (hasPendingChanges) R.string.common__discard else R.string.common__close
            binding.closeText.text = getString(closeTextRes)
            binding.etSearch.clearFocus()
            // Posted so the clear runs after the current event; with no pending changes the query
            // is emptied, which through afterTextChanged also resets the instrument filter.
            binding.etSearch2.post {
                if (!hasPendingChanges) {
                    binding.etSearch2.text?.clear()
                }
            }
            // Outside editing apply is always enabled; while editing it is enabled only once
            // filtersApplied is set, for example by onItemChecked.
            binding.applyButton.isEnabled = !hasPendingChanges || viewModel.filtersApplied
            // Reset loading state
            if (hasPendingChanges) isLoadingInstruments = false
        }
    }
}
