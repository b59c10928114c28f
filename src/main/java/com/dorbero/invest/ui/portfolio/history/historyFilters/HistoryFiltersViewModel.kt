/*
 * Keeps an editable copy of the operation-history filters for a filter screen, builds the
 * searchable instrument list and hands the filters back to the history service. onStart copies the
 * service filters once, subscribes to client codes and calls refresh. refresh emits the copy on
 * filtersFlow and republishes the selected instruments with display names. Instrument ticking goes
 * through checkedClientCodes: startEditing seeds it from csCodes, filterInstruments marks items
 * against it, and applyFilters writes it back only while hasPendingChanges is set. The setters
 * change only the copy, and only applyFilters and resetFilters assign it to the service.
 */
package com.dorbero.invest.ui.portfolio.history.historyFilters

import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.utils.market.SEC_CLASS_SEPARATOR
import com.solnerix.basekmmcore.utils.market.makeCSCode
import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.operationHistory.HFInstrumentItem
import com.solnerix.gpbkmmcore.services.operationHistory.HistoryFilters
import com.solnerix.gpbkmmcore.services.operationHistory.IOperationHistoryService
import com.dorbero.invest.di.services.notifier.ASClientCodesWrapper
import com.dorbero.invest.ui.base.BaseGPBViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.MarketService
import java.util.HashSet
import java.util.Locale

