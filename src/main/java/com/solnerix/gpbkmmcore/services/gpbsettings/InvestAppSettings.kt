/*
 * Holds broker settings decoded by key, with a default for every key, so an empty input still
 * gives a usable object. Each underscored property takes a wire key through SerialName. This
 * leaves the plain name free for a derived value: the key "classCodeMTL" fills _classCodeMTL, and
 * classCodeMTL is the list built from it. The derived values in the class body are delegated
 * properties, which kotlinx.serialization does not serialize, so only the constructor fields are
 * read or written.
 */
package com.solnerix.gpbkmmcore.services.gpbsettings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Broker settings sent in AuthAnswer.settings (a map of strings), decoded by key. Lists are
 * comma-separated strings; the derived lists and maps are computed on first use.
 */
@Serializable
data class InvestAppSettings(
    val firmFond: String = "",
    val firmSpb: String = "",
    val firmValut: String = "",
    val firmOMS: String = "",
    val tag: String = "",
    val limitKind: String = "1",
    val limitKindOMS: String = "365",
    val limitKindSpb: String = "2",
    val limitKindMtl: String = "",
    val limitKindCurMoex: String = "",
    val tradeAcc: String = "",
    val tradeAccSpb: String = "",
    val tradeAccOMS: String = "",
    val classCodeCUR: String = "",
    val classCodeCurMoex: String = "",
    @SerialName("classCodeMTL") val _classCodeMTL: String = "",
    val secCodeCur: String = "",
    val secCodeCurMoex: String = "",
    @SerialName("secCodeMTL") val _secCodeMTL: String = "",
    val orderComment: String = "",
    val iis: String = "",
    val leverage: String = "",
    val leverageIis: String = "",
    val lowLevelRiskLeverage: String = "",
    @SerialName("classNegdeal") val _classNegdeal: String = "",
    val classRepoCK: String = "",
    val classRepoCKKSU: String = "",
    val classMBK: String = "",
    val classOffer: String = "",
    val classOutMnp: String = "",
    val classTransMnp: String = "",
    val classCouponMnp: String = "",
    val classesWithMarketData: String = "",
    val classesWithMarketDataSpb: String = "",
    val classesWithoutMarketData: String = "",
    val classesWithoutMarketDataSpb: String = "",
    val classesWithoutQMargin: String = "",
    val fondType: String = "",
    val moneyTechLimitClass: String = "",
    val enableInstrFromReports: String = "1",
    val enableLimit: Int = 1,
    val gradeAndroid: Int = 1,
    val mnpNotAvailable: String = "",
    val mnpSchedule: String = "",
    val currencyIsInteger: String = "",
    val slideTimer: String = "",
    val maxPriority: String = "",
    val commissionValue: String = "",
    val commissionValueRepo: String = "",
    val withdrawalError: String = "",
    val transferError: String = "",
    val instrTransfer: String = "",
    val withdrawalCommissionText: String = "",
    val recipientNotFound: String = "",
    val placementNotFound: String = "",
    val fullDescNotFound: String = "",
    val negdealRejected: String = "",
    val ideaDisclaimer: String = "",
    val qualityInfo: String = "",
    val metalInfo: String = "",
    val currencyInfo: String = "",
    val currencyBoardInfo: String = "",
    val repoMarketInfo: String = "",
    val moneyInfoMOEX: String = "",
    val moneyInfoSpb: String = "",
    val moneyInfoOMS: String = "",
    val priceInfo: String = "",
    val stopPriceInfo: String = "",
    val profitPriceInfo: String = "",
    val orderValidityInfo: String = "",
    val orderSpreadInfo: String = "",
    val orderPercentInfo: String = "",
    val orderOffsetInfo: String = "",
    val prePrice: String = "",
    val descPortfolioValue: String = "",
    val descPortfolioStatus: String = "",
    val descPortfolioStart: String = "",
    val descPortfolioMin: String = "",
    val descPortfolioNPR1: String = "",
    val descPortfolioNPR2: String = "",
    val yields: String = "",
    val nominalCostText: String = "",
    val offerUpAccount: String = "",
    val offerOpenAccount: String = "",
    val offerOpenAccountSpb: String = "",
    val offerOpenAccountOMS: String = "",
    val offerOpenIIS: String = "",
    val offerOpenIISOMS: String = "",
    val accountOpenLink: String = "",
    val accountOpenLinkSpb: String = "",
    val accountOpenLinkOMS: String = "",
    val accountOpenIISLink: String = "",
    val accountOpenIISLinkOMS: String = "",
    val accountInLink: String = "",
    @SerialName("getCacheRemoveInfo") val _cacheRemoveInfo: String = "",
    @SerialName("getBiometricActivateAndroid") val _biometricActivateAndroid: String = "",
    val kidInfoCollateralBasket: String = "",
    val kidInfoDepositaryReceipts: String = "",
    val kidInfoExchangeTradedFunds: String = "",
    val kidInfoMortgageCertificates: String = "",
    val kidInfoEmpty: String = "",
    val kidUrlCollateralBasket: String = "",
    val kidUrlDepositaryReceipts: String = "",
    val kidUrlExchangeTradedFunds: String = "",
    val kidUrlMortgageCertificates: String = "",
    val kidInfoRepoShares: String = "",
    val kidUrlRepoShares: String = "",
    val kidInfoRepoBonds: String = "",
    val kidUrlRepoBonds: String = "",
    val kidInfoRepoKsu: String = "",
    val kidUrlRepoKSU: String = "",
) {
    // lazy with a single initializer uses the synchronized mode, so each list is built once on
    // first read, even across threads. Passing this during construction is workable because the
    // initializer runs only on first access, after every constructor field is set.
    val tradeAccList: List<String> by lazy(TradeAccList(this))
    val tradeAccSpbList: List<String> by lazy(TradeAccSpbList(this))
    // The plain names classCodeMTL and secCodeMTL here are derived lists. The raw strings they
    // come from are _classCodeMTL and _secCodeMTL.
    val classCodeMTL: List<String> by lazy(ClassCodeMtlList(this))
    val classCodeCurMoexList: List<String> by lazy(ClassCodeCurMoexList(this))
    val secCodeMTL: List<String> by lazy(SecCodeMtlList(this))
    val secCodeCurList: List<String> by lazy(SecCodeCurList(this))
    val secCodeCurMoexList: List<String> by lazy(SecCodeCurMoexList(this))
    val iisList: List<String> by lazy(IisList(this))
    val leverageIisList: List<String> by lazy(LeverageIisList(this))
    val lowLevelRiskLeverageList: List<String> by lazy(LowLevelRiskLeverageList(this))
    // Built from _classNegdeal, the string decoded from the "classNegdeal" key.
    val classNegDealList: List<String> by lazy(ClassNegdealList(this))
    val classRepoCkList: List<String> by lazy(ClassRepoCkList(this))
    val classRepoCkKsuList: List<String> by lazy(ClassRepoCkKsuList(this))
    val classMbkList: List<String> by lazy(ClassMbkList(this))
    val classOfferList: List<String> by lazy(ClassOfferList(this))
    val classOutMnpList: List<String> by lazy(ClassOutMnpList(this))
    val classTransMnpList: List<String> by lazy(ClassTransMnpList(this))
    val classCouponMnpList: List<String> by lazy(ClassCouponMnpList(this))
    val classesWithMarketDataList: List<String> by lazy(ClassesWithMarketDataList(this))
    val classesWithMarketDataSpbList: List<String> by lazy(ClassesWithMarketDataSpbList(this))
    val classesWithoutMarketDataList: List<String> by lazy(ClassesWithoutMarketDataList(this))
    val classesWithoutMarketDataSpbList: List<String> by lazy(ClassesWithoutMarketDataSpbList(this))
    val classesWithoutQMarginList: List<String> by lazy(ClassesWithoutQMarginList(this))
    // fundTypes is the only derived list of Int, and it comes from fondType.
    val fundTypes: List<Int> by lazy(FondTypeIntList(this))
    val yieldsMap: HashMap<String, String> by lazy(YieldsMap(this))
    // Holds pairs of strings, unlike the plain string lists above.
    val nominalCostTextList: List<Pair<String, String>> by lazy(NominalCostPairList(this))

    // Each pair holds the KID text and link of one kind of security. The maps below reuse these
    // pairs, so reading one of those maps for the first time also builds the pairs it needs.
    val kidCollateralBasket: Pair<String, String> by lazy(KidCollateralBasketPair(this))
    val kidDepositaryReceipts: Pair<String, String> by lazy(KidDepositaryReceiptsPair(this))
    val kidExchangeTradedFunds: Pair<String, String> by lazy(KidExchangeTradedFundsPair(this))
    val kidMortgageCertificates: Pair<String, String> by lazy(KidMortgageCertificatesPair(this))

    /** KID text and link by security type (Sec.type). */
    val kidSecTypeInfo: Map<Int, Pair<String, String>> by lazy { mapOf(SEC_TYPE_MORTGAGE_CERTIFICATE to kidMortgageCertificates) }

    /** KID text and link by share subtype (Sec.subType of type 1). */
    val kidShareSubTypeInfo: Map<Int, Pair<String, String>> by lazy {
        // Map + keeps right-hand entries on duplicate keys, but subtype 6 is not in FUND_SUBTYPES,
        // so the result has six keys. Subtype 6 gives kidDepositaryReceipts, and 3, 4, 5, 7 or 14
        // give kidExchangeTradedFunds. Any other subtype is absent from the map.
        mapOf(SHARE_SUBTYPE_DEPOSITARY_RECEIPT to kidDepositaryReceipts) + FUND_SUBTYPES.associateWith { kidExchangeTradedFunds }
    }

    /** KID text and link by bond subtype (Sec.subType of type 2). */
    val kidBondsSubTypeInfo: Map<Int, Pair<String, String>> by lazy { mapOf(BOND_SUBTYPE_COLLATERAL_BASKET to kidCollateralBasket) }

    // Returns the string decoded from the "getCacheRemoveInfo" key unchanged. It is the empty
    // string when the key was missing.
    fun getCacheRemoveInfo(): String = _cacheRemoveInfo

    // Returns the string decoded from the "getBiometricActivateAndroid" key, read the same way as
    // getCacheRemoveInfo.
    fun getBiometricActivateAndroid(): String = _biometricActivateAndroid

    // Security type 6 and share subtype 6 share a value, but they are looked up in different maps,
    // kidSecTypeInfo and kidShareSubTypeInfo, so they never clash.
    companion object {
        private const val SEC_TYPE_MORTGAGE_CERTIFICATE = 6
        private const val SHARE_SUBTYPE_DEPOSITARY_RECEIPT = 6
        private val FUND_SUBTYPES = listOf(3, 4, 5, 7, 14)
        private const val BOND_SUBTYPE_COLLATERAL_BASKET = 8
    }
}
