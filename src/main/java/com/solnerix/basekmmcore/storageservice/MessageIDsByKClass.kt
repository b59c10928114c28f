package com.solnerix.basekmmcore.storageservice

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
import com.solnerix.basekmmcore.quikmessages.inmessages.futures.FutHolding
import com.solnerix.basekmmcore.quikmessages.inmessages.futures.FutLimit
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.AnswerInitInstrPlugin
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.AnswerInstrCancelReasons
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.AnswerInstrConfirmOTPResult
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.AnswerInstrNeedConfirmOTP
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.AnswerInstrNoteClientData
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.AnswerInstrNoteFormOptions
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.Instruction
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.CalcCommissionAndQtyResult
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.CalcCommissionResult
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.DemoAnswer
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InstrNewMonResult
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestInstrumentImage
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestInstrumentsAnswer
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.QMonitorMessage
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.RegistrationFormAnswer
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.RemoveInvestIdeas
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.ReviewPDF
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.SlideImages
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.UserProfileAnswer
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.DepoLimit
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.LimitHasReceived
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.MoneyLimit
import com.solnerix.basekmmcore.quikmessages.inmessages.news.News
import com.solnerix.basekmmcore.quikmessages.inmessages.news.NewsBody
import com.solnerix.basekmmcore.quikmessages.inmessages.notifications.NotificationKillResult
import com.solnerix.basekmmcore.quikmessages.inmessages.notifications.NotificationPushReport
import com.solnerix.basekmmcore.quikmessages.inmessages.notifications.NotificationSetResult
import com.solnerix.basekmmcore.quikmessages.inmessages.notifications.NotificationStartAnswer
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.KillNegDealResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.KillOrderResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.KillStopOrderResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.NewOrderResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.NewPosOrderResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.NewStopOrderResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.PosOrderKillerResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.TranResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegDealOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegTrade
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Order
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.POSOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.StopOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Trade
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.AnsMarketToLimitPrice
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.AnsQMarginParameter
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.BuySell
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.CalcQtyFromVolumeResult
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.FxServiceInfo
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.Portfolio
import com.solnerix.basekmmcore.quikmessages.inmessages.reports.AnswerBinaryReport
import com.solnerix.basekmmcore.quikmessages.inmessages.reports.AnswerReport
import com.solnerix.basekmmcore.quikmessages.inmessages.reports.AnswerRequestReports
import com.solnerix.basekmmcore.quikmessages.outmessages.brokermessages.BrokerMsg
import com.solnerix.basekmmcore.quikmessages.outmessages.brokermessages.Traders
import com.solnerix.basekmmcore.quikmessages.outmessages.common.FxNewOrderResult
import com.solnerix.basekmmcore.quikmessages.outmessages.notifications.NotificationSettingsAnswer
import kotlin.reflect.KClass

// Protocol message ID for each message class
val msgIDByKClass: Map<KClass<*>, Int> = mapOf(
    AddClasses::class to 21000,
    ClassesHasReceived::class to 26000,
    Pong::class to 20008,
    AuthResult::class to 20000,
    AuthAnswer::class to 20006,
    AskPin::class to 20001,
    AuthMessage::class to 20004,
    ServerMessage::class to 20014,
    PswRecovery::class to 20020,
    Order::class to 21001,
    StopOrder::class to 21002,
    POSOrder::class to 21030,
    DepoLimit::class to 21005,
    CurData::class to 21011,
    Quotes::class to 21014,
    MoneyLimit::class to 21004,
    FutLimit::class to 21006,
    FutHolding::class to 21007,
    Trade::class to 21003,
    News::class to 21017,
    NewsBody::class to 21018,
    Graph::class to 21016,
    DemoAnswer::class to 13012,
    LimitHasReceived::class to 21063,
    AnswerInstrNoteClientData::class to 21094,
    AnswerInstrNoteFormOptions::class to 21095,
    InvestInstrumentsAnswer::class to 21060,
    UserProfileAnswer::class to 21062,
    InvestIdeasAnswer::class to 21061,
    ReviewPDF::class to 21064,
    RemoveInvestIdeas::class to 21065,
    TrdAcc::class to 21022,
    SecInfo::class to 21020,
    AnsMarketToLimitPrice::class to 29001,
    AnsQMarginParameter::class to 29002,
    BuySell::class to 21012,
    TranResult::class to 21009,
    AnswerInitInstrPlugin::class to 21090,
    InstrNewMonResult::class to 21092,
    NewOrderResult::class to 22000,
    NewStopOrderResult::class to 22001,
    BrokerMsg::class to 21008,
    NegDealOrder::class to 21025,
    RegistrationFormAnswer::class to 13011,
    AnswerInstrNeedConfirmOTP::class to 21098,
    AnswerInstrConfirmOTPResult::class to 21099,
    Instruction::class to 21091,
    AnswerBinaryReportInstr::class to 21073,
    Traders::class to 26001,
    Portfolio::class to 21013,
    NotificationStartAnswer::class to 21081,
    NotificationSettingsAnswer::class to 21082,
    AnswerInstrCancelReasons::class to 21097,
    QMonitorMessage::class to 20015,
    CalcCommissionResult::class to 23005,
    CalcCommissionAndQtyResult::class to 23007,
    CalcQtyFromVolumeResult::class to 23006,
    NotificationPushReport::class to 22401,
    AnsPublicOffering::class to 21100,
    KillOrderResult::class to 22100,
    KillNegDealResult::class to 22102,
    KillStopOrderResult::class to 22101,
    PosOrderKillerResult::class to 22106,
    NewPosOrderResult::class to 22005,
    AnswerRequestReports::class to 21070,
    AnswerReport::class to 21071,
    AnswerBinaryReport::class to 21072,
    NotificationSetResult::class to 21084,
    NotificationKillResult::class to 21085,
    AdditionalInfo::class to 27001,
    SettingsFilesAnswer::class to 21101,
    AddSecParams::class to 21050,
    Firm::class to 21051,
    Firms::class to 21053,
    SettleCodes::class to 21052,
    NegTrade::class to 21010,
    InvestInstrumentImage::class to 21067,
    SlideImages::class to 21066,
    FxServiceInfo::class to 21019,
    FxQuote::class to 21021,
    FxQuoteStartRes::class to 21015,
    FxNewOrderResult::class to 22004
)