class HistoryFiltersViewModel(
    private val operationHistoryService: IOperationHistoryService,
    private val instrumentService: IMarketInstrumentService,
    private val marketService: MarketService,
    private val accountService: IAccountService,
    private val serviceFlow: ServiceFlow,
    coroutineContextService: ICoroutineContextService
) : BaseGPBViewModel(coroutineContextService) {

    /**
     * Set to true by each filter setter and by removeInstrument, and set to false by
     * discardChanges.
     */
    var filtersApplied: Boolean = false
    var historyFilters: HistoryFilters? = null
    /**
     * Set by startEditing and cleared by applyFilters or discardChanges; while it is true,
     * applyFilters replaces csCodes with checkedClientCodes.
     */
    var hasPendingChanges = false

    // поток для передачи фильтров
    private val filtersChannel = MutableSharedFlow<HistoryFilters>()
    /**
     * Built on a MutableSharedFlow with the default zero replay, so a collector that subscribes
     * after a refresh misses that emission.
     */
    val filtersFlow = filtersChannel.asSharedFlow()

    // live data для выбранных элементов
    val selectedCodesLiveData = MutableLiveData<@JvmSuppressWildcards ArrayList<Pair<String, String>>>()
    /**
     * Holds the current page of a mixed list, where each type-name String is followed by that
     * type's HFInstrumentItem entries.
     */
    val instrumentsLiveData = MutableLiveData<List<Any>>()

    // текущие коды клиентов
    private val clientCodesState = MutableStateFlow<List<ClientCode>>(emptyList())
    /**
     * Mirrors the latest client-code list taken from the ASClientCodesWrapper behaviour that is
     * collected in onStart.
     */
    val clientCodesFlow = clientCodesState.asStateFlow()
    /**
     * Holds csCode strings, in the same format as HistoryFilters.csCodes, for the instruments
     * ticked while editing.
     */
    val checkedClientCodes: ArrayList<String> = arrayListOf()

    /**
     * Keeps the last query, so startEditing can rebuild the list with the same search.
     */
    var searchText: String = ""

    /**
     * Pages of the instrument list shown while selecting instruments.
     */
    val paginator = Paginator(20)

    override fun onStart() {
        super.onStart()

        // создадим копию фильтров
        if (historyFilters == null) {
            // The copy is taken only on the first start, so later starts keep the edits already
            // made.
            val filtersCopy = operationHistoryService.historyFiltersAsCopy
            // New HashSet and ArrayList instances are made, so edits to the working filters do not
            // change the collections of the object returned by historyFiltersAsCopy.
            historyFilters = HistoryFilters(
                HashSet(filtersCopy.selectedClientCodes),
                ArrayList(filtersCopy.currencies),
                ArrayList(filtersCopy.operationType),
                ArrayList(filtersCopy.direction),
                filtersCopy.isSecurities,
                filtersCopy.isCurrency,
                filtersCopy.isMetals,
                ArrayList(filtersCopy.csCodes)
            )
        }

        // If onBehaviour returns null, the chain stops and no client codes are collected.
        serviceFlow.onBehaviour(ASClientCodesWrapper::class)
            ?.map { it.clientCodes }
            ?.onEach { clientCodesState.value = it }
            ?.collect(scope)
        accountService.fireClientCodes()

        refresh()
    }

    /**
     * With a query, keeps items whose codes, type or names contain it, ignoring case, and drops
     * items whose class code is a currency or metal one; the class code comes from the sec model,
     * or from the item's ccode if there is no model. Without a query, keeps only items that
     * resolve to a model whose sec type is not 12 and whose class is neither currency nor metal;
     * for isCad items the model comes from a fake instrument. The result is grouped, flattened and
     * paged from page 1.
     */
    fun filterInstruments(string: String) {
        searchText = string
        val instrumentsItems: ArrayList<Any> = arrayListOf()
        val filterApplied = searchText.isNotEmpty()

        val items: ArrayList<HFInstrumentItem> = arrayListOf()
        // если фильтр поиска не введен, покажем инструменты из истории
        if (filterApplied) {
            operationHistoryService.hfInstrumentItems
                .forEach {
                    val secModel = instrumentService
                        .getSecModel(it.ccode, it.scode)

                    val searchByField = it.ccode.lowercase().contains(searchText.lowercase(Locale.ROOT)) ||
                            it.scode.lowercase().contains(searchText.lowercase()) ||
                            it.typeName.lowercase().contains(searchText.lowercase()) ||
                            it.name.lowercase().contains(searchText.lowercase()) ||
                            it.sname.lowercase().contains(searchText.lowercase()) ||
                            it.longName.lowercase().contains(searchText.lowercase())

                    if (searchByField
                        && (secModel?.classCode ?: it.ccode).let { ccode ->
                            !instrumentService.isCcodeCurrency(ccode)
                            && !instrumentService.isCcodeMetal(ccode)
                        }) {
                        items.add(it)
                    }
                }
        } else {
            operationHistoryService.hfInstrumentItems
                .forEach {
                    val model = instrumentService.getSecModel(it.ccode, it.scode)
                        ?: if (it.isCad) {
                            instrumentService.getFakeInstrument(it.ccode, it.scode)?.secModel
                        } else null
                    if (model != null
                        && model.sec.type != 12
                        && !instrumentService.isCcodeCurrency(model.classCode)
                        && !instrumentService.isCcodeMetal(model.classCode)) {
                        items.add(it)
                    }
                }
        }

        val hfInstrumentItems = items.map {
            // apply returns the same item it changes, so isChecked and image are written onto the
            // item objects taken from hfInstrumentItems.
            it.apply {
                isChecked = checkedClientCodes.contains(csCode)
                if (!isCad) image = instrumentService.getB64Image(it.ccode, it.scode)
            }
        }

        // типы без индекса (-1) идут в конец списка
        val typesGrouping = hfInstrumentItems
            .groupBy { it.type }
            .toSortedMap { first, second ->
                val idx1 = if (first.idx == -1) 1000 else first.idx
                // An idx of -1 is compared as 1000, so groups with idx 2, -1 and 0 come out in the
                // order 0, 2, -1.
                val idx2 = if (second.idx == -1) 1000 else second.idx
                idx1.compareTo(idx2)
            }

        typesGrouping.forEach { (_, items) ->
            instrumentsItems.add(items[0].typeName)
            instrumentsItems.addAll(items)
        }

        paginator.items = instrumentsItems
        // A new search or a new selection always starts again from the first page.
        paginator.page = 1
        instrumentsLiveData.value = paginator.loadedItems()
    }

    /**
     * Each csCode is split at SEC_CLASS_SEPARATOR into class and security code, so a code with no
     * separator throws on items[1]. The name is the invest instrument's extDesc, then the market
     * sec model's longName, then the matching history item's name, and "" if none is found.
     */
    fun getSelectedItems(): ArrayList<Pair<String, String>> {
        val selectedItems: ArrayList<Pair<String, String>> = arrayListOf()

        historyFilters?.csCodes?.forEach {
            val items = it.split(SEC_CLASS_SEPARATOR)
            val ccode = items[0]
            val scode = items[1]

            val instrument = instrumentService.getInvestInstrument(ccode, scode)
            val name = instrument?.extDesc ?: run {
                val modelName = marketService.getSecModel(ccode, scode)?.sec?.longName
                if (modelName != null) modelName else {
                    operationHistoryService.hfInstrumentItems
                        .find { hf -> makeCSCode(hf.ccode, hf.scode) == it }?.name ?: ""
                }
            }

            selectedItems.add(Pair(it, name))
        }

        return selectedItems
    }

    /**
     * The emit runs later in scope, while selectedCodesLiveData is set at once with setValue,
     * which LiveData allows only on the main thread.
     */
    fun refresh() {
        scope.launch {
            historyFilters?.run { filtersChannel.emit(this) }
        }
        selectedCodesLiveData.value = getSelectedItems()
    }

    /**
     * Removes the ticks from the list only; the csCodes in historyFilters stay as they are.
     */
    fun clearSelection() {
        checkedClientCodes.clear()
        operationHistoryService.hfInstrumentItems.forEach {
            it.isChecked = false
        }
    }

    /**
     * Instrument selection starts from the instruments the filters already hold.
     */
    fun startEditing() {
        hasPendingChanges = true
        checkedClientCodes.clear()
        historyFilters?.csCodes?.let { checkedClientCodes.addAll(it) }
        // Rebuilds the list with the last query, so the seeded ticks show at once.
        filterInstruments(searchText)
    }

    /**
     * Needs no rollback of csCodes, because only applyFilters copies the ticks into the filters.
     */
    fun discardChanges() {
        hasPendingChanges = false
        filtersApplied = false
        clearSelection()
    }

    /**
     * Hands the edited filters, with the instruments chosen while editing, to the history service.
     */
    fun applyFilters() {
        val filters = historyFilters ?: return
        // Without pending edits, csCodes are sent as they are, for example after removeInstrument.
        if (hasPendingChanges) {
            filters.csCodes.clear()
            filters.csCodes.addAll(checkedClientCodes)
            hasPendingChanges = false
        }
        operationHistoryService.historyFilters = filters
    }

    fun resetFilters() {
        // Clears the filter, then pushes the cleared copy to the service before refresh emits it.
        historyFilters?.clearFilter()
        clearSelection()
        historyFilters?.let { operationHistoryService.historyFilters = it }
        refresh()
    }

    fun setCurrencyFilter(currency: String) {
        // Replaces the currency list with a single entry; nothing is emitted until the next
        // refresh.
        historyFilters?.currencies?.apply {
            clear()
            add(currency)
        }
        filtersApplied = true
    }

    fun setSecuritiesFilter(checked: Boolean) {
        historyFilters?.apply {
            isSecurities = checked
            // Turning securities off also drops the chosen instruments, and unlike the currency
            // and metals setters this one refreshes at once.
            if (!checked) csCodes.clear()
        }
        filtersApplied = true
        refresh()
    }

    fun setCurrencyTypeFilter(checked: Boolean) {
        historyFilters?.isCurrency = checked
        filtersApplied = true
    }

    fun setMetalsFilter(checked: Boolean) {
        historyFilters?.isMetals = checked
        filtersApplied = true
    }

    fun removeInstrument(csCode: String) {
        // The code is removed from both places, so a later applyFilters with pending edits cannot
        // bring it back.
        historyFilters?.csCodes?.remove(csCode)
        checkedClientCodes.remove(csCode)
        filtersApplied = true
        // Only the names list is republished; filtersFlow does not emit here.
        selectedCodesLiveData.value = getSelectedItems()
    }
}
