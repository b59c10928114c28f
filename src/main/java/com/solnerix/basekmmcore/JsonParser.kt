/*
 * Converts protocol messages between typed Kotlin objects and JSON strings through one shared
 * kotlinx.serialization Json instance. Incoming text goes through parseJSON: getMsgID reads the
 * numeric id, inMsgMap picks a decoding lambda by that id, and the result is returned as a
 * QUIKMessageIn. Outgoing objects go through convertObject, which picks an encoding lambda from
 * outMsgMap by the object's msgID. Each lambda calls a small per-type helper that names the
 * concrete class, so the reified encode and decode use that class's own serializer. Unknown ids
 * give null in both directions, while malformed JSON or a mismatched class throws.
 */
package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.MsgID
import com.solnerix.basekmmcore.quikmessages.Ping
import com.solnerix.basekmmcore.quikmessages.Pong
import com.solnerix.basekmmcore.quikmessages.QUIKMessage
import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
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
import com.solnerix.basekmmcore.quikmessages.inmessages.notifications.NotificationSettingsRequest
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
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.QMarginParam
import com.solnerix.basekmmcore.quikmessages.inmessages.reports.AnswerBinaryReport
import com.solnerix.basekmmcore.quikmessages.inmessages.reports.AnswerReport
import com.solnerix.basekmmcore.quikmessages.inmessages.reports.AnswerRequestReports
import com.solnerix.basekmmcore.quikmessages.outmessages.Disconnect
import com.solnerix.basekmmcore.quikmessages.outmessages.auth.Ask2FA
import com.solnerix.basekmmcore.quikmessages.outmessages.auth.Logon
import com.solnerix.basekmmcore.quikmessages.outmessages.auth.PinAnswer
import com.solnerix.basekmmcore.quikmessages.outmessages.brokermessages.BrokerMessageAnswer
import com.solnerix.basekmmcore.quikmessages.outmessages.brokermessages.BrokerMsg
import com.solnerix.basekmmcore.quikmessages.outmessages.brokermessages.Traders
import com.solnerix.basekmmcore.quikmessages.outmessages.brokermessages.TradersReq
import com.solnerix.basekmmcore.quikmessages.outmessages.common.AdditionalInfoRequest
import com.solnerix.basekmmcore.quikmessages.outmessages.common.AskPublicOffering
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStart
import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStop
import com.solnerix.basekmmcore.quikmessages.outmessages.common.FxNewOrderResult
import com.solnerix.basekmmcore.quikmessages.outmessages.common.LogError
import com.solnerix.basekmmcore.quikmessages.outmessages.common.SecInfoRequest
import com.solnerix.basekmmcore.quikmessages.outmessages.common.StartFxQuote
import com.solnerix.basekmmcore.quikmessages.outmessages.common.StartGraph
import com.solnerix.basekmmcore.quikmessages.outmessages.common.StartQuote
import com.solnerix.basekmmcore.quikmessages.outmessages.common.StopFxQuote
import com.solnerix.basekmmcore.quikmessages.outmessages.common.StopGraph
import com.solnerix.basekmmcore.quikmessages.outmessages.common.StopQuote
import com.solnerix.basekmmcore.quikmessages.outmessages.instructions.AskCancelReasons
import com.solnerix.basekmmcore.quikmessages.outmessages.instructions.AskDenyInstruction
import com.solnerix.basekmmcore.quikmessages.outmessages.instructions.AskInitInstrPlugin
import com.solnerix.basekmmcore.quikmessages.outmessages.instructions.AskInstrConfirmOTP
import com.solnerix.basekmmcore.quikmessages.outmessages.instructions.AskInstrNoteClientData
import com.solnerix.basekmmcore.quikmessages.outmessages.instructions.AskInstrNoteFormOptions
import com.solnerix.basekmmcore.quikmessages.outmessages.instructions.AskInstrNoteFormOptionsStartInit
import com.solnerix.basekmmcore.quikmessages.outmessages.instructions.AskInstrOTP
import com.solnerix.basekmmcore.quikmessages.outmessages.instructions.AskInstructions
import com.solnerix.basekmmcore.quikmessages.outmessages.instructions.NewInstruction
import com.solnerix.basekmmcore.quikmessages.outmessages.investor.AskCalcComissionAndQty
import com.solnerix.basekmmcore.quikmessages.outmessages.investor.AskCalcCommission
import com.solnerix.basekmmcore.quikmessages.outmessages.investor.AskInvestIdeas
import com.solnerix.basekmmcore.quikmessages.outmessages.investor.AskInvestInstrumentImage
import com.solnerix.basekmmcore.quikmessages.outmessages.investor.AskInvestInstruments
import com.solnerix.basekmmcore.quikmessages.outmessages.investor.DemoReq
import com.solnerix.basekmmcore.quikmessages.outmessages.investor.GetReviewPDF
import com.solnerix.basekmmcore.quikmessages.outmessages.investor.GetSlideImages
import com.solnerix.basekmmcore.quikmessages.outmessages.investor.ProfileSaveReq
import com.solnerix.basekmmcore.quikmessages.outmessages.news.NewsBodyRequest
import com.solnerix.basekmmcore.quikmessages.outmessages.notifications.NotificationAskPushReport
import com.solnerix.basekmmcore.quikmessages.outmessages.notifications.NotificationKill
import com.solnerix.basekmmcore.quikmessages.outmessages.notifications.NotificationSet
import com.solnerix.basekmmcore.quikmessages.outmessages.notifications.NotificationSettingsAnswer
import com.solnerix.basekmmcore.quikmessages.outmessages.notifications.NotificationSettingsSet
import com.solnerix.basekmmcore.quikmessages.outmessages.notifications.NotificationStart
import com.solnerix.basekmmcore.quikmessages.outmessages.orders.AskFirm
import com.solnerix.basekmmcore.quikmessages.outmessages.orders.AskFirms
import com.solnerix.basekmmcore.quikmessages.outmessages.orders.AskSettleCodes
import com.solnerix.basekmmcore.quikmessages.outmessages.orders.FxOrder
import com.solnerix.basekmmcore.quikmessages.outmessages.orders.NegDealKiller
import com.solnerix.basekmmcore.quikmessages.outmessages.orders.NewOrder
import com.solnerix.basekmmcore.quikmessages.outmessages.orders.NewPOSOrder
import com.solnerix.basekmmcore.quikmessages.outmessages.orders.NewStopOrder
import com.solnerix.basekmmcore.quikmessages.outmessages.orders.OrderKiller
import com.solnerix.basekmmcore.quikmessages.outmessages.orders.PosOrderKiller
import com.solnerix.basekmmcore.quikmessages.outmessages.orders.StopOrderKiller
import com.solnerix.basekmmcore.quikmessages.outmessages.qmargin.AskCalcBuysell
import com.solnerix.basekmmcore.quikmessages.outmessages.qmargin.AskCalcQtyFromVolume
import com.solnerix.basekmmcore.quikmessages.outmessages.qmargin.AskMarketToLimitPrice
import com.solnerix.basekmmcore.quikmessages.outmessages.qmargin.AskQMarginParameter
import com.solnerix.basekmmcore.quikmessages.outmessages.qmargin.BuySellStart
import com.solnerix.basekmmcore.quikmessages.outmessages.qmargin.BuySellStop
import com.solnerix.basekmmcore.quikmessages.outmessages.qmargin.FxCurrPairStart
import com.solnerix.basekmmcore.quikmessages.outmessages.qmargin.PortfolioStart
import com.solnerix.basekmmcore.quikmessages.outmessages.qmargin.QMarginParams
import com.solnerix.basekmmcore.quikmessages.outmessages.reports.AskReport
import com.solnerix.basekmmcore.quikmessages.outmessages.reports.AskRequestReports
import com.solnerix.basekmmcore.quikmessages.outmessages.requestpassword.PswRecoveryUserData
import com.solnerix.basekmmcore.quikmessages.outmessages.requestpassword.PswRequestCreateData

