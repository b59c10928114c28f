/*
 * Keeps the list of IIS account rows for the screen, plus fragment and screen state that the UI
 * observes. onStart asks the account service to publish client codes and portfolio positions. book
 * then collects, on the IO dispatcher, the client codes filtered to IIS, combined with header
 * items keyed by client code, and merges each resulting row into itemsFlow. If the service flow
 * has no ASClientCodesWrapper behaviour, clientCodesFlow is null and book collects nothing.
 */
package com.dorbero.invest.ui.portfolio.iis

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.dorbero.invest.di.services.account.IPortfolioHeaderService
import com.dorbero.invest.di.services.notifier.ASClientCodesWrapper
import com.dorbero.invest.ui.base.BaseGPBViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flattenConcat
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class IisViewModel(
    serviceFlow: ServiceFlow,
    private val accountService: IAccountService,
    private val headerService: IPortfolioHeaderService,
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {

    val itemsFlow = MutableStateFlow<List<IisViewState>>(emptyList())
    val fragmentStateFlow = MutableStateFlow(IisFragmentViewState(ClientCode("", ClientCode.Type.IIS)))
    /**
     * The screen starts in the LIST state.
     */
    val screenStateFlow = MutableStateFlow(IisScreenState.LIST)

    private val clientCodesFlow = serviceFlow.onBehaviour(ASClientCodesWrapper::class)
        ?.map { it.clientCodes }

    override fun onStart() {
        super.onStart()
        // These calls come after super.onStart.
        accountService.fireClientCodes()
        accountService.firePortfolioPositions()
    }

    override fun book() {
        scope.launch(Dispatchers.IO) {
        // combine emits only after both sources have emitted once, then again whenever either
        // source emits.
        clientCodesFlow?.map { clientCodes ->
            clientCodes.filter { code ->
                code.type == ClientCode.Type.IIS
            }
        }?.combine(
            headerService.headerItemByUcodeSubscription()
        ) { clientCodes, headerItemMap ->
            itemsFlow.value = itemsFlow.value.filter { row -> row.clientCode in clientCodes }
            // Rows for codes no longer present have just been removed. Each remaining code now
            // becomes a row with its header item, or null if the map has none, and flattenConcat
            // emits these rows one at a time.
            clientCodes.asFlow().map { clientCode ->
                IisViewState(clientCode, headerItemMap[clientCode])
            }
        }?.flattenConcat()?.collectLatest { item ->
            with(itemsFlow.value.toMutableList()) {
                // Rows are matched by client code. Existing rows are replaced in place and new
                // codes are appended. Codes missing from a new client-code list are dropped beforehand.
                val index = this.indexOfFirst { code -> code.clientCode == item.clientCode }
                // For example, if code A has a row with header H1, a new A row without a header
                // keeps H1, while a new A row with header H2 replaces it.
                if (index >= 0) {
                    this[index] = if (item.headerItem == null) IisViewState(
                        item.clientCode,
                        this[index].headerItem
                    ) else item
                } else {
                    add(item)
                }
                // A new list is emitted each time. StateFlow skips a value equal to the current
                // one, so an unchanged row does not notify observers.
                itemsFlow.emit(this)
            }
        }
        }
    }
}
