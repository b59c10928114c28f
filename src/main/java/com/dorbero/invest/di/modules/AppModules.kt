/*
 * Sets up dependency injection with Koin: an extension on KoinApplication hands Koin the Android
 * context and loads two module values declared at top level in this file. Each module is built by
 * a `module` block that calls a run of use* extension functions imported from resolver packages.
 * The definitions themselves live in those functions, and this file only fixes which of them take
 * part and in which module. Koin resolves lookups against every module loaded into the same
 * application, so a type registered through the second module can request a type registered
 * through the first.
 */
package com.dorbero.invest.di.modules

import com.dorbero.invest.di.modules.resolvers.factories.useAccountBalanceCalculator
import com.dorbero.invest.di.modules.resolvers.factories.useBuyBackOfferingSecModelResolver
import com.dorbero.invest.di.modules.resolvers.factories.useCommissionHelper
import com.dorbero.invest.di.modules.resolvers.factories.useGPBSpecDBDriverFactory
import com.dorbero.invest.di.modules.resolvers.factories.useInstrumentTypeNameHelper
import com.dorbero.invest.di.modules.resolvers.factories.useMarketInstrument
import com.dorbero.invest.di.modules.resolvers.factories.useMarketModuleDBDriverFactory
import com.dorbero.invest.di.modules.resolvers.factories.useOfferingBuyBackConfirmGenerator
import com.dorbero.invest.di.modules.resolvers.factories.useOfferingBuyBackInfoGenerator
import com.dorbero.invest.di.modules.resolvers.factories.useOfferingBuyBackOrderDetailGenerator
import com.dorbero.invest.di.modules.resolvers.factories.useOfferingBuyBackOrderGenerator
import com.dorbero.invest.di.modules.resolvers.factories.useOfferingBuyBackSuccessGenerator
import com.dorbero.invest.di.modules.resolvers.factories.useTradeFloorResolver
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useAccountService
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useAdditionalSettings
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useAppEventsData
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useAppSettingService
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useAsyncDataReader
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useBase64LruCache
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useBitmapStorage
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useHeaderColorGetter
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useMainColorGetter
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useCCS
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useDateUtils
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useHeaderDrawableGetter
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useMainDrawableGetter
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useGPBDatabaseService
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useHexToStringConverter
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useInfoBannerService
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useInstructionService
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useInvestAppInfoService
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useInvestIdeasService
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useMainNotifier
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useMainStringGetter
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useMarketInstrumentFactory
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useMarketInstrumentService
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useMarketModuleDatabaseService
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useMarketService
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useMarketStreamService
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useNewsService
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useOperationHistoryService
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useOrderService
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useRepoOpenTradeService
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useServerData
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useServerTimeService
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useServiceData
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useStorageService
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useStringUtils
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useTouchIdService
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useTradeAccessService
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useTradeSettingService
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useUtilCalculator
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useUtilsService
import com.dorbero.invest.di.modules.resolvers.serviceresolvers.useWebSocket
import com.dorbero.invest.di.services.useLifeTimeStorageService
import com.dorbero.invest.di.services.account.usePortfolioHeaderService
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useActiveOrdersSearchViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useActiveOrdersViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useAgreementViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useAuthorizationViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useBondsViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useChangePasswordViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useContactViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useCouponsAndDividendsDetailsViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useCouponsAndDividendsViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useCurrencyViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useETFViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useFullScreenInfoViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useHeaderViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useHistoryCalendarViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useHistoryFiltersViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useHistoryOfSearchViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useHistoryTransactionsDetailViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useHistoryTransactionsViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useIdeaDetailsViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useIdeasViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useIisViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useIndexViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useInstrumentViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useLoginViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useMarginalViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useMarketSearchViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useMarketViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useMnpViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useMoreViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useNavigationViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useNewOrderAtPriceViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useNewOrderAtRateViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useNewOrderConfirmViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useNewOrderGeneralViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useNewOrderLimitViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useNewOrderMarketViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useNewOrderMoneyConfirmViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useNewOrderMoneyViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useNewOrderStopLimitViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useNewOrderTakeProfitViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useNewsViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useOfferingBuyBackConfirmViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useOfferingBuyBackInfoViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useOfferingBuyBackOrderDetailViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useOfferingBuyBackOrderViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useOfferingBuyBackSelectCurrencyViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useOfferingBuyBackSuccessViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useOrderDetailsViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.usePdfViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.usePlacementViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.usePortfolioInnerPagerViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.usePortfolioOuterPagerViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.usePortfolioViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.usePositionInfoViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useRegistrationViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useRepoCkViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useRepoOpenTradeDetailViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useRepoOpenTradesViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useRequestPasswordViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useReviewNewsViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useReviewViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useSettingsViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useSharesViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useSplashScreenViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useStoriesViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useTouchIdViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useTransferConfirmViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useTransferMoneyViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useTwoFactorViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useWebViewInfoViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useWithdrawalConfirmViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useWithdrawalMoneyViewModel
import com.dorbero.invest.di.modules.resolvers.viewmodelresolvers.useWithdrawalViewModel
import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.dsl.module