import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The class is abstract, so only a subclass can be instantiated. Its state is jsonTool and the two
 * id tables, all built when an instance is constructed. Both tables are open, so a subclass can
 * replace either one. The in and out tables use separate id ranges: incoming ids such as 21001 and
 * outgoing ids such as 11014 never meet in one map, so the same number may mean different things
 * in each direction.
 */
abstract class JsonParser {
    /**
     * Every encode and decode path in the class goes through this one configured instance. It is
     * public because the public inline reified helpers below read it, and Kotlin forbids a public
     * inline function from touching non-public members. With ignoreUnknownKeys, getMsgID can read
     * a full message into MsgID and skip every other field. Likewise a message class needs to
     * declare only the fields it uses, and extra server fields are dropped instead of raising an
     * error.
     */
    val jsonTool: Json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true // out-messages keep msgid (a default); decoding is unaffected
    }

    /** хеш-таблица для преобразования call (в виде Json строки) в объект */
    open val inMsgMap = hashMapOf<Int, (String) -> Any>(
        20000 to { s: String -> decodeAuthResult(s) },
        20001 to { s: String -> decodeAskPin(s) },
        20004 to { s: String -> decodeAuthMessage(s) },
        20006 to { s: String -> decodeAuthAnswer(s) },
        20008 to { s: String -> decodePong(s) },
        21101 to { s: String -> decodeSettingsFilesAnswer(s) },
        21000 to { s: String -> decodeAddClasses(s) },
        26000 to { s: String -> decodeClassesHasReceived(s) },
        20014 to { s: String -> decodeServerMessage(s) },
        20020 to { s: String -> decodePswRecovery(s) },
        21001 to { s: String -> decodeOrder(s) },
        21002 to { s: String -> decodeStopOrder(s) },
        21030 to { s: String -> decodePOSOrder(s) },
        21005 to { s: String -> decodeDepoLimit(s) },
        21011 to { s: String -> decodeCurData(s) },
        21014 to { s: String -> decodeQuotes(s) },
        21004 to { s: String -> decodeMoneyLimit(s) },
        21006 to { s: String -> decodeFutLimit(s) },
        21007 to { s: String -> decodeFutHolding(s) },
        21003 to { s: String -> decodeTrade(s) },
        21017 to { s: String -> decodeNews(s) },
        21018 to { s: String -> decodeNewsBody(s) },
        21016 to { s: String -> decodeGraph(s) },
        13012 to { s: String -> decodeDemoAnswer(s) },
        21063 to { s: String -> decodeLimitHasReceived(s) },
        21094 to { s: String -> decodeAnswerInstrNoteClientData(s) },
        21095 to { s: String -> decodeAnswerInstrNoteFormOptions(s) },
        21060 to { s: String -> decodeInvestInstrumentsAnswer(s) },
        21062 to { s: String -> decodeUserProfileAnswer(s) },
        21061 to { s: String -> decodeInvestIdeasAnswer(s) },
        21064 to { s: String -> decodeReviewPDF(s) },
        21065 to { s: String -> decodeRemoveInvestIdeas(s) },
        21022 to { s: String -> decodeTrdAcc(s) },
        21020 to { s: String -> decodeSecInfo(s) },
        29001 to { s: String -> decodeAnsMarketToLimitPrice(s) },
        29002 to { s: String -> decodeAnsQMarginParameter(s) },
        21012 to { s: String -> decodeBuySell(s) },
        21009 to { s: String -> decodeTranResult(s) },
        21090 to { s: String -> decodeAnswerInitInstrPlugin(s) },
        21092 to { s: String -> decodeInstrNewMonResult(s) },
        22000 to { s: String -> decodeNewOrderResult(s) },
        22001 to { s: String -> decodeNewStopOrderResult(s) },
        21008 to { s: String -> decodeBrokerMsg(s) },
        21025 to { s: String -> decodeNegDealOrder(s) },
        13011 to { s: String -> decodeRegistrationFormAnswer(s) },
        21098 to { s: String -> decodeAnswerInstrNeedConfirmOTP(s) },
        21099 to { s: String -> decodeAnswerInstrConfirmOTPResult(s) },
        21091 to { s: String -> decodeInstruction(s) },
        21073 to { s: String -> decodeAnswerBinaryReportInstr(s) },
        26001 to { s: String -> decodeTraders(s) },
        21013 to { s: String -> decodePortfolio(s) },
        21081 to { s: String -> decodeNotificationStartAnswer(s) },
        21082 to { s: String -> decodeNotificationSettingsAnswer(s) },
        21097 to { s: String -> decodeAnswerInstrCancelReasons(s) },
        20015 to { s: String -> decodeQMonitorMessage(s) },
        23005 to { s: String -> decodeCalcCommissionResult(s) },
        23007 to { s: String -> decodeCalcQtyResult(s) },
        23006 to { s: String -> decodeCalcQtyFromVolumeResult(s) },
        22401 to { s: String -> decodeNotificationPushReport(s) },
        21100 to { s: String -> decodeAnsPublicOffering(s) },
        22100 to { s: String -> decodeKillOrderResult(s) },
        22102 to { s: String -> decodeKillNegDealResult(s) },
        22101 to { s: String -> decodeKillStopOrderResult(s) },
        22106 to { s: String -> decodePosOrderKillerResult(s) },
        22005 to { s: String -> decodeNewPosOrderResult(s) },
        21070 to { s: String -> decodeAnswerRequestReports(s) },
        21071 to { s: String -> decodeAnswerReport(s) },
        21072 to { s: String -> decodeAnswerBinaryReport(s) },
        21084 to { s: String -> decodeNotificationSetResult(s) },
        21085 to { s: String -> decodeNotificationKillResult(s) },
        27001 to { s: String -> decodeAdditionalInfo(s) },
        21050 to { s: String -> decodeAddSecParams(s) },
        21051 to { s: String -> decodeFirm(s) },
        21053 to { s: String -> decodeFirms(s) },
        21052 to { s: String -> decodeSettleCodes(s) },
        21010 to { s: String -> decodeNegTrade(s) },
        21067 to { s: String -> decodeInvestInstrumentImage(s) },
        21066 to { s: String -> decodeSlideImages(s) },
        21019 to { s: String -> decodeFxServiceInfo(s) },
        21021 to { s: String -> decodeFxQuote(s) },
        21015 to { s: String -> decodeFxQuoteStartRes(s) },
        22004 to { s: String -> decodeFxNewOrderResult(s) },
    )

    /** хеш-таблица для преобразования объекта в call (в виде Json строки) */
    open val outMsgMap = hashMapOf<Int, (QUIKMessageOut) -> String>(
        10000 to { o: QUIKMessageOut -> encodeLogon(o) },
        10001 to { o: QUIKMessageOut -> encodePinAnswer(o) },
        10006 to { o: QUIKMessageOut -> encodeDisconnect(o) },
        10008 to { o: QUIKMessageOut -> encodePing(o) },
        13003 to { o: QUIKMessageOut -> encodeAsk2FA(o) },
        10020 to { o: QUIKMessageOut -> encodePswRecoveryUserData(o) },
        13100 to { o: QUIKMessageOut -> encodePswRequestCreateData(o) },
        10007 to { o: QUIKMessageOut -> encodeLogError(o) },
        11090 to { o: QUIKMessageOut -> encodeAskInitInstrPlugin(o) },
        11096 to { o: QUIKMessageOut -> encodeNewInstruction(o) },
        11011 to { o: QUIKMessageOut -> encodeCurDataStart(o) },
        11111 to { o: QUIKMessageOut -> encodeCurDataStop(o) },
        11091 to { o: QUIKMessageOut -> encodeAskInstructions(o) },
        11014 to { o: QUIKMessageOut -> encodeStartQuote(o) },
        11114 to { o: QUIKMessageOut -> encodeStopQuote(o) },
        11017 to { o: QUIKMessageOut -> encodeNewsStart(o) },
        11117 to { o: QUIKMessageOut -> encodeNewsStop(o) },
        11018 to { o: QUIKMessageOut -> encodeNewsBodyRequest(o) },
        11016 to { o: QUIKMessageOut -> encodeStartGraph(o) },
        11116 to { o: QUIKMessageOut -> encodeStopGraph(o) },
        12000 to { o: QUIKMessageOut -> encodeNewOrder(o) },
        12001 to { o: QUIKMessageOut -> encodeNewStopOrder(o) },
        12005 to { o: QUIKMessageOut -> encodeNewPOSOrder(o) },
        13005 to { o: QUIKMessageOut -> encodeAskCalcCommission(o) },
        13007 to { o: QUIKMessageOut -> encodeAskCalcQty(o) },
        13006 to { o: QUIKMessageOut -> encodeAskCalcQtyFromVolume(o) },
        13002 to { o: QUIKMessageOut -> encodeDemoReq(o) },
        10005 to { o: QUIKMessageOut -> encodeProfileSaveReq(o) },
        11061 to { o: QUIKMessageOut -> encodeAskInvestIdeas(o) },
        11064 to { o: QUIKMessageOut -> encodeGetReviewPDF(o) },
        11060 to { o: QUIKMessageOut -> encodeAskInvestInstruments(o) },
        11020 to { o: QUIKMessageOut -> encodeSecInfoRequest(o) },
        12100 to { o: QUIKMessageOut -> encodeOrderKiller(o) },
        12106 to { o: QUIKMessageOut -> encodePosOrderKiller(o) },
        12102 to { o: QUIKMessageOut -> encodeNegDealKiller(o) },
        13004 to { o: QUIKMessageOut -> encodeAskCalcBuysell(o) },
        19001 to { o: QUIKMessageOut -> encodeAskMarketToLimitPrice(o) },
        19002 to { o: QUIKMessageOut -> encodeAskQMarginParameter(o) },
        11094 to { o: QUIKMessageOut -> encodeAskInstrNoteClientData(o) },
        11098 to { o: QUIKMessageOut -> encodeAskInstrOTP(o) },
        11099 to { o: QUIKMessageOut -> encodeAskInstrConfirmOTP(o) },
        11013 to { o: QUIKMessageOut -> encodePortfolioStart(o) },
        10010 to { o: QUIKMessageOut -> encodeQMarginParams(o) },
        11083 to { o: QUIKMessageOut -> encodeNotificationSettingsSet(o) },
        11082 to { o: QUIKMessageOut -> encodeNotificationSettingsRequest(o) },
        11081 to { o: QUIKMessageOut -> encodeNotificationStart(o) },
        11085 to { o: QUIKMessageOut -> encodeNotificationKill(o) },
        11012 to { o: QUIKMessageOut -> encodeBuySellStart(o) },
        11112 to { o: QUIKMessageOut -> encodeBuySellStop(o) },
        11084 to { o: QUIKMessageOut -> encodeNotificationSet(o) },
        12101 to { o: QUIKMessageOut -> encodeStopOrderKiller(o) },
        11093 to { o: QUIKMessageOut -> encodeAskDenyInstruction(o) },
        11097 to { o: QUIKMessageOut -> encodeAskCancelReasons(o) },
        12401 to { o: QUIKMessageOut -> encodeNotificationAskPushReport(o) },
        11100 to { o: QUIKMessageOut -> encodeAskPublicOffering(o) },
        16001 to { o: QUIKMessageOut -> encodeTradersReq(o) },
        11008 to { o: QUIKMessageOut -> encodeBrokerMessageAnswer(o) },
        11070 to { o: QUIKMessageOut -> encodeAskRequestReports(o) },
        11071 to { o: QUIKMessageOut -> encodeAskReport(o) },
        17001 to { o: QUIKMessageOut -> encodeAdditionalInfoRequest(o) },
        11095 to { o: QUIKMessageOut -> encodeAskInstrNoteFormOptions(o) },
        11051 to { o: QUIKMessageOut -> encodeAskFirm(o) },
        11053 to { o: QUIKMessageOut -> encodeAskFirms(o) },
        11052 to { o: QUIKMessageOut -> encodeAskSettleCodes(o) },
        11067 to { o: QUIKMessageOut -> encodeAskInvestInstrumentImage(o) },
        11066 to { o: QUIKMessageOut -> encodeGetSlideImages(o) },
        11019 to { o: QUIKMessageOut -> encodeFxCurrPairStart(o) },
        11015 to { o: QUIKMessageOut -> encodeStartFxQuote(o) },
        11115 to { o: QUIKMessageOut -> encodeStopFxQuote(o) },
        12004 to { o: QUIKMessageOut -> encodeFxOrder(o) },
    )

    /**
     * T is fixed at each call site because the function is inline and reified. A caller must
     * therefore pass a value whose static type is the concrete serializable class. Otherwise the
     * serializer is looked up for the wider declared type, not for the runtime class.
     * Serialization errors propagate to the caller.
     */
    inline fun <reified T> encode(obj: T): String = jsonTool.encodeToString(obj)

    /**
     * The target class comes from the type argument, so the caller must state it, as in
     * decode<Order>(s). Malformed JSON, or a required property missing from the input, throws
     * instead of returning null. Keys the class does not declare are ignored, because jsonTool
     * sets ignoreUnknownKeys.
     */
    inline fun <reified T> decode(json: String): T = jsonTool.decodeFromString(json)

    /**
     * This is a non-throwing variant of encode. runCatching catches any exception thrown during
     * serialization and turns it into null, so a caller cannot tell which failure occurred.
     */
    inline fun <reified T> encodeToStringOrNull(obj: T): String? =
        runCatching { jsonTool.encodeToString(obj) }.getOrNull()

    /**
     * A null input returns null at once, and no decoding is attempted. A non-null string that
     * fails to decode as T also gives null, since the exception is caught by runCatching. As a
     * result, empty or invalid text and a missing value look the same to the caller.
     */
    inline fun <reified T> decodeFromStringOrNull(json: String?): T? =
        json?.let { runCatching { jsonTool.decodeFromString<T>(it) }.getOrNull() }

    /**
     * outMsgMap registers this under 13007. The function name differs from the class it casts to:
     * it casts to AskCalcComissionAndQty. As in every encoder here, the cast gives encode a
     * concrete static type, so that class's serializer is chosen. A value of any other class
     * throws ClassCastException.
     */
    internal fun encodeAskCalcQty(entity: QUIKMessageOut) =
        encode((entity as AskCalcComissionAndQty))

    /**
     * Registered under 11097. The cast picks the AskCancelReasons serializer and throws
     * ClassCastException for any other class.
     */
    internal fun encodeAskCancelReasons(entity: QUIKMessageOut) =
        encode((entity as AskCancelReasons))

    /**
     * Registered under 11093. The cast selects the AskDenyInstruction serializer for encode.
     */
    internal fun encodeAskDenyInstruction(entity: QUIKMessageOut) =
        encode((entity as AskDenyInstruction))

    /**
     * Registered under 11090. The matching incoming id 21090 is decoded by
     * decodeAnswerInitInstrPlugin.
     */
    internal fun encodeAskInitInstrPlugin(entity: QUIKMessageOut) =
        encode((entity as AskInitInstrPlugin))

    /**
     * Registered under 11099. Incoming id 21099 is handled by decodeAnswerInstrConfirmOTPResult.
     */
    internal fun encodeAskInstrConfirmOTP(entity: QUIKMessageOut) =
        encode((entity as AskInstrConfirmOTP))

    /**
     * Registered under 11094. Incoming id 21094 is handled by decodeAnswerInstrNoteClientData.
     */
    internal fun encodeAskInstrNoteClientData(entity: QUIKMessageOut) =
        encode((entity as AskInstrNoteClientData))

    /**
     * The subtype check comes first, so an AskInstrNoteFormOptionsStartInit is written by its own
     * serializer through the smart cast. Any other value must be an AskInstrNoteFormOptions, or
     * the cast throws ClassCastException.
     */
    internal fun encodeAskInstrNoteFormOptions(entity: QUIKMessageOut) =
        when (entity) {
            is AskInstrNoteFormOptionsStartInit -> encode(entity)
            else -> encode(entity as AskInstrNoteFormOptions)
        }

    /**
     * Registered under 11098. The cast requires an AskInstrOTP, and any other class throws.
     */
    internal fun encodeAskInstrOTP(entity: QUIKMessageOut) =
        encode((entity as AskInstrOTP))

    /**
     * Registered under 11091. Incoming id 21091 is decoded by decodeInstruction.
     */
    internal fun encodeAskInstructions(entity: QUIKMessageOut) =
        encode((entity as AskInstructions))

    /**
     * Registered under 11096. The cast selects the NewInstruction serializer.
     */
    internal fun encodeNewInstruction(entity: QUIKMessageOut) =
        encode((entity as NewInstruction))


    /**
     * Registered under 10006. Like every encoder here, it is reached only through convertObject
     * when the object's msgID equals that key.
     */
    internal fun encodeDisconnect(entity: QUIKMessageOut) =
        encode((entity as Disconnect))

    /**
     * Registered under 11100. Incoming id 21100 is decoded by decodeAnsPublicOffering.
     */
    internal fun encodeAskPublicOffering(entity: QUIKMessageOut) =
        encode((entity as AskPublicOffering))

    /**
     * Registered under 17001. Incoming id 27001 is decoded by decodeAdditionalInfo.
     */
    internal fun encodeAdditionalInfoRequest(entity: QUIKMessageOut) =
        encode((entity as AdditionalInfoRequest))

    /**
     * Registered under 11018. Incoming id 21018 is decoded by decodeNewsBody.
     */
    internal fun encodeNewsBodyRequest(entity: QUIKMessageOut) =
        encode((entity as NewsBodyRequest))

    /**
     * Registered under 12401. Incoming id 22401 is decoded by decodeNotificationPushReport.
     */
    internal fun encodeNotificationAskPushReport(entity: QUIKMessageOut) =
        encode((entity as NotificationAskPushReport))

    /**
     * Registered under 11085. Incoming id 21085 is decoded by decodeNotificationKillResult.
     */
    internal fun encodeNotificationKill(entity: QUIKMessageOut) =
        encode((entity as NotificationKill))
    /**
     * Registered under 11084. Incoming id 21084 is decoded by decodeNotificationSetResult.
     */
    internal fun encodeNotificationSet(entity: QUIKMessageOut) =
        encode((entity as NotificationSet))
    /**
     * Registered under 11081. Incoming id 21081 is decoded by decodeNotificationStartAnswer.
     */
    internal fun encodeNotificationStart(entity: QUIKMessageOut) =
        encode((entity as NotificationStart))
    /**
     * Registered under 11082. The cast requires the object to be a NotificationSettingsRequest.
     */
    internal fun encodeNotificationSettingsRequest(entity: QUIKMessageOut) =
        encode((entity as NotificationSettingsRequest))
    /**
     * Registered under 11083. The cast selects the NotificationSettingsSet serializer.
     */
    internal fun encodeNotificationSettingsSet(entity: QUIKMessageOut) =
        encode((entity as NotificationSettingsSet))

    /**
     * Registered under 16001. Incoming id 26001 is decoded by decodeTraders.
     */
    internal fun encodeTradersReq(entity: QUIKMessageOut) =
        encode((entity as TradersReq))

    /**
     * Registered under 11020. Incoming id 21020 is decoded by decodeSecInfo.
     */
    internal fun encodeSecInfoRequest(entity: QUIKMessageOut) =
        encode((entity as SecInfoRequest))

    /**
     * Registered under 10005. The cast requires a ProfileSaveReq.
     */
    internal fun encodeProfileSaveReq(entity: QUIKMessageOut) =
        encode((entity as ProfileSaveReq))

    /**
     * Registered under 11064. Incoming id 21064 is decoded by decodeReviewPDF.
     */
    internal fun encodeGetReviewPDF(entity: QUIKMessageOut) =
        encode((entity as GetReviewPDF))

    /**
     * Registered under 11066. Incoming id 21066 is decoded by decodeSlideImages.
     */
    internal fun encodeGetSlideImages(entity: QUIKMessageOut) =
        encode((entity as GetSlideImages))

    /**
     * Registered under 11067. Incoming id 21067 is decoded by decodeInvestInstrumentImage.
     */
    internal fun encodeAskInvestInstrumentImage(entity: QUIKMessageOut) =
        encode(entity as AskInvestInstrumentImage)

    /**
     * Registered under 11071. Incoming id 21071 is decoded by decodeAnswerReport.
     */
    internal fun encodeAskReport(entity: QUIKMessageOut) =
        encode(entity as AskReport)
    /**
     * Registered under 11070. Incoming id 21070 is decoded by decodeAnswerRequestReports.
     */
    internal fun encodeAskRequestReports(entity: QUIKMessageOut) =
        encode(entity as AskRequestReports)

    /**
     * Registered under 10020. Incoming id 20020 is decoded by decodePswRecovery.
     */
    internal fun encodePswRecoveryUserData(entity: QUIKMessageOut) =
        encode((entity as PswRecoveryUserData))

    /**
     * Registered under 13100. The cast selects the PswRequestCreateData serializer.
     */
    internal fun encodePswRequestCreateData(entity: QUIKMessageOut) =
        encode((entity as PswRequestCreateData))

    /**
     * Registered under 11008. Incoming id 21008 is decoded by decodeBrokerMsg.
     */
    internal fun encodeBrokerMessageAnswer(entity: QUIKMessageOut) =
        encode((entity as BrokerMessageAnswer))

    /**
     * Registered under 11013. Incoming id 21013 is decoded by decodePortfolio.
     */
    internal fun encodePortfolioStart(entity: QUIKMessageOut) =
        encode((entity as PortfolioStart))

    /**
     * Registered under 10010. This goes through the id table, unlike the QMarginParam map helpers
     * at the end of the class.
     */
    internal fun encodeQMarginParams(entity: QUIKMessageOut) =
        encode((entity as QMarginParams))

    /**
     * Registered under 19002. Incoming id 29002 is decoded by decodeAnsQMarginParameter.
     */
    internal fun encodeAskQMarginParameter(entity: QUIKMessageOut) =
        encode((entity as AskQMarginParameter))

    /**
     * Registered under 13006. Incoming id 23006 is decoded by decodeCalcQtyFromVolumeResult.
     */
    internal fun encodeAskCalcQtyFromVolume(entity: QUIKMessageOut) =
        encode((entity as AskCalcQtyFromVolume))

    /**
     * Registered under 13004. The cast requires an AskCalcBuysell.
     */
    internal fun encodeAskCalcBuysell(entity: QUIKMessageOut) =
        encode((entity as AskCalcBuysell))

    /**
     * Registered under 13005. Incoming id 23005 is decoded by decodeCalcCommissionResult.
     */
    internal fun encodeAskCalcCommission(entity: QUIKMessageOut) =
        encode((entity as AskCalcCommission))

    /**
     * Registered under 11051. Incoming id 21051 is decoded by decodeFirm.
     */
    internal fun encodeAskFirm(entity: QUIKMessageOut) =
        encode((entity as AskFirm))

    /**
     * Registered under 11061. Incoming id 21061 is decoded by decodeInvestIdeasAnswer.
     */
    internal fun encodeAskInvestIdeas(entity: QUIKMessageOut) =
        encode((entity as AskInvestIdeas))

    /**
     * Registered under 11053. Incoming id 21053 is decoded by decodeFirms.
     */
    internal fun encodeAskFirms(entity: QUIKMessageOut) =
        encode((entity as AskFirms))

    /**
     * Registered under 11060. Incoming id 21060 is decoded by decodeInvestInstrumentsAnswer.
     */
    internal fun encodeAskInvestInstruments(entity: QUIKMessageOut) =
        encode((entity as AskInvestInstruments))

    /**
     * Registered under 19001. Incoming id 29001 is decoded by decodeAnsMarketToLimitPrice.
     */
    internal fun encodeAskMarketToLimitPrice(entity: QUIKMessageOut) =
        encode((entity as AskMarketToLimitPrice))

    /**
     * Registered under 11052. Incoming id 21052 is decoded by decodeSettleCodes.
     */
    internal fun encodeAskSettleCodes(entity: QUIKMessageOut) =
        encode((entity as AskSettleCodes))

    /**
     * Registered under 11012. Its stop counterpart uses 11112, exactly 100 higher, the same
     * pattern as the other start and stop pairs in outMsgMap.
     */
    internal fun encodeBuySellStart(entity: QUIKMessageOut) =
        encode((entity as BuySellStart))

    /**
     * Registered under 11112, which is 100 above BuySellStart's 11012.
     */
    internal fun encodeBuySellStop(entity: QUIKMessageOut) =
        encode((entity as BuySellStop))

    /**
     * Registered under 11011. Its stop counterpart uses 11111.
     */
    internal fun encodeCurDataStart(entity: QUIKMessageOut) =
        encode((entity as CurDataStart))

    /**
     * Registered under 11111, which is 100 above CurDataStart.
     */
    internal fun encodeCurDataStop(entity: QUIKMessageOut) =
        encode((entity as CurDataStop))

    /**
     * Registered under 13002. The cast requires a DemoReq.
     */
    internal fun encodeDemoReq(entity: QUIKMessageOut) =
        encode((entity as DemoReq))

    /**
     * Registered under 11019. Incoming id 21019 is decoded by decodeFxServiceInfo.
     */
    internal fun encodeFxCurrPairStart(entity: QUIKMessageOut) =
        encode((entity as FxCurrPairStart))

    /**
     * Registered under 10007. The cast selects the LogError serializer.
     */
    internal fun encodeLogError(entity: QUIKMessageOut) =
        encode((entity as LogError))

    /**
     * Registered under 12102. Incoming id 22102 is decoded by decodeKillNegDealResult.
     */
    internal fun encodeNegDealKiller(entity: QUIKMessageOut) =
        encode((entity as NegDealKiller))

    /**
     * Registered under 12000. Incoming id 22000 is decoded by decodeNewOrderResult.
     */
    internal fun encodeNewOrder(entity: QUIKMessageOut) =
        encode((entity as NewOrder))

    /**
     * Registered under 12001. Incoming id 22001 is decoded by decodeNewStopOrderResult.
     */
    internal fun encodeNewStopOrder(entity: QUIKMessageOut) =
        encode((entity as NewStopOrder))

    /**
     * Registered under 12100. Incoming id 22100 is decoded by decodeKillOrderResult.
     */
    internal fun encodeOrderKiller(entity: QUIKMessageOut) =
        encode((entity as OrderKiller))

    /**
     * Registered under 12106. Incoming id 22106 is decoded by decodePosOrderKillerResult.
     */
    internal fun encodePosOrderKiller(entity: QUIKMessageOut) =
        encode((entity as PosOrderKiller))

    /**
     * Registered under 11015. Its stop counterpart uses 11115, and incoming id 21015 is decoded by
     * decodeFxQuoteStartRes.
     */
    internal fun encodeStartFxQuote(entity: QUIKMessageOut) =
        encode((entity as StartFxQuote))

    /**
     * Registered under 11016. Its stop counterpart uses 11116.
     */
    internal fun encodeStartGraph(entity: QUIKMessageOut) =
        encode((entity as StartGraph))

    /**
     * Registered under 11014. Its stop counterpart uses 11114.
     */
    internal fun encodeStartQuote(entity: QUIKMessageOut) =
        encode((entity as StartQuote))

    /**
     * Registered under 10000. Incoming id 20000 is decoded by decodeAuthResult.
     */
    internal fun encodeLogon(entity: QUIKMessageOut) =
        encode(entity as Logon)

    /**
     * Registered under 10001. Incoming id 20001 is decoded by decodeAskPin.
     */
    internal fun encodePinAnswer(entity: QUIKMessageOut) =
        encode((entity as PinAnswer))

    /**
     * Registered under 13003. The cast requires an Ask2FA.
     */
    internal fun encodeAsk2FA(entity: QUIKMessageOut) =
        encode((entity as Ask2FA))

    /**
     * Registered under 11017. The cast targets the nested class News.Start, so its serializer is
     * used rather than that of News.
     */
    internal fun encodeNewsStart(entity: QUIKMessageOut) =
        encode((entity as News.Start))

    /**
     * Registered under 11117, which is 100 above encodeNewsStart. The cast targets the nested
     * class News.Stop.
     */
    internal fun encodeNewsStop(entity: QUIKMessageOut) =
        encode((entity as News.Stop))

    /**
     * Registered under 12004. Incoming id 22004 is decoded by decodeFxNewOrderResult.
     */
    internal fun encodeFxOrder(entity: QUIKMessageOut) =
        encode((entity as FxOrder))

    /**
     * Registered under 10008. Incoming id 20008 is decoded by decodePong.
     */
    internal fun encodePing(entity: QUIKMessageOut) =
        encode((entity as Ping))

    /**
     * Registered under 12005. Incoming id 22005 is decoded by decodeNewPosOrderResult.
     */
    internal fun encodeNewPOSOrder(entity: QUIKMessageOut) =
        encode((entity as NewPOSOrder))

    /**
     * Registered under 11115, which is 100 above encodeStartFxQuote.
     */
    internal fun encodeStopFxQuote(entity: QUIKMessageOut) =
        encode((entity as StopFxQuote))

    /**
     * Registered under 11116, which is 100 above encodeStartGraph.
     */
    internal fun encodeStopGraph(entity: QUIKMessageOut) =
        encode((entity as StopGraph))

    /**
     * Registered under 12101. Incoming id 22101 is decoded by decodeKillStopOrderResult.
     */
    internal fun encodeStopOrderKiller(entity: QUIKMessageOut) =
        encode((entity as StopOrderKiller))

    /**
     * Registered under 11114, which is 100 above encodeStartQuote.
     */
    internal fun encodeStopQuote(entity: QUIKMessageOut) =
        encode((entity as StopQuote))

    /**
     * inMsgMap registers this under 27001. As with every decoder here, the typed result is widened
     * to Any by the map lambda and later cast to QUIKMessageIn? in getObj. Malformed text throws.
     */
    internal fun decodeAdditionalInfo(message: String) =
        decode<AdditionalInfo>(message)

    /**
     * Registered under 21100 in inMsgMap.
     */
    internal fun decodeAnsPublicOffering(message: String) =
        decode<AnsPublicOffering>(message)


    /**
     * Registered under 20004. Unknown keys in the input are skipped by jsonTool.
     */
    internal fun decodeAuthMessage(jsonString: String) =
        decode<AuthMessage>(jsonString)

    /**
     * Registered under 20006.
     */
    internal fun decodeAuthAnswer(jsonString: String) =
        decode<AuthAnswer>(jsonString)

    /**
     * Registered under 20000.
     */
    internal fun decodeAuthResult(jsonString: String) =
        decode<AuthResult>(jsonString)

    /**
     * Registered under 20001.
     */
    internal fun decodeAskPin(jsonString: String) =
        decode<AskPin>(jsonString)

    /**
     * Registered under 20020.
     */
    internal fun decodePswRecovery(jsonString: String) =
        decode<PswRecovery>(jsonString)

    /**
     * Registered under 21101.
     */
    internal fun decodeSettingsFilesAnswer(jsonString: String) =
        decode<SettingsFilesAnswer>(jsonString)

    /**
     * Registered under 21017. This decodes the outer News class, while the nested News.Start and
     * News.Stop are used only for encoding.
     */
    internal fun decodeNews(jsonString: String) =
        decode<News>(jsonString)

    /**
     * Registered under 20008.
     */
    internal fun decodePong(jsonString: String) =
        decode<Pong>(jsonString)

    /**
     * Registered under 21000.
     */
    internal fun decodeAddClasses(jsonString: String) =
        decode<AddClasses>(jsonString)

    /**
     * Registered under 26000.
     */
    internal fun decodeClassesHasReceived(jsonString: String) =
        decode<ClassesHasReceived>(jsonString)

    /**
     * Registered under 21052.
     */
    internal fun decodeSettleCodes(jsonString: String) =
        decode<SettleCodes>(jsonString)

    /**
     * Registered under 21014.
     */
    internal fun decodeQuotes(jsonString: String) =
        decode<Quotes>(jsonString)

    /**
     * Registered under 21022.
     */
    internal fun decodeTrdAcc(message: String) =
        decode<TrdAcc>(message)

    /**
     * Registered under 21090.
     */
    internal fun decodeAnswerInitInstrPlugin(message: String) =
        decode<AnswerInitInstrPlugin>(message)

    /**
     * Registered under 21097.
     */
    internal fun decodeAnswerInstrCancelReasons(message: String) =
        decode<AnswerInstrCancelReasons>(message)

    /**
     * Registered under 21099.
     */
    internal fun decodeAnswerInstrConfirmOTPResult(message: String) =
        decode<AnswerInstrConfirmOTPResult>(message)

    /**
     * Registered under 21098.
     */
    internal fun decodeAnswerInstrNeedConfirmOTP(message: String) =
        decode<AnswerInstrNeedConfirmOTP>(message)

    /**
     * Registered under 21094.
     */
    internal fun decodeAnswerInstrNoteClientData(message: String) =
        decode<AnswerInstrNoteClientData>(message)

    /**
     * Registered under 21095.
     */
    internal fun decodeAnswerInstrNoteFormOptions(message: String) =
        decode<AnswerInstrNoteFormOptions>(message)

    /**
     * Registered under 21091.
     */
    internal fun decodeInstruction(message: String) =
        decode<Instruction>(message)

    /**
     * Registered under 21071.
     */
    internal fun decodeAnswerReport(message: String) =
        decode<AnswerReport>(message)

    /**
     * Registered under 21070.
     */
    internal fun decodeAnswerRequestReports(message: String) =
        decode<AnswerRequestReports>(message)

    /**
     * Registered under 21085.
     */
    internal fun decodeNotificationKillResult(message: String) =
        decode<NotificationKillResult>(message)

    /**
     * Registered under 22401.
     */
    internal fun decodeNotificationPushReport(message: String) =
        decode<NotificationPushReport>(message)

    /**
     * Registered under 21084.
     */
    internal fun decodeNotificationSetResult(message: String) =
        decode<NotificationSetResult>(message)

    /**
     * Registered under 21082.
     */
    internal fun decodeNotificationSettingsAnswer(message: String) =
        decode<NotificationSettingsAnswer>(message)

    /**
     * Registered under 21081.
     */
    internal fun decodeNotificationStartAnswer(message: String) =
        decode<NotificationStartAnswer>(message)

    /**
     * Registered under 13011, one of the few incoming ids below 20000.
     */
    internal fun decodeRegistrationFormAnswer(message: String) =
        decode<RegistrationFormAnswer>(message)

    /**
     * Registered under 21020.
     */
    internal fun decodeSecInfo(message: String) =
        decode<SecInfo>(message)

    /**
     * Registered under 21062.
     */
    internal fun decodeUserProfileAnswer(message: String) =
        decode<UserProfileAnswer>(message)

    /**
     * Registered under 21064.
     */
    internal fun decodeReviewPDF(message: String) =
        decode<ReviewPDF>(message)

    /**
     * Registered under 21066.
     */
    internal fun decodeSlideImages(jsonString: String) =
        decode<SlideImages>(jsonString)

    /**
     * Registered under 21067.
     */
    internal fun decodeInvestInstrumentImage(jsonString: String) =
        decode<InvestInstrumentImage>(jsonString)

    /**
     * Registered under 21072.
     */
    internal fun decodeAnswerBinaryReport(message: String) =
        decode<AnswerBinaryReport>(message)

    /**
     * Registered under 21073.
     */
    internal fun decodeAnswerBinaryReportInstr(message: String) =
        decode<AnswerBinaryReportInstr>(message)

    /**
     * Registered under 21018.
     */
    internal fun decodeNewsBody(message: String) =
        decode<NewsBody>(message)

    /**
     * Registered under 20014.
     */
    internal fun decodeServerMessage(jsonString: String) =
        decode<ServerMessage>(jsonString)

    /**
     * Registered under 21005.
     */
    internal fun decodeDepoLimit(jsonString: String) =
        decode<DepoLimit>(jsonString)

    /**
     * Registered under 21004.
     */
    internal fun decodeMoneyLimit(jsonString: String) =
        decode<MoneyLimit>(jsonString)

    /**
     * Registered under 21001. For example, text whose id reads 21001 reaches this helper and
     * yields an Order.
     */
    internal fun decodeOrder(jsonString: String) =
        decode<Order>(jsonString)

    /**
     * Registered under 21006.
     */
    internal fun decodeFutLimit(jsonString: String) =
        decode<FutLimit>(jsonString)

    /**
     * Registered under 21007.
     */
    internal fun decodeFutHolding(jsonString: String) =
        decode<FutHolding>(jsonString)

    /**
     * Registered under 21002.
     */
    internal fun decodeStopOrder(jsonString: String) =
        decode<StopOrder>(jsonString)

    /**
     * Registered under 21010.
     */
    internal fun decodeNegTrade(jsonString: String) =
        decode<NegTrade>(jsonString)

    /**
     * Registered under 21003.
     */
    internal fun decodeTrade(jsonString: String) =
        decode<Trade>(jsonString)

    /**
     * Registered under 21030.
     */
    internal fun decodePOSOrder(jsonString: String) =
        decode<POSOrder>(jsonString)

    /**
     * Registered under 21050.
     */
    internal fun decodeAddSecParams(jsonString: String) =
        decode<AddSecParams>(jsonString)

    /**
     * Registered under 21051.
     */
    internal fun decodeFirm(jsonString: String) =
        decode<Firm>(jsonString)

    /**
     * Registered under 21053.
     */
    internal fun decodeFirms(jsonString: String) =
        decode<Firms>(jsonString)

    /**
     * Registered under 21065.
     */
    internal fun decodeRemoveInvestIdeas(message: String) =
        decode<RemoveInvestIdeas>(message)

    /**
     * Registered under 20015.
     */
    internal fun decodeQMonitorMessage(message: String) =
        decode<QMonitorMessage>(message)

    /**
     * Registered under 21092.
     */
    internal fun decodeInstrNewMonResult(message: String) =
        decode<InstrNewMonResult>(message)

    /**
     * Registered under 23005.
     */
    internal fun decodeCalcCommissionResult(message: String) =
        decode<CalcCommissionResult>(message)

    /**
     * Registered under 23007. The function name differs from its target: it decodes
     * CalcCommissionAndQtyResult.
     */
    internal fun decodeCalcQtyResult(message: String) =
        decode<CalcCommissionAndQtyResult>(message)

    /**
     * Registered under 21061.
     */
    internal fun decodeInvestIdeasAnswer(message: String) =
        decode<InvestIdeasAnswer>(message)

    /**
     * Registered under 21060.
     */
    internal fun decodeInvestInstrumentsAnswer(message: String) =
        decode<InvestInstrumentsAnswer>(message)

    /**
     * Registered under 21019.
     */
    internal fun decodeFxServiceInfo(message: String) =
        decode<FxServiceInfo>(message)

    /**
     * Registered under 22004.
     */
    internal fun decodeFxNewOrderResult(message: String) =
        decode<FxNewOrderResult>(message)

    /**
     * Registered under 21021.
     */
    internal fun decodeFxQuote(message: String) =
        decode<FxQuote>(message)

    /**
     * Registered under 21015.
     */
    internal fun decodeFxQuoteStartRes(message: String) =
        decode<FxQuoteStartRes>(message)

    /**
     * Registered under 21009.
     */
    internal fun decodeTranResult(message: String) =
        decode<TranResult>(message)

    /**
     * Registered under 13012.
     */
    internal fun decodeDemoAnswer(message: String) =
        decode<DemoAnswer>(message)

    /**
     * Registered under 23006.
     */
    internal fun decodeCalcQtyFromVolumeResult(message: String) =
        decode<CalcQtyFromVolumeResult>(message)

    /**
     * Registered under 21012.
     */
    internal fun decodeBuySell(message: String) =
        decode<BuySell>(message)

    /**
     * Registered under 26001.
     */
    internal fun decodeTraders(message: String) =
        decode<Traders>(message)

    /**
     * Registered under 29002.
     */
    internal fun decodeAnsQMarginParameter(message: String) =
        decode<AnsQMarginParameter>(message)

    /**
     * Registered under 21011.
     */
    internal fun decodeCurData(jsonString: String) =
        decode<CurData>(jsonString)

    /**
     * Registered under 21016.
     */
    internal fun decodeGraph(message: String) =
        decode<Graph>(message)

    /**
     * Registered under 21063.
     */
    internal fun decodeLimitHasReceived(message: String) =
        decode<LimitHasReceived>(message)

    /**
     * Registered under 29001.
     */
    internal fun decodeAnsMarketToLimitPrice(message: String) =
        decode<AnsMarketToLimitPrice>(message)

    /**
     * Registered under 21013.
     */
    internal fun decodePortfolio(message: String) =
        decode<Portfolio>(message)

    /**
     * Registered under 22000.
     */
    internal fun decodeNewOrderResult(message: String) =
        decode<NewOrderResult>(message)

    /**
     * Registered under 22106.
     */
    internal fun decodePosOrderKillerResult(message: String) =
        decode<PosOrderKillerResult>(message)

    /**
     * Registered under 22001.
     */
    internal fun decodeNewStopOrderResult(message: String) =
        decode<NewStopOrderResult>(message)

    /**
     * Registered under 22005. Unlike the other decoders it is private, so it is reachable only
     * through inMsgMap inside this class.
     */
    private fun decodeNewPosOrderResult(message: String) =
        decode<NewPosOrderResult>(message)

    /**
     * Registered under 22102.
     */
    internal fun decodeKillNegDealResult(message: String) =
        decode<KillNegDealResult>(message)

    /**
     * Registered under 22100.
     */
    internal fun decodeKillOrderResult(message: String) =
        decode<KillOrderResult>(message)

    /**
     * Registered under 22101.
     */
    internal fun decodeKillStopOrderResult(message: String) =
        decode<KillStopOrderResult>(message)

    /**
     * Registered under 21025.
     */
    internal fun decodeNegDealOrder(message: String) =
        decode<NegDealOrder>(message)

    /**
     * Registered under 21008.
     */
    internal fun decodeBrokerMsg(message: String) =
        decode<BrokerMsg>(message)

    /** Конвертировать объект в JSON строку (внутри обертка с ID) */
    fun convertObject(obj: QUIKMessage): String? {
        // An id missing from outMsgMap makes the safe call skip invoke, so the method returns
        // null. The QUIKMessageOut cast is not even evaluated in that case. When the id is
        // present, an object that is not a QUIKMessageOut throws ClassCastException. For example,
        // a Ping whose msgID is 10008 reaches encodePing and comes back as its JSON string.
        return outMsgMap[obj.msgID]?.invoke(obj as QUIKMessageOut) as String?
    }

    /**
     * This is the only path from raw text to a typed message, and it parses the text twice: once
     * for the id, then again in full. An unregistered id gives null. A decoding failure in either
     * pass throws, because neither call is wrapped in runCatching.
     */
    private fun getObj(json: String): QUIKMessageIn? {

        // This throws if the text cannot be read as a MsgID, so a failure here happens before any
        // table lookup.
        val id = getMsgID(json)
        // получить по id нужную лямбду и выполнить ее на json, вернет обноружденный объект
        return inMsgMap[id.msgID]?.invoke(json) as QUIKMessageIn?
    }

    /**
     * This is an alias for convertObject, with the same null and exception behaviour.
     */
    fun simpleEncode(msg: QUIKMessage) = convertObject(msg)

    /**
     * This is an alias for parseJSON. It returns null for an unknown id and throws on malformed
     * text.
     */
    fun simpleDecode(msg: String) = parseJSON(msg)

    /** преобразование из JSON, получаем MessageID  */
    fun getMsgID(json: String): MsgID = jsonTool.decodeFromString(json)

    /**
     * Преобразование JSON строки в QUIKMessageIn
     * @param json JSON строка
     * @return QUIKMessageIn
     */
    fun parseJSON(json: String): QUIKMessageIn? {
        // The lookup and both decoding passes happen in getObj. This method only exposes that path
        // publicly.
        return getObj(json)
    }

    /**
     * The serializer is built explicitly as a String-to-QMarginParam map, so the JSON must be a
     * single object whose values are QMarginParam objects. For example, an object with keys a and
     * b yields a two-entry map. This bypasses the id tables entirely.
     */
    fun parseQMarginParamFromJSON(json: String): Map<String, QMarginParam> =
        jsonTool.decodeFromString(MapSerializer(String.serializer(), QMarginParam.serializer()), json)

    /**
     * This is the counterpart of parseQMarginParamFromJSON. Here the reified encodeToString infers
     * the same map serializer from the parameter type. An empty map encodes as an empty JSON
     * object.
     */
    fun convertQMarginParamToJSON(params: Map<String, QMarginParam>): String =
        jsonTool.encodeToString(params)
}
