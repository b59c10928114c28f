/*
 * Builds the storage set for this service: the init block hands StorageService one storage object
 * per kind of message through registerStorage, all before the constructor returns. Three kinds of
 * storage are used. SimpleStorage and ProxyStorage are generic and need the message ID that
 * msgIDByKClass maps to their type argument, while the custom storages from the customstorages
 * package take only a thread and a notifier. Each storage receives serviceThread, which is not a
 * constructor parameter here, plus a notifier. A message class with no entry in msgIDByKClass
 * makes construction fail with IllegalArgumentException, so an instance exists only when every
 * lookup succeeds.
 */
package com.solnerix.gpbkmmcore.services.jsonparser.gpbstorages

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.Pong
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AskPin
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthAnswer
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthMessage
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthResult
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.SettingsFilesAnswer
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.requestpassword.PswRecovery
import com.solnerix.basekmmcore.quikmessages.inmessages.common.AddClasses
import com.solnerix.basekmmcore.quikmessages.inmessages.common.AnsPublicOffering
import com.solnerix.basekmmcore.quikmessages.inmessages.common.AnswerBinaryReportInstr
import com.solnerix.basekmmcore.quikmessages.inmessages.common.ClassesHasReceived
import com.solnerix.basekmmcore.quikmessages.inmessages.common.CurData
import com.solnerix.basekmmcore.quikmessages.inmessages.common.FxQuote
import com.solnerix.basekmmcore.quikmessages.inmessages.common.FxQuoteStartRes
import com.solnerix.basekmmcore.quikmessages.inmessages.common.Graph
import com.solnerix.basekmmcore.quikmessages.inmessages.common.Quotes
import com.solnerix.basekmmcore.quikmessages.inmessages.common.SecInfo
import com.solnerix.basekmmcore.quikmessages.inmessages.common.ServerMessage
import com.solnerix.basekmmcore.quikmessages.inmessages.common.TrdAcc
import com.solnerix.basekmmcore.quikmessages.inmessages.common.addtionalInfo.AdditionalInfo
import com.solnerix.basekmmcore.quikmessages.inmessages.common.psau.AddSecParams
import com.solnerix.basekmmcore.quikmessages.inmessages.common.psau.Firm
import com.solnerix.basekmmcore.quikmessages.inmessages.common.psau.Firms
import com.solnerix.basekmmcore.quikmessages.inmessages.common.psau.SettleCodes
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.AnswerInitInstrPlugin
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.AnswerInstrCancelReasons
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.AnswerInstrConfirmOTPResult
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.AnswerInstrNeedConfirmOTP
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.AnswerInstrNoteClientData
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.AnswerInstrNoteFormOptions
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.CalcCommissionAndQtyResult
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.CalcCommissionResult
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.DemoAnswer
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InstrNewMonResult
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.QMonitorMessage
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.RegistrationFormAnswer
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.RemoveInvestIdeas
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.ReviewPDF
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.SlideImages
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.UserProfileAnswer
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.LimitHasReceived
import com.solnerix.basekmmcore.quikmessages.inmessages.news.News
import com.solnerix.basekmmcore.quikmessages.inmessages.notifications.NotificationKillResult
import com.solnerix.basekmmcore.quikmessages.inmessages.notifications.NotificationPushReport
import com.solnerix.basekmmcore.quikmessages.inmessages.notifications.NotificationSetResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.KillNegDealResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.KillOrderResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.KillStopOrderResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.NewOrderResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.NewPosOrderResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.NewStopOrderResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.PosOrderKillerResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.TranResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegTrade
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.AnsMarketToLimitPrice
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.AnsQMarginParameter
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.CalcQtyFromVolumeResult
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.FxServiceInfo
import com.solnerix.basekmmcore.quikmessages.inmessages.reports.AnswerReport
import com.solnerix.basekmmcore.quikmessages.inmessages.reports.AnswerRequestReports
import com.solnerix.basekmmcore.quikmessages.outmessages.common.FxNewOrderResult
import com.solnerix.basekmmcore.quikmessages.outmessages.notifications.NotificationSettingsAnswer
import com.solnerix.basekmmcore.storageservice.IStorageNotifier
import com.solnerix.basekmmcore.storageservice.ProxyStorage
import com.solnerix.basekmmcore.storageservice.SimpleStorage
import com.solnerix.basekmmcore.storageservice.StorageService
import com.solnerix.basekmmcore.storageservice.customstorages.BuySellStorage
import com.solnerix.basekmmcore.storageservice.customstorages.DepoLimitStorage
import com.solnerix.basekmmcore.storageservice.customstorages.FutHoldingsStorage
import com.solnerix.basekmmcore.storageservice.customstorages.FutLimitStorage
import com.solnerix.basekmmcore.storageservice.customstorages.InstructionStorage
import com.solnerix.basekmmcore.storageservice.customstorages.MoneyLimitStorage
import com.solnerix.basekmmcore.storageservice.customstorages.NegDealOrderStorage
import com.solnerix.basekmmcore.storageservice.customstorages.NewsBodyStorage
import com.solnerix.basekmmcore.storageservice.customstorages.NotificationStartAnswerStorage
import com.solnerix.basekmmcore.storageservice.customstorages.OrderStorage
import com.solnerix.basekmmcore.storageservice.customstorages.POSOrderStorage
import com.solnerix.basekmmcore.storageservice.customstorages.PortfolioStorage
import com.solnerix.basekmmcore.storageservice.customstorages.ReportStorage
import com.solnerix.basekmmcore.storageservice.customstorages.StopOrderStorage
import com.solnerix.basekmmcore.storageservice.customstorages.TradeStorage
import com.solnerix.basekmmcore.storageservice.customstorages.TradersStorage
import com.solnerix.basekmmcore.storageservice.msgIDByKClass

