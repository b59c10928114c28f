/*
 * Keeps an in-memory cache of public-offering and buy-back data keyed by class-and-security code,
 * together with the set of portfolios whose leverage is allowed, and answers trade-form queries
 * from that cache. Incoming messages arrive through the subscriber methods: onAnsPublicOffering
 * builds or updates offering items, onFirm fills counterparty names, onPortfolio records leverage
 * and onServerLastDTComponents stores the server clock used for validity checks. A phases packet
 * creates an item, and later packets for the same code only patch an item that already exists, so
 * their order matters. Favorite and leverage flags are persisted per user through the settings
 * service, and listeners learn of changes through the notifier.
 */
package com.solnerix.gpbkmmcore.services.trade

import com.solnerix.basekmmcore.coroutinecontextservice.CoroutineContextType
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.datetimecomponents.DateTimeComponents
import com.solnerix.basekmmcore.quikmessages.inmessages.common.AnsPublicOffering
import com.solnerix.basekmmcore.quikmessages.inmessages.common.Phase
import com.solnerix.basekmmcore.quikmessages.inmessages.common.psau.Firm
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.Portfolio
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageProcessor
import com.solnerix.basekmmcore.utils.IStringUtils
import com.solnerix.basekmmcore.utils.toLocalDateTime
import com.solnerix.basekmmcore.utils.market.makeCSCode
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import kotlinx.coroutines.CoroutineScope

/**
 * Implements both the query interface and the subscriber it hands out, so the message handlers and
 * the query methods share the same maps and flags.
 */