/**
 * Gives Koin the Android context and loads the app's modules.
 */
fun KoinApplication.initKoin(context: Context) {
    // androidContext registers the given Context with Koin so that definitions can obtain it
    // through androidContext() when they are resolved. Because the modules only look the context
    // up when something is requested, it just has to be in place before the first lookup, and
    // doing it ahead of loading the modules guarantees that.
    androidContext(context)
    // Both module values are passed in one call and end up in the same application. Their `module`
    // blocks have already run by now: calling initKoin loads this file's class, and its static
    // initializer builds every top-level val first.
    modules(quikModule, viewModelModule)
}

/**
 * A top-level val, so it is created once per process, when this file's class is first loaded, and
 * the same Module instance is handed to Koin on every later initKoin call. `module` runs its block
 * immediately, so each use* call below adds its registrations to this Module at that moment. Koin
 * resolves a definition's dependencies when the type is requested, not when it is declared, so a
 * call listed early may depend on a type registered by a call listed later.
 */
val quikModule = module {
    // This call and the fifteen after it are imported from the resolvers.factories package. The
    // remaining calls in this block come from resolvers.serviceresolvers, except the lifetime
    // storage and portfolio header registrations, which are imported from elsewhere.
    useMarketInstrument()
    useMarketInstrumentFactory()
    useMarketModuleDBDriverFactory()
    useGPBSpecDBDriverFactory()
    useBase64LruCache()
    useBitmapStorage()
    useOfferingBuyBackInfoGenerator()
    useOfferingBuyBackOrderGenerator()
    useOfferingBuyBackConfirmGenerator()
    useOfferingBuyBackSuccessGenerator()
    useOfferingBuyBackOrderDetailGenerator()
    useAccountBalanceCalculator()
    useTradeFloorResolver()
    useCommissionHelper()
    useInstrumentTypeNameHelper()
    useBuyBackOfferingSecModelResolver()
    useCCS()
    useAdditionalSettings()
    useHexToStringConverter()
    useMainStringGetter()
    // If two calls here register the same type with no qualifier, either the later one replaces
    // the earlier or loading fails. Which of these happens depends on Koin's override setting, not
    // on anything in this block.
    useServerData()
    useServiceData()
    useAppEventsData()
    useMainNotifier()
    useUtilsService()
    useDateUtils()
    useStringUtils()
    useMarketModuleDatabaseService()
    useGPBDatabaseService()
    useStorageService()
    useAsyncDataReader()
    useWebSocket()
    useAppSettingService()
    useMarketService()
    useMarketStreamService()
    useTradeAccessService()
    // Imported from com.dorbero.invest.di.services rather than from the serviceresolvers package
    // that its neighbours use, so its definition has to be looked up there.
    useLifeTimeStorageService()
    useMarketInstrumentService()
    useInstructionService()
    useInvestAppInfoService()
    useUtilCalculator()
    useTradeSettingService()
    useAccountService()
    useInvestIdeasService()
    useTouchIdService()
    useServerTimeService()
    useOrderService()
    // Imported from com.dorbero.invest.di.services.account, unlike the calls around it, so changes
    // to this registration are made in that package.
    usePortfolioHeaderService()
    useOperationHistoryService()
    useRepoOpenTradeService()
    useNewsService()
    useInfoBannerService()
    useMainDrawableGetter()
    useMainColorGetter()
    useHeaderColorGetter()
    // Deleting any call in this block leaves its type unregistered. Koin then reports a missing
    // definition only at runtime, when something first requests that type, and not at build time.
    useHeaderDrawableGetter()
}