/**
 * Takes the coroutine context service and the notifier only to pass them on to StorageService. It
 * declares no fields or methods of its own, so everything it adds happens in the init block below.
 */
class GPBStorageService(
    ccs: ICoroutineContextService,
    notifier: IStorageNotifier
) : StorageService(ccs, notifier) {
    /**
     * Kotlin runs the StorageService constructor before this block, so serviceThread and the
     * inherited notifier property are already set when the storages below are built. The block is
     * part of construction, so an exception from any lookup below means the constructor never
     * returns an instance.
     */
    init {
        // SimpleStorage is used for three types: ServerMessage, News and TrdAcc. The ID comes from
        // msgIDByKClass keyed by the KClass. If the map has no ServerMessage entry, the Elvis
        // operator throws, and the message names the class through simpleName. In this init block,
        // this.notifier names the property inherited from StorageService. The bare notifier used
        // by the custom storages further down names the constructor parameter, because in
        // initializers a constructor parameter shadows a member with the same name.
        registerStorage(
            SimpleStorage<ServerMessage>(
                (msgIDByKClass[ServerMessage::class]
                    ?: throw IllegalArgumentException("Wrong class ${ServerMessage::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )
        // The type argument and the KClass key are written separately. If one of them changes, the
        // other must change too, or the storage would be built with the ID of a different class.
        registerStorage(
            SimpleStorage<News>(
                (msgIDByKClass[News::class]
                    ?: throw IllegalArgumentException("Wrong class ${News::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )
        // TrdAcc is the last SimpleStorage. Every registration after this point uses either a
        // custom storage class or ProxyStorage.
        registerStorage(
            SimpleStorage<TrdAcc>(
                (msgIDByKClass[TrdAcc::class]
                    ?: throw IllegalArgumentException("Wrong class ${TrdAcc::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )

        // The custom storages take no message ID argument, so these lines make no msgIDByKClass
        // lookup and raise no IllegalArgumentException of their own. This group registers
        // StopOrderStorage, OrderStorage, POSOrderStorage and NegDealOrderStorage, each with the
        // constructor parameter notifier.
        registerStorage(StopOrderStorage(serviceThread, notifier))
        registerStorage(OrderStorage(serviceThread, notifier))
        registerStorage(POSOrderStorage(serviceThread, notifier))
        registerStorage(NegDealOrderStorage(serviceThread, notifier))

        // DepoLimitStorage, MoneyLimitStorage, FutLimitStorage and FutHoldingsStorage form the
        // next custom group. LimitHasReceived is registered separately, as a ProxyStorage, further
        // down.
        registerStorage(DepoLimitStorage(serviceThread, notifier))
        registerStorage(MoneyLimitStorage(serviceThread, notifier))
        registerStorage(FutLimitStorage(serviceThread, notifier))
        registerStorage(FutHoldingsStorage(serviceThread, notifier))

        // TradeStorage stands alone. NegTrade, from the orders.orders package, gets its own
        // ProxyStorage near the end instead of going through this one.
        registerStorage(TradeStorage(serviceThread, notifier))

        // NewsBodyStorage is a custom storage registered separately from the SimpleStorage of News
        // above, so the two have independent registrations.
        registerStorage(NewsBodyStorage(serviceThread, notifier))
        // BuySellStorage, InstructionStorage and TradersStorage likewise take no message ID here
        // and receive the constructor parameter notifier.
        registerStorage(BuySellStorage(serviceThread, notifier))
        registerStorage(InstructionStorage(serviceThread, notifier))
        registerStorage(TradersStorage(serviceThread, notifier))

        // PortfolioStorage is registered on its own, with the same two arguments as the other
        // custom storages.
        registerStorage(PortfolioStorage(serviceThread, notifier))

        // Of the notification-related registrations, only this one is a custom storage.
        // NotificationSettingsAnswer, NotificationSetResult, NotificationKillResult and
        // NotificationPushReport each use ProxyStorage below.
        registerStorage(NotificationStartAnswerStorage(serviceThread, notifier))

        // ReportStorage is the last custom storage. AnswerReport, AnswerRequestReports and
        // AnswerBinaryReportInstr are registered as ProxyStorage entries instead.
        registerStorage(ReportStorage(serviceThread, notifier))

        // From here to the end of the block, every entry is a ProxyStorage built the same way as
        // the SimpleStorage entries above: type argument, matching KClass key, serviceThread and
        // this.notifier. The lookups run in source order, so the first class without a
        // msgIDByKClass entry is the one named in the exception, and no entry after it is reached.
        registerStorage(
            ProxyStorage<AnswerBinaryReportInstr>(
                (msgIDByKClass[AnswerBinaryReportInstr::class]
                    ?: throw IllegalArgumentException("Wrong class ${AnswerBinaryReportInstr::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )

        // AuthResult comes from the inmessages.auth package, as do AuthAnswer, AuthMessage and
        // AskPin. Those are spread through the list rather than grouped, so searching by type name
        // is the way to find an entry.
        registerStorage(
            ProxyStorage<AuthResult>(
                (msgIDByKClass[AuthResult::class]
                    ?: throw IllegalArgumentException("Wrong class ${AuthResult::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )

        // AddClasses and ClassesHasReceived both come from inmessages.common. Each has its own
        // ProxyStorage keyed by its own lookup, so editing one entry leaves the other untouched.
        registerStorage(
            ProxyStorage<AddClasses>(
                (msgIDByKClass[AddClasses::class]
                    ?: throw IllegalArgumentException("Wrong class ${AddClasses::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )
        registerStorage(
            ProxyStorage<ClassesHasReceived>(
                (msgIDByKClass[ClassesHasReceived::class]
                    ?: throw IllegalArgumentException("Wrong class ${ClassesHasReceived::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )
        // For CurData, the type argument only fixes the generic type. The ID passed as the first
        // argument is whatever the lookup returns for CurData::class.
        registerStorage(
            ProxyStorage<CurData>(
                (msgIDByKClass[CurData::class]
                    ?: throw IllegalArgumentException("Wrong class ${CurData::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )
        registerStorage(
            ProxyStorage<Quotes>(
                (msgIDByKClass[Quotes::class]
                    ?: throw IllegalArgumentException("Wrong class ${Quotes::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )
        // AuthAnswer and AuthMessage from inmessages.auth are registered next. AuthResult and
        // AskPin from the same package have separate entries above and below.
        registerStorage(
            ProxyStorage<AuthAnswer>(
                (msgIDByKClass[AuthAnswer::class]
                    ?: throw IllegalArgumentException("Wrong class ${AuthAnswer::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )
        registerStorage(
            ProxyStorage<AuthMessage>(
                (msgIDByKClass[AuthMessage::class]
                    ?: throw IllegalArgumentException("Wrong class ${AuthMessage::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )
        registerStorage(
            ProxyStorage<Graph>(
                (msgIDByKClass[Graph::class]
                    ?: throw IllegalArgumentException("Wrong class ${Graph::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )
        // Pong is imported from the top-level quikmessages package, not from inmessages. It is
        // still looked up and registered the same way as the other ProxyStorage types.
        registerStorage(
            ProxyStorage<Pong>(
                (msgIDByKClass[Pong::class]
                    ?: throw IllegalArgumentException("Wrong class ${Pong::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )
        registerStorage(
            ProxyStorage<AskPin>(
                (msgIDByKClass[AskPin::class]
                    ?: throw IllegalArgumentException("Wrong class ${AskPin::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )
        // DemoAnswer begins a run of types from inmessages.investor that goes on with
        // UserProfileAnswer, ReviewPDF and RemoveInvestIdeas. LimitHasReceived and PswRecovery,
        // from other packages, sit between them.
        registerStorage(
            ProxyStorage<DemoAnswer>(
                (msgIDByKClass[DemoAnswer::class]
                    ?: throw IllegalArgumentException("Wrong class ${DemoAnswer::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )
        // LimitHasReceived is the only type imported from inmessages.limits. It is a ProxyStorage
        // entry, separate from the four custom limit storages registered earlier.
        registerStorage(
            ProxyStorage<LimitHasReceived>(
                (msgIDByKClass[LimitHasReceived::class]
                    ?: throw IllegalArgumentException("Wrong class ${LimitHasReceived::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )
        // PswRecovery is the one type from the auth.requestpassword subpackage. Its entry differs
        // from its neighbours only in the type argument and the KClass key.
        registerStorage(
            ProxyStorage<PswRecovery>(
                (msgIDByKClass[PswRecovery::class]
                    ?: throw IllegalArgumentException("Wrong class ${PswRecovery::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )
        registerStorage(
            ProxyStorage<UserProfileAnswer>(
                (msgIDByKClass[UserProfileAnswer::class]
                    ?: throw IllegalArgumentException("Wrong class ${UserProfileAnswer::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )
        registerStorage(
            ProxyStorage<ReviewPDF>(
                (msgIDByKClass[ReviewPDF::class]
                    ?: throw IllegalArgumentException("Wrong class ${ReviewPDF::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )
        registerStorage(
            ProxyStorage<RemoveInvestIdeas>(
                (msgIDByKClass[RemoveInvestIdeas::class]
                    ?: throw IllegalArgumentException("Wrong class ${RemoveInvestIdeas::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )

        // SecInfo comes from inmessages.common and follows the same lookup-or-throw pattern as
        // every ProxyStorage entry.
        registerStorage(
            ProxyStorage<SecInfo>(
                (msgIDByKClass[SecInfo::class]
                    ?: throw IllegalArgumentException("Wrong class ${SecInfo::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )

        // AnsMarketToLimitPrice is the first of the types from inmessages.qmargin.
        // AnsQMarginParameter, CalcQtyFromVolumeResult and FxServiceInfo appear later in the
        // block.
        registerStorage(
            ProxyStorage<AnsMarketToLimitPrice>(
                (msgIDByKClass[AnsMarketToLimitPrice::class]
                    ?: throw IllegalArgumentException("Wrong class ${AnsMarketToLimitPrice::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )

        // TranResult begins the result types from inmessages.orders. NewOrderResult,
        // NewStopOrderResult and NewPosOrderResult follow after InstrNewMonResult, and the Kill
        // results come later.
        registerStorage(
            ProxyStorage<TranResult>(
                (msgIDByKClass[TranResult::class]
                    ?: throw IllegalArgumentException("Wrong class ${TranResult::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )

        // InstrNewMonResult comes from inmessages.investor, although it sits among the order
        // results.
        registerStorage(
            ProxyStorage<InstrNewMonResult>(
                (msgIDByKClass[InstrNewMonResult::class]
                    ?: throw IllegalArgumentException("Wrong class ${InstrNewMonResult::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )
        registerStorage(
            ProxyStorage<NewOrderResult>(
                (msgIDByKClass[NewOrderResult::class]
                    ?: throw IllegalArgumentException("Wrong class ${NewOrderResult::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )
        registerStorage(
            ProxyStorage<NewStopOrderResult>(
                (msgIDByKClass[NewStopOrderResult::class]
                    ?: throw IllegalArgumentException("Wrong class ${NewStopOrderResult::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )
        registerStorage(
            ProxyStorage<NewPosOrderResult>(
                (msgIDByKClass[NewPosOrderResult::class]
                    ?: throw IllegalArgumentException("Wrong class ${NewPosOrderResult::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )

        // The inmessages.instructions answers are registered in two groups. AnswerInitInstrPlugin,
        // AnswerInstrCancelReasons, AnswerInstrNoteFormOptions and AnswerInstrNoteClientData come
        // here. The two OTP answers come after RegistrationFormAnswer. All of them are separate
        // from the custom InstructionStorage registered earlier.
        registerStorage(
            ProxyStorage<AnswerInitInstrPlugin>(
                (msgIDByKClass[AnswerInitInstrPlugin::class]
                    ?: throw IllegalArgumentException("Wrong class ${AnswerInitInstrPlugin::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )

        registerStorage(
            ProxyStorage<AnswerInstrCancelReasons>(
                (msgIDByKClass[AnswerInstrCancelReasons::class]
                    ?: throw IllegalArgumentException("Wrong class ${AnswerInstrCancelReasons::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )
        registerStorage(
            ProxyStorage<AnswerInstrNoteFormOptions>(
                (msgIDByKClass[AnswerInstrNoteFormOptions::class]
                    ?: throw IllegalArgumentException("Wrong class ${AnswerInstrNoteFormOptions::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )
        registerStorage(
            ProxyStorage<AnswerInstrNoteClientData>(
                (msgIDByKClass[AnswerInstrNoteClientData::class]
                    ?: throw IllegalArgumentException("Wrong class ${AnswerInstrNoteClientData::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )

        // RegistrationFormAnswer comes from inmessages.investor and separates the two groups of
        // instruction answers.
        registerStorage(
            ProxyStorage<RegistrationFormAnswer>(
                (msgIDByKClass[RegistrationFormAnswer::class]
                    ?: throw IllegalArgumentException("Wrong class ${RegistrationFormAnswer::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )

        // AnswerInstrConfirmOTPResult and AnswerInstrNeedConfirmOTP close the instruction answers
        // and are registered next to each other.
        registerStorage(
            ProxyStorage<AnswerInstrConfirmOTPResult>(
                (msgIDByKClass[AnswerInstrConfirmOTPResult::class]
                    ?: throw IllegalArgumentException("Wrong class ${AnswerInstrConfirmOTPResult::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )
        registerStorage(
            ProxyStorage<AnswerInstrNeedConfirmOTP>(
                (msgIDByKClass[AnswerInstrNeedConfirmOTP::class]
                    ?: throw IllegalArgumentException("Wrong class ${AnswerInstrNeedConfirmOTP::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )

        // NotificationSettingsAnswer, like FxNewOrderResult at the end, is imported from an
        // outmessages package. It is registered exactly like the inbound types, so msgIDByKClass
        // needs an entry for it too.
        registerStorage(
            ProxyStorage<NotificationSettingsAnswer>(
                (msgIDByKClass[NotificationSettingsAnswer::class]
                    ?: throw IllegalArgumentException("Wrong class ${NotificationSettingsAnswer::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )

        // SettingsFilesAnswer comes from inmessages.auth and needs its own msgIDByKClass entry
        // like the rest.
        registerStorage(
            ProxyStorage<SettingsFilesAnswer>(
                (msgIDByKClass[SettingsFilesAnswer::class]
                    ?: throw IllegalArgumentException("Wrong class ${SettingsFilesAnswer::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )

        // AnsQMarginParameter from inmessages.qmargin and QMonitorMessage from inmessages.investor
        // are registered one after the other.
        registerStorage(
            ProxyStorage<AnsQMarginParameter>(
                (msgIDByKClass[AnsQMarginParameter::class]
                    ?: throw IllegalArgumentException("Wrong class ${AnsQMarginParameter::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )
        registerStorage(
            ProxyStorage<QMonitorMessage>(
                (msgIDByKClass[QMonitorMessage::class]
                    ?: throw IllegalArgumentException("Wrong class ${QMonitorMessage::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )

        // KillOrderResult, KillNegDealResult and KillStopOrderResult are registered together.
        // PosOrderKillerResult, from the same orders package, is registered separately near the
        // end.
        registerStorage(
            ProxyStorage<KillOrderResult>(
                (msgIDByKClass[KillOrderResult::class]
                    ?: throw IllegalArgumentException("Wrong class ${KillOrderResult::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )

        registerStorage(
            ProxyStorage<KillNegDealResult>(
                (msgIDByKClass[KillNegDealResult::class]
                    ?: throw IllegalArgumentException("Wrong class ${KillNegDealResult::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )
        registerStorage(
            ProxyStorage<KillStopOrderResult>(
                (msgIDByKClass[KillStopOrderResult::class]
                    ?: throw IllegalArgumentException("Wrong class ${KillStopOrderResult::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )

        // NotificationSetResult and NotificationKillResult, from inmessages.notifications, are
        // registered as a pair.
        registerStorage(
            ProxyStorage<NotificationSetResult>(
                (msgIDByKClass[NotificationSetResult::class]
                    ?: throw IllegalArgumentException("Wrong class ${NotificationSetResult::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )
        registerStorage(
            ProxyStorage<NotificationKillResult>(
                (msgIDByKClass[NotificationKillResult::class]
                    ?: throw IllegalArgumentException("Wrong class ${NotificationKillResult::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )

        // AnswerReport is one of the two types from inmessages.reports. The other,
        // AnswerRequestReports, comes further down.
        registerStorage(
            ProxyStorage<AnswerReport>(
                (msgIDByKClass[AnswerReport::class]
                    ?: throw IllegalArgumentException("Wrong class ${AnswerReport::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )

        // CalcCommissionResult and CalcCommissionAndQtyResult come from inmessages.investor, and
        // CalcQtyFromVolumeResult from inmessages.qmargin. The three are placed together even
        // though their packages differ.
        registerStorage(
            ProxyStorage<CalcCommissionResult>(
                (msgIDByKClass[CalcCommissionResult::class]
                    ?: throw IllegalArgumentException("Wrong class ${CalcCommissionResult::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )
        registerStorage(
            ProxyStorage<CalcCommissionAndQtyResult>(
                (msgIDByKClass[CalcCommissionAndQtyResult::class]
                    ?: throw IllegalArgumentException("Wrong class ${CalcCommissionAndQtyResult::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )
        registerStorage(
            ProxyStorage<CalcQtyFromVolumeResult>(
                (msgIDByKClass[CalcQtyFromVolumeResult::class]
                    ?: throw IllegalArgumentException("Wrong class ${CalcQtyFromVolumeResult::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )

        // NotificationPushReport is the last of the notification types registered through
        // ProxyStorage.
        registerStorage(
            ProxyStorage<NotificationPushReport>(
                (msgIDByKClass[NotificationPushReport::class]
                    ?: throw IllegalArgumentException("Wrong class ${NotificationPushReport::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )

        // AnsPublicOffering comes from inmessages.common.
        registerStorage(
            ProxyStorage<AnsPublicOffering>(
                (msgIDByKClass[AnsPublicOffering::class]
                    ?: throw IllegalArgumentException("Wrong class ${AnsPublicOffering::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )

        registerStorage(
            ProxyStorage<PosOrderKillerResult>(
                (msgIDByKClass[PosOrderKillerResult::class]
                    ?: throw IllegalArgumentException("Wrong class ${PosOrderKillerResult::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )

        // AnswerRequestReports completes the inmessages.reports types.
        registerStorage(
            ProxyStorage<AnswerRequestReports>(
                (msgIDByKClass[AnswerRequestReports::class]
                    ?: throw IllegalArgumentException("Wrong class ${AnswerRequestReports::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )

        // AdditionalInfo is imported from common.addtionalInfo, a subpackage separate from common.
        registerStorage(
            ProxyStorage<AdditionalInfo>(
                (msgIDByKClass[AdditionalInfo::class]
                    ?: throw IllegalArgumentException("Wrong class ${AdditionalInfo::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )

        // SettleCodes, Firm, Firms and AddSecParams are the four types from common.psau. Firm and
        // Firms are distinct classes with separate lookups and separate storages.
        registerStorage(
            ProxyStorage<SettleCodes>(
                (msgIDByKClass[SettleCodes::class]
                    ?: throw IllegalArgumentException("Wrong class ${SettleCodes::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )
        registerStorage(
            ProxyStorage<Firm>(
                (msgIDByKClass[Firm::class]
                    ?: throw IllegalArgumentException("Wrong class ${Firm::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )
        registerStorage(
            ProxyStorage<Firms>(
                (msgIDByKClass[Firms::class]
                    ?: throw IllegalArgumentException("Wrong class ${Firms::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )

        registerStorage(
            ProxyStorage<AddSecParams>(
                (msgIDByKClass[AddSecParams::class]
                    ?: throw IllegalArgumentException("Wrong class ${AddSecParams::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )

        // NegTrade comes from the orders.orders subpackage and is the only type registered from
        // it.
        registerStorage(
            ProxyStorage<NegTrade>(
                (msgIDByKClass[NegTrade::class]
                    ?: throw IllegalArgumentException("Wrong class ${NegTrade::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )

        // SlideImages is the last inmessages.investor type in the block.
        registerStorage(
            ProxyStorage<SlideImages>(
                (msgIDByKClass[SlideImages::class]
                    ?: throw IllegalArgumentException("Wrong class ${SlideImages::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )

        // FxServiceInfo comes from inmessages.qmargin, while the other Fx types around it come
        // from common or outmessages packages.
        registerStorage(
            ProxyStorage<FxServiceInfo>(
                (msgIDByKClass[FxServiceInfo::class]
                    ?: throw IllegalArgumentException("Wrong class ${FxServiceInfo::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )

        // FxQuoteStartRes and FxQuote, both from inmessages.common, are registered next to each
        // other.
        registerStorage(
            ProxyStorage<FxQuoteStartRes>(
                (msgIDByKClass[FxQuoteStartRes::class]
                    ?: throw IllegalArgumentException("Wrong class ${FxQuoteStartRes::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )
        registerStorage(
            ProxyStorage<FxQuote>(
                (msgIDByKClass[FxQuote::class]
                    ?: throw IllegalArgumentException("Wrong class ${FxQuote::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )

        // FxNewOrderResult is the last registration. Once its lookup succeeds, the init block
        // ends, and the constructor returns after registerStorage has been called for every
        // storage in this block.
        registerStorage(
            ProxyStorage<FxNewOrderResult>(
                (msgIDByKClass[FxNewOrderResult::class]
                    ?: throw IllegalArgumentException("Wrong class ${FxNewOrderResult::class.simpleName} .\\ _ /.")),
                serviceThread,
                this.notifier
            )
        )
    }
}