internal class TradeSettingService(
        private val investSettings: IInvestAppInfoService,
        private val settingService: IAppSettingsService,
        private val notifier: ITradeSettingServiceNotifier,
        private val stringUtils: IStringUtils,
        ccs: ICoroutineContextService,
) : ITradeSettingsService, ITradeSettingsServiceSubscriber {

    companion object {
        /**
         * Packet info types handled in onAnsPublicOffering; a packet with any other type is
         * ignored.
         */
        private const val INFO_TYPE_PHASES = 1
        private const val INFO_TYPE_ORDER_CONSTRAINTS = 2
        private const val INFO_TYPE_FREE_TEXT_INFO = 3
        private const val INFO_TYPE_EXCHANGE_PLACEMENT_PARAMS = 5
        /**
         * Operation types compared with PublicOfferingItem.operationType; only the buy-back value
         * is checked in this class.
         */
        const val OPERATION_TYPE_PLACEMENT = 1
        const val OPERATION_TYPE_BUY_BACK_OFFER = 2

        /**
         * Prefixes for settings keys; the user uid is appended so each user keeps separate flags.
         */
        private const val LEVERAGE_KEY = "isLeverage"
        private const val FAVORITE_KEY = "isFavorite"
    }

    /**
     * The scope exposed through scope runs on the Calculate context from the coroutine context
     * service.
     */
    private val serviceThread = ccs.getContext(CoroutineContextType.Calculate)
    private val serviceScope = CoroutineScope(serviceThread)

    /**
     * Becomes true once any portfolio has a leverage listed in the app settings, and only reset
     * clears it.
     */
    private var isLeverageInSetting = false
    private var lastServerDateTimeComponents: DateTimeComponents? = null
    /**
     * Holds firmID and ucode joined with no separator, e.g. "F1" and "U2" are stored as "F1U2".
     */
    private val portfolioLeverages = HashSet<String>()
    /**
     * Keyed by makeCSCode(classCode, secCode).
     */
    private val publicOfferingByCSCode = HashMap<String, PublicOfferingItem>()

    override var favoriteEnabled: Boolean = false
        get() = settingService.load(FAVORITE_KEY + investSettings.uid).let {
            it?.toBoolean() ?: false
        }
        set(value) {
            field = value
            settingService.save(FAVORITE_KEY + investSettings.uid, value.toString())
        }

    override var leverageEnabled: Boolean = false
            get() = settingService.load(LEVERAGE_KEY + investSettings.uid).let {
                it?.toBoolean() ?: false
            }
            set(value) {
                field = value
                settingService.save(LEVERAGE_KEY + investSettings.uid, value.toString())
            }

    override val subscriber: ITradeSettingsServiceSubscriber
        get() = this

    override val scope: CoroutineScope
        get() = serviceScope

    /**
     * Firm names by firm ID, filled by onFirm and used to show a counterparty name.
     */
    private val firmNamesByID = HashMap<String, String>()

    /**
     * Stays null until setProcessor receives an ITradeSettingsProcessor; calls through it are
     * skipped while it is null.
     */
    private var processor: ITradeSettingsProcessor? = null

    override fun isLeverageAllowed(): Boolean = isLeverageInSetting

    /**
     * Requires both that updateLeverage recorded this portfolio and that the user turned the
     * leverage setting on.
     */
    override fun isLeverageAllowed(firmID: String, uCode: String): Boolean {
        return portfolioLeverages.contains(firmID + uCode) && leverageEnabled
    }

    /**
     * ccode is not used: the match is by security code across all classes and needs a buy-back
     * item whose phase 1 is open at the last server time.
     */
    override fun checkActiveBuyBackOffer(ccode: String, scode: String): Boolean {
        return findValidPublicOfferingItem(scode) != null
    }

    override fun getBuyBackCounterPartyID(csCode: String): String? =
            publicOfferingByCSCode[csCode]?.counterparty

    override fun getBuyBackCounterPartyName(csCode: String): String? {
        val counterPartyID = getBuyBackCounterPartyID(csCode)
        // Falls back to the raw counterparty ID when no firm name has arrived yet; a missing item
        // gives null.
        return firmNamesByID[counterPartyID] ?: counterPartyID
    }

    override fun getBuyBackOfferingClassCodeFromLimitSecCode(limitSecCode: String): String? =
            findValidPublicOfferingItem(limitSecCode)?.classCode

    /**
     * An empty string gives null instead of being parsed.
     */
    override fun getBuyBackPrice(csCode: String): Double? =
            publicOfferingByCSCode[csCode]?.buyBackPrice?.takeIf {
                it.isNotEmpty()
            }?.let {
                stringUtils.parseDouble(it)
            }

    override fun getBuyBackSettleCode(csCode: String): String? =
            publicOfferingByCSCode[csCode]?.settleCode

    override fun getMaxBuyBackPrice(csCode: String): Double? =
            publicOfferingByCSCode[csCode]?.maxBuyBackPrice?.takeIf {
                it.isNotEmpty()
            }?.let {
                stringUtils.parseDouble(it)
            }

    override fun getMinBuyBackPrice(csCode: String): Double? =
            publicOfferingByCSCode[csCode]?.minBuyBackPrice?.takeIf {
                it.isNotEmpty()
            }?.let {
                stringUtils.parseDouble(it)
            }

    /**
     * Reads the item once and returns both bounds, each null when absent or empty.
     */
    override fun getMinMaxBuyBackPrice(csCode: String): Pair<Double?, Double?> {
        val item = publicOfferingByCSCode[csCode]
        val minBuyBackPrice = item?.minBuyBackPrice?.takeIf { it.isNotEmpty() }
        val maxBuyBackPrice = item?.maxBuyBackPrice?.takeIf { it.isNotEmpty() }
        return Pair(
                minBuyBackPrice?.let { stringUtils.parseDouble(it) },
                maxBuyBackPrice?.let { stringUtils.parseDouble(it) },
        )
    }

    override fun getMaxCouponRate(csCode: String?): String? {
        // A missing item makes the check null != "", which is true, so the elvis returns "" rather
        // than null; only an empty stored value returns null. Spaces are removed, e.g. "1 000.5"
        // becomes "1000.5".
        return if (publicOfferingByCSCode[csCode]?.maxCouponRate != "")
            publicOfferingByCSCode[csCode]?.maxCouponRate?.replace(" ", "") ?: ""
        else null
    }

    override fun getMaxOfferingPrice(csCode: String?): String? {
        return if (publicOfferingByCSCode[csCode]?.maxOfferingPrice != "")
            publicOfferingByCSCode[csCode]?.maxOfferingPrice?.replace(" ", "") ?: ""
        else null
    }

    override fun getMinCouponRate(csCode: String?): String? {
        return if (publicOfferingByCSCode[csCode]?.minCouponRate != "")
            publicOfferingByCSCode[csCode]?.minCouponRate?.replace(" ", "") ?: ""
        else null
    }

    override fun getMinOfferingPrice(csCode: String?): String? {
        return if (publicOfferingByCSCode[csCode]?.minOfferingPrice != "")
            publicOfferingByCSCode[csCode]?.minOfferingPrice?.replace(" ", "") ?: ""
        else null
    }

    override fun getOfferingPrice(csCode: String?): Double? {
        // A missing item passes "" to parseDouble, so the result in that case depends on
        // IStringUtils.
        return if (publicOfferingByCSCode[csCode]?.offeringPrice != "")
            stringUtils.parseDouble(publicOfferingByCSCode[csCode]?.offeringPrice?.replace(" ", "") ?: "")
        else null
    }

    override fun getOfferingType(csCode: String?): Int? =
            publicOfferingByCSCode[csCode]?.offeringType

    /**
     * Returns -1 when no item exists for the code or the item has no operation type.
     */
    override fun getOperationType(classCode: String, secCode: String): Int =
            (publicOfferingByCSCode[makeCSCode(classCode, secCode)]?.operationType) ?: -1

    // Falls back from the buy-back price to the minimum, then to the maximum buy-back price while the value is zero
    override fun getPOSBuyBackPrice(csCode: String): Double =
            publicOfferingByCSCode[csCode]?.buyBackPrice?.takeIf {
                it.isNotEmpty()
            }.let {
                it ?: "0"
            }.let {
                // Example: buyBackPrice "0" parses to 0.0, minBuyBackPrice "" becomes null and
                // then "0", so maxBuyBackPrice "12.5" is used and 12.5 is returned; when all three
                // are empty or zero the result is 0.0.
                if (stringUtils.parseDouble(it) == 0.0) {
                    publicOfferingByCSCode[csCode]?.minBuyBackPrice?.takeIf {
                        it.isNotEmpty()
                    }
                } else it
            }.let {
                it ?: "0"
            }.let {
                if (stringUtils.parseDouble(it) == 0.0) {
                    publicOfferingByCSCode[csCode]?.maxBuyBackPrice?.takeIf {
                        it.isNotEmpty()
                    }
                } else it
            }.let {
                it ?: "0"
            }.let {
                stringUtils.parseDouble(it)
            }

    override fun getPhases(csCode: String?): List<Phase>? = publicOfferingByCSCode[csCode]?.phases

    override fun getPosDescription(csCode: String?): String? = publicOfferingByCSCode[csCode]?.description

    /**
     * Follows the same empty-string rule as getMaxCouponRate.
     */
    override fun getUpperBoundCouponRate(csCode: String?): String? {
        return if (publicOfferingByCSCode[csCode]?.upperBoundCouponRate != "")
            publicOfferingByCSCode[csCode]?.upperBoundCouponRate?.replace(" ", "") ?: ""
        else null
    }

    override fun onAnsPublicOffering(ansPublicOffering: AnsPublicOffering) {
        val csCode = makeCSCode(ansPublicOffering.classCode, ansPublicOffering.secCode)
        // Packets are applied in list order, so a phases packet must come before the others, in
        // this message or an earlier one, or their data is dropped.
        for (packetInfo in ansPublicOffering.packetsList) {
            when (packetInfo.infoType) {
                INFO_TYPE_PHASES -> {
                    // Replaces any existing item for this code, discarding the constraints,
                    // description and placement data stored earlier.
                    publicOfferingByCSCode[csCode] = PublicOfferingItem(
                            ansPublicOffering.classCode,
                            ansPublicOffering.secCode,
                            packetInfo.phases
                    )
                }
                INFO_TYPE_ORDER_CONSTRAINTS -> {
                    packetInfo.orderConstraints?.let { orderConstraints ->
                        publicOfferingByCSCode[csCode]?.let { item ->
                            item.offeringPrice = orderConstraints.offeringPrice
                            item.offeringType = orderConstraints.offeringType
                            item.minOfferingPrice = orderConstraints.minOfferingPrice
                            item.maxOfferingPrice = orderConstraints.maxOfferingPrice
                            item.minCouponRate = orderConstraints.minCouponRate
                            item.maxCouponRate = orderConstraints.maxCouponRate
                            item.upperBoundCouponRate = orderConstraints.upperBoundCouponRate
                            item.operationType = orderConstraints.operationType
                            item.buyBackPrice = orderConstraints.buyBackPrice
                            item.minBuyBackPrice = orderConstraints.minBuyBackPrice
                            item.maxBuyBackPrice = orderConstraints.maxBuyBackPrice
                        }
                    }
                }
                INFO_TYPE_FREE_TEXT_INFO -> {
                    packetInfo.freeTextInfo?.let { freeTextInfo ->
                        publicOfferingByCSCode[csCode]?.let { item ->
                            item.description = freeTextInfo.description
                        }
                    }
                }
                INFO_TYPE_EXCHANGE_PLACEMENT_PARAMS -> {
                    packetInfo.exchangePlacementParams?.let { exchangePlacementParams ->
                        publicOfferingByCSCode[csCode]?.let { item ->
                            item.settleCode = exchangePlacementParams.settleCode
                            item.counterparty = exchangePlacementParams.counterparty
                            // Requests the firm name; the reply comes back through onFirm, which
                            // fills firmNamesByID.
                            processor?.askFirmName(exchangePlacementParams.counterparty)
                        }
                    }
                }
            }
        }
        // Fires once per message, even when no packet changed anything.
        notifier.fireTradeSettingServicePublicOfferingEvent()
    }

    override fun onFirm(firm: Firm) {
        // A result code of -1 is skipped, with no update and no event.
        if (firm.resultCode == -1) return
        firmNamesByID[firm.firm.firmId] = firm.firm.firmName
        // Fires the public-offering event so that listeners read the counterparty names again.
        notifier.fireTradeSettingServicePublicOfferingEvent()
    }

    override fun onPortfolio(portfolio: Portfolio) {
        updateLeverage(portfolio)
    }

    override fun onServerLastDTComponents(serverDateTimeComponents: DateTimeComponents) {
        lastServerDateTimeComponents = serverDateTimeComponents
    }

    /**
     * Clears only the leverage state; offering items, firm names and the server time remain.
     */
    override fun reset() {
        isLeverageInSetting = false
        portfolioLeverages.clear()
    }

    override fun setProcessor(processor: IBaseMessageProcessor) {
        // A processor of any other type is stored as null.
        this.processor = processor as? ITradeSettingsProcessor
    }

    override fun start() {
        processor?.start()
    }

    override fun init() {
        super<ITradeSettingsService>.init()
    }

    override fun killService() {
        super<ITradeSettingsService>.killService()
    }

    private fun updateLeverage(portfolio: Portfolio) {
        // Converts the leverage to Int and then to text before looking it up in the configured
        // leverages, e.g. a value of 2 matches "2".
        if (investSettings.leverages.contains(portfolio.leverage.toInt().toString())) {
            isLeverageInSetting = true
            portfolioLeverages.add(portfolio.firmID + portfolio.ucode)
        }
    }

    // Finds a buy-back offer for the security whose phase 1 covers the last known server time
    private fun findValidPublicOfferingItem(
            scode: String
    ): PublicOfferingItem? {
        // Without a known server time, no offer counts as valid.
        val dt = lastServerDateTimeComponents?.toLocalDateTime() ?: return null
        // Scans every item; when several classes share the security code, the first match in
        // HashMap iteration order wins.
        return publicOfferingByCSCode.values.filter {
            it.secCode == scode && it.operationType == OPERATION_TYPE_BUY_BACK_OFFER
        }.firstOrNull { item ->
            item.phases.any { phase ->
                phase.phaseID == 1 &&
                        phase.phaseStartDt.toLocalDateTime()?.let { it <= dt } == true &&
                        phase.phaseEndDt.toLocalDateTime()?.let { it >= dt } == true
            }
        }
    }
}