/**
 * Built the same way as quikModule and at the same moment, when this file's class loads, and every
 * call in it is imported from the resolvers.viewmodelresolvers package. It stays a separate value,
 * but initKoin loads it into the same application as quikModule. As a result, the types registered
 * here can be given anything quikModule registers, whichever order the two are listed in.
 */
val viewModelModule = module {
    // A new registration is added by importing its use* function from the resolver package and
    // calling it inside this block. A function that is imported but never called here registers
    // nothing.
    usePdfViewModel()
    useActiveOrdersViewModel()
    useActiveOrdersSearchViewModel()
    useOrderDetailsViewModel()
    useLoginViewModel()
    useRequestPasswordViewModel()
    useTwoFactorViewModel()
    useChangePasswordViewModel()
    useNavigationViewModel()
    useRepoCkViewModel()
    useSharesViewModel()
    useIndexViewModel()
    useBondsViewModel()
    usePlacementViewModel()
    useCurrencyViewModel()
    useETFViewModel()
    usePortfolioViewModel()
    useMoreViewModel()
    useAgreementViewModel()
    useSettingsViewModel()
    useMnpViewModel()
    useWithdrawalViewModel()
    useContactViewModel()
    usePortfolioOuterPagerViewModel()
    usePortfolioInnerPagerViewModel()
    useIdeasViewModel()
    useSplashScreenViewModel()
    useAuthorizationViewModel()
    useTouchIdViewModel()
    useFullScreenInfoViewModel()
    useWebViewInfoViewModel()
    usePositionInfoViewModel()
    useHistoryOfSearchViewModel()
    useMarketViewModel()
    useMarketSearchViewModel()
    useMarginalViewModel()
    useNewsViewModel()
    // Call order inside this block is only the order in which registrations are added. Because
    // resolution is deferred until a type is requested, grouping or reordering these calls does
    // not change which instance any consumer receives, unless two calls register the same type.
    useNewOrderGeneralViewModel()
    useInstrumentViewModel()
    useReviewViewModel()
    useReviewNewsViewModel()
    useIdeaDetailsViewModel()
    useNewOrderMarketViewModel()
    useNewOrderLimitViewModel()
    useNewOrderStopLimitViewModel()
    useNewOrderTakeProfitViewModel()
    useNewOrderAtPriceViewModel()
    useNewOrderAtRateViewModel()
    useNewOrderMoneyViewModel()
    useNewOrderConfirmViewModel()
    useNewOrderMoneyConfirmViewModel()
    useTransferMoneyViewModel()
    useTransferConfirmViewModel()
    useWithdrawalMoneyViewModel()
    useWithdrawalConfirmViewModel()
    useHistoryTransactionsViewModel()
    useHistoryTransactionsDetailViewModel()
    useHistoryFiltersViewModel()
    useHistoryCalendarViewModel()
    useStoriesViewModel()
    useRepoOpenTradesViewModel()
    useRepoOpenTradeDetailViewModel()
    useCouponsAndDividendsViewModel()
    useCouponsAndDividendsDetailsViewModel()
    useOfferingBuyBackSelectCurrencyViewModel()
    useOfferingBuyBackInfoViewModel()
    useOfferingBuyBackOrderViewModel()
    useOfferingBuyBackConfirmViewModel()
    useOfferingBuyBackSuccessViewModel()
    useOfferingBuyBackOrderDetailViewModel()
    useRegistrationViewModel()
    useIisViewModel()
    // Like the service block, a missing call here only shows up at runtime, when the type it would
    // have registered is first requested from Koin.
    useHeaderViewModel()
}
