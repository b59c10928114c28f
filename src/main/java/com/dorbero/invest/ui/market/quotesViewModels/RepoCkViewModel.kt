/*
 * Drives the repo quotes list. Only shares and bonds whose class code is in the settings' repo
 * lists are shown, narrowed by three toggles (shares, bonds, ksy) and by currency filters from the
 * base class. The toggles are read from stored settings when the view model is built and again for
 * each instrument checked, while the filter setters change only in-memory copies. Nothing reaches
 * storage until applyFilters or saveSettings runs, so the list follows a sheet change only after
 * saving. onStart and resetFilters push the in-memory values to the LiveData behind the switches.
 */
package com.dorbero.invest.ui.market.quotesViewModels

import androidx.lifecycle.MutableLiveData

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStart
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import com.dorbero.invest.di.services.BitmapStorage

import unnamed.MarketService
import unnamed.MarketStreamService

class RepoCkViewModel(
    ccs: ICoroutineContextService,
    serviceFlow: ServiceFlow,
    accountService: IAccountService,
    appSettingsServer: IAppSettingsService,
    investAppInfoService: IInvestAppInfoService,
    marketInstrumentService: IMarketInstrumentService,
    calculator: UtilCalculator,
    marketService: MarketService,
    marketStreamService: MarketStreamService,
    bitmapStorage: BitmapStorage,
) : QuotesBaseViewModel(
    ccs,
    serviceFlow,
    accountService,
    appSettingsServer,
    investAppInfoService,
    marketInstrumentService,
    calculator,
    marketService,
    marketStreamService,
    bitmapStorage,
) {
    /**
     * Each key joins the class name, the toggle's name and the app uid, so every uid keeps its own
     * toggles.
     */
    private val sharesSettingKey = "${RepoCkViewModel::class.java.name}shares${investAppInfoService.uid}"
    private val bondsSettingKey = "${RepoCkViewModel::class.java.name}bonds${investAppInfoService.uid}"
    private val ksySettingKey = "${RepoCkViewModel::class.java.name}ksy${investAppInfoService.uid}"
    override val instrumentTypes =
        listOf(
            MarketInstrumentType.Shares,
            MarketInstrumentType.Bonds,
        )

    val hideFilterValue = true
    val sharesLiveData = MutableLiveData<Boolean>()
    val bondsLiveData = MutableLiveData<Boolean>()
    val ksyLiveData = MutableLiveData<Boolean>()

    /**
     * Read once at construction; a missing stored value means off.
     */
    private var sharesEnabled = loadSharesFlag()
    private var bondsEnabled = loadBondsFlag()
    private var ksyEnabled = loadKsyFlag()

    /**
     * postValue delivers on the main thread later, so observers may receive these values after
     * onStart returns.
     */
    override fun onStart() {
        super.onStart()
        sharesLiveData.postValue(sharesEnabled)
        bondsLiveData.postValue(bondsEnabled)
        ksyLiveData.postValue(ksyEnabled)
        // The filter state is computed from the in-memory flags, not from storage.
        currencyFilterLiveData.postValue(currencyFilters)
        filterStateLiveData.postValue(initFilterState())
    }

    /**
     * Adds the parameter names to the start request, including change, lastchange and buybackdate,
     * which createQuotesPosition reads.
     */
    override val startDataProvider: () -> CurDataStart = {
        CurDataStart().apply {
            addParams(
                "last",
                "bid",
                "offer",
                "close",
                "prevprice",
                "change",
                "lastchange",
                "yield",
                "buybackdate",
                "accruedint",
                "valtoday",
                "biddepth",
                "offerdepth",
                "settledate",
                "settledate2",
                "complexproduct",
            )
        }
    }

    override fun usesAllInstruments() = true

    override fun isInstrumentVisible(it: MarketInstrument) = instrumentTypes.contains(it.instrumentType)

    /**
     * A class code passes when it is in either classRepoCkList or classRepoCkKsuList.
     */
    override fun acceptCcode(ccode: String) =
        investAppInfoService.settings.let {
            it.classRepoCkList.contains(ccode) || it.classRepoCkKsuList.contains(ccode)
        }

    /**
     * All three toggles on, or all off, lets every instrument through. Otherwise shares and bonds
     * pass by their own toggle only when ccode is in classRepoCkList, while ksy passes any type in
     * classRepoCkKsuList. With only shares on, a bond is rejected.
     */
    override fun isInstrumentAllowed(instrument: MarketInstrument): Boolean {
        @Suppress("ktlint")
        with(instrument) {
            // Reads storage on every call rather than the in-memory flags, so unsaved toggle
            // changes do not affect filtering.
            val showShares = loadSharesFlag()
            val showBonds = loadBondsFlag()
            val showKsy = loadKsyFlag()
            when {
                showShares && showBonds && showKsy -> {
                    return true
                }

                !showShares && !showBonds && !showKsy -> {
                    return true
                }

                else -> {
                    val settings = investAppInfoService.settings
                    if (showShares && settings.classRepoCkList.contains(ccode) &&
                        instrumentType == MarketInstrumentType.Shares
                    ) {
                        return true
                    }

                    if (showBonds && settings.classRepoCkList.contains(ccode) &&
                        instrumentType == MarketInstrumentType.Bonds
                    ) {
                        return true
                    }

                    if (showKsy && settings.classRepoCkKsuList.contains(ccode)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun loadSharesFlag() = appSettingsServer.load(sharesSettingKey)?.toBoolean() ?: false

    private fun loadBondsFlag() = appSettingsServer.load(bondsSettingKey)?.toBoolean() ?: false

    private fun loadKsyFlag() = appSettingsServer.load(ksySettingKey)?.toBoolean() ?: false

    // 0 - no filters, 1 - currency or instrument-kind filter, 2 - both.
    override fun initFilterState(): Int {
        // A currency counts as filtered only when its entry is false, so a null entry does not
        // count, and nothing counts when allValuesFalse holds. For example, SUR on and the other
        // three off, with only shares on, gives 2.
        val currenciesFiltered =
            !currencyFilters.allValuesFalse() &&
                (
                    currencyFilters[CurrencyType.SUR] == false ||
                        currencyFilters[CurrencyType.CNY] == false ||
                        currencyFilters[CurrencyType.USD] == false ||
                        currencyFilters[CurrencyType.EUR] == false
                )
        val noneSelected = !sharesEnabled && !bondsEnabled && !ksyEnabled
        // True when some, but not all, of the three toggles are on.
        val partlySelected = !(sharesEnabled && bondsEnabled && ksyEnabled) && !noneSelected
        return when {
            currenciesFiltered && partlySelected -> 2

            !currenciesFiltered && !partlySelected -> 0

            else -> 1
        }
    }

    /**
     * These setters change memory only; nothing is published or saved until onStart, resetFilters
     * or applyFilters.
     */
    fun sur(isChecked: Boolean) { currencyFilters[CurrencyType.SUR] = isChecked }

    fun cny(isChecked: Boolean) { currencyFilters[CurrencyType.CNY] = isChecked }

    fun eur(isChecked: Boolean) { currencyFilters[CurrencyType.EUR] = isChecked }

    fun usd(isChecked: Boolean) { currencyFilters[CurrencyType.USD] = isChecked }

    /**
     * buybackChanged drives the shares toggle.
     */
    fun buybackChanged(isChecked: Boolean) { sharesEnabled = isChecked }

    fun bondsChanged(isChecked: Boolean) { bondsEnabled = isChecked }

    fun ksyChanged(isChecked: Boolean) { ksyEnabled = isChecked }

    /**
     * The sheet's reset: every choice is cleared in memory and the switches follow; the sheet's
     * dismiss saves it.
     */
    fun resetFilters() {
        resetCurrencyFilters()
        sharesEnabled = false
        bondsEnabled = false
        ksyEnabled = false
        sharesLiveData.postValue(sharesEnabled)
        bondsLiveData.postValue(bondsEnabled)
        ksyLiveData.postValue(ksyEnabled)
        currencyFilterLiveData.postValue(currencyFilters)
    }

    /**
     * Once saved, isInstrumentAllowed sees the new toggles on its next call.
     */
    fun applyFilters() = saveSettings()

    override fun saveSettings() {
        // Stored as the Boolean's text under the uid-specific keys, before the base class saves
        // its own settings.
        appSettingsServer.save(sharesSettingKey, sharesEnabled.toString())
        appSettingsServer.save(bondsSettingKey, bondsEnabled.toString())
        appSettingsServer.save(ksySettingKey, ksyEnabled.toString())
        super.saveSettings()
    }
}
