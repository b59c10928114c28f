/*
 * Collects the account, limit, portfolio and form data that the server sends to this service and
 * uses it to build transfer and withdrawal NewInstruction requests, format balances and check
 * whether the transfer window is open. The on* callbacks fill the lists and fields, and the query
 * and create methods read them. Startup is a handshake. When a type-12 class model arrives and
 * both depo and money limits have been reported, AskInitInstrPlugin is sent once. Its answer then
 * triggers the form-options and instructions requests, whose answers supply instrTypesList,
 * formOptions and clientData. reset clears this state so the handshake can run again.
 */
package com.solnerix.gpbkmmcore.services.instruction

import com.solnerix.basekmmcore.coroutinecontextservice.CoroutineContextType
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.datetimecomponents.DateTimeComponents
import com.solnerix.basekmmcore.datetimecomponents.hasSameDate
import com.solnerix.basekmmcore.quikmessages.inmessages.CalendarInfo
import com.solnerix.basekmmcore.quikmessages.inmessages.QCalendar
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.AnswerInitInstrPlugin
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.AnswerInstrNoteClientData
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.AnswerInstrNoteFormOptions
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.Instruction
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.IntClass
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.IntSec
import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.Recipient
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InstrNewMonResult
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.LimitHasReceived
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.MoneyLimit
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.Portfolio
import com.solnerix.basekmmcore.quikmessages.outmessages.instructions.AskInitInstrPlugin
import com.solnerix.basekmmcore.quikmessages.outmessages.instructions.AskInstrNoteFormOptionsStartInit
import com.solnerix.basekmmcore.quikmessages.outmessages.instructions.AskInstructions
import com.solnerix.basekmmcore.quikmessages.outmessages.instructions.NewInstruction
import com.solnerix.basekmmcore.servertimeservice.IServerTimeService
import com.solnerix.basekmmcore.storageservice.IStorageService
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageProcessor
import com.solnerix.basekmmcore.subscriptionservice.MessageProcessorWithSend
import com.solnerix.basekmmcore.utils.IStringUtils
import com.solnerix.basekmmcore.utils.market.ClassModel
import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.gpbsettings.InvestAppSettings
import java.time.DayOfWeek
import java.time.LocalDateTime
import java.time.LocalTime
import kotlinx.coroutines.CoroutineScope
import unnamed.MarketService

/**
 * Acts as both the service and its own subscriber (see subscriber below), so incoming messages and
 * outgoing queries share the same fields.
 */
class InstructionService(
    override val storageService: IStorageService,
    private val marketService: MarketService,
    private val investSettings: IInvestAppInfoService,
    private val serverTimeService : IServerTimeService,
    private val currencyStringGetter: CurrencyStringGetter,
    private val stringUtils: IStringUtils,
    private val notifier : IInstructionServiceNotifier,
    ccs: ICoroutineContextService
) : IInstructionService, IInstructionServiceSubscriber {

    /**
     * Stays null until setProcessor is called; every send before that is skipped by the safe call.
     */
    private var processor: MessageProcessorWithSend? = null

    /**
     * Instruction classes received with the init-plugin answer, each holding its IntSec list;
     * classes not present in marketService.classModels are filtered out wherever this is read.
     */
    private val securities = ArrayList<IntClass>()
    /**
     * Rebuilt from the form options' instrType values; getInstrType searches it to turn an
     * instruction kind and class code into a typeId.
     */
    private val instrTypesList = ArrayList<InstrTypes>()

    /**
     * Holds at most one element equal to each incoming limit (see processMoneyLimit); balances are
     * read from here.
     */
    private val moneyLimits = ArrayList<MoneyLimit>()
    /**
     * Keyed by ucode, firmID, limitKind and currency; processPortfolio replaces a matching entry
     * instead of adding a second one.
     */
    private val portfolioArray = ArrayList<Portfolio>()

    /**
     * Copied from the init-plugin answer; only the value 1 counts as available (mnpAvailable()).
     */
    private var mnpAvailable: Int = 0

    /**
     * Source of the account, sub-account, contract, residency and recipients used in new
     * instructions; every getter falls back to "" or 0 while it is null.
     */
    private var clientData: AnswerInstrNoteClientData? = null
    /**
     * Supplies the trade system and rate for new instructions; null until the form-options answer
     * arrives.
     */
    private var formOptions: AnswerInstrNoteFormOptions? = null

    /**
     * Only instructions with status 1 are kept (processInstruction).
     */
    private val instructions = ArrayList<Instruction>()

    /**
     * The coroutine context of the Calculate type; the scope below and the public scope property
     * are built on it.
     */
    private var serviceThread = ccs.getContext(CoroutineContextType.Calculate)

    private var serviceScope = CoroutineScope(serviceThread)

    /**
     * Set once the init-plugin answer has been processed, and cleared by reset.
     */
    private var answerInitInstrPluginWasReceived = false
    /**
     * Guards AskInitInstrPlugin so it is sent at most once; reset does not clear it, only
     * resetServiceFlags does.
     */
    private var isAskInitInstrPluginSend = false
    /**
     * The next three flags must all be true before sendToInitInstructionPlugin sends anything.
     */
    private var isInstructionReady = false
    private var isDepoLimitHasReceived = false
    private var isMoneyLimitHasReceived = false

    /**
     * Read with safe calls below, so a null storage behaves like one with no calendar infos.
     */
    private val calendarsStorage = storageService.getStorage<CalendarInfo>(21201)


    /**
     * Called only after the init-plugin answer has filled securities, so the class code can be
     * taken from there.
     */
    private fun askInstruction(){
        val codes = marketService.classModels.map { it.tradeClass.ccode }.toSet()

        // Uses the first class from securities, in received order, whose code is among the loaded
        // market classes, and sends "" when none match.
        val instrCode = securities.filter { codes.contains(it.code) }.firstOrNull()?.code ?: ""

        val i = AskInstrNoteFormOptionsStartInit(
            classCode = instrCode
        )

        // The form-options request goes first, followed by the instructions request; with no
        // processor neither is sent.
        processor?.send(
            i
        )

        processor?.send(
            AskInstructions()
        )
    }

    /**
     * Builds a midnight LocalDateTime from the date parts; for example a date of 6 January 2024
     * falls on a Saturday and gives true.
     */
    private fun checkDataIsWeekend(date: DateTimeComponents) : Boolean{
        val ld = LocalDateTime.of(date.year, date.month, date.day, 0, 0)

        return when(ld.dayOfWeek) {
            DayOfWeek.SATURDAY -> true
            DayOfWeek.SUNDAY -> true
            else -> false
        }
    }

    /**
     * Expects times[0] and times[1] as "HH:MM"; a part without a colon or with a non-numeric value
     * throws when parsed.
     */
    private fun checkTime(times : List<String>, bt: DateTimeComponents): Boolean{
        val startWork = times[0].split(":")
        val endWork = times[1].split(":")
        // Compares seconds of the day, and the seconds of the current time are dropped.
        val s = LocalTime.of(startWork[0].toInt(), startWork[1].toInt()).toSecondOfDay()
        val e = LocalTime.of(endWork[0].toInt(), endWork[1].toInt()).toSecondOfDay()

        val l = LocalTime.of(bt.hour, bt.minute).toSecondOfDay()

        // The start is inclusive and the end is exclusive: with "10:00" and "18:00", 17:59 gives
        // true and 18:00 gives false. A window whose end comes before its start never matches.
        return s<=l && l<e
    }

    /**
     * Returns (benefactor details, payment subject) for the recipient chosen by getRecipient; both
     * parts are "" when no recipient matches.
     */
    private fun getBenefactor(valut: String, recipientName : String = ""): Pair<String, String>{

        val recip = getRecipient(valut, recipientName)

        var str = ""

        val payAssign = getRecipient(valut, recipientName)?.recSubject ?: ""

        if (recip != null) {
            var st = ""
            // Ten recipient fields are joined in a fixed order, each followed by the U+00A6
            // separator, so the string always ends with one; an empty field still adds its
            // separator, e.g. "5¦Name¦¦…".
            st+=strWithEmpty(recip.recID.toString())
            st+=strWithEmpty(recip.recName)
            st+=strWithEmpty(recip.recFIO)
            st+=strWithEmpty(recip.recINN)
            st+=strWithEmpty(recip.recBankBIK)
            st+=strWithEmpty(recip.recRasAcc)
            st+=strWithEmpty(recip.recBank)
            st+=strWithEmpty(recip.recBankCorAcc)
            st+=strWithEmpty(recip.recLicAcc)
            st+=strWithEmpty(recip.recBankCorrAdr)

            str = st
        }

        return Pair(str, payAssign)
    }

    /**
     * Strips backslashes from non-empty values and appends the broken-bar separator, so "a\b"
     * becomes "ab¦" and "" becomes "¦".
     */
    private fun strWithEmpty(s: String) = ((if (s.isEmpty()) "" else s.replace("\\","")) + "\u00A6")

    /**
     * Maps a currency code to " " plus its CurrencyType symbol when a CurrencyType of that name
     * exists, otherwise to " " plus the code; getRecipient compares currencies through this.
     */
    private fun getCurrencySymbol(currency: String) =  CurrencyType.values().firstOrNull{it.name == currency }?.symbol?.let {
        " $it"
    } ?: " $currency"

    /**
     * Fallback lookup used when no class list from the settings applies; it scans every security
     * of every loaded instruction class.
     */
    private fun getSecModelByOld(placetype: PlaceType, currency: Currency): SecModel?{
        val codes = marketService.classModels.map { it.tradeClass.ccode }.toSet()

        // Limits the scan to instruction classes that marketService has loaded.
        val all = securities.filter { codes.contains(it.code) }

        // This local list shadows the securities field for the rest of the method.
        val securities = arrayListOf<IntSec>()

        all.forEach {
            securities.addAll(it.securities)
        }

        // Returns the first security, in class order and then security order, whose firm, tag and
        // currency title all match.
        securities.forEach { sec ->

            val ic = all.filter { ic -> sec.securityCode in ic.securities.map { it.securityCode } }.firstOrNull() ?: return@forEach

            // The owning class is the first loaded class listing this security code, so a code
            // that appears in two classes always resolves to the earlier one.
            val classCode = ic.code ?: return@forEach

            // Securities whose currency string Currency.find cannot resolve are skipped.
            val secCurrency = Currency.find(sec.currency, currencyStringGetter) ?: return@forEach

            // The firm code expected from the settings depends on the place type: firmFond,
            // firmSpb or firmValut.
            val firm = when(placetype)
            {
                is PlaceType.MoexMoney -> investSettings.settings.firmFond
                is PlaceType.SpbMoney -> investSettings.settings.firmSpb
                is PlaceType.OTCMoney -> investSettings.settings.firmValut
            }

            val sameFirmCode = firm == sec.firmCode

            val sameTag = investSettings.settings.tag == sec.tag

            // Currencies are compared by the title marketService gives them, not by their raw
            // codes.
            val sameTitle = secCurrency.getTitle(marketService) == currency.getTitle(marketService)

            if (sameFirmCode &&
                sameTag &&
                sameTitle) {
                // If marketService has no SecModel for a matching pair, the scan moves on to the
                // next security instead of returning null.
                return marketService.getSecModel(classCode, sec.securityCode) ?: return@forEach
            }

        }

        return  null
    }

    /**
     * Returns true when the transfer service should be open by the settings schedule, the class
     * calendar and the server clock.
     */
    override fun checkMnpCalendar(): Boolean{
        val settings = investSettings.settings

        // The schedule is "start_end", e.g. "10:00_18:00"; with fewer than two parts no
        // restriction applies and the method returns true.
        val times = settings.mnpSchedule.split("_")

        if (times.size < 2) {
            return true
        }

        // The calendar used is the first one found, in classModels order, among trade classes of
        // type 12.
        val trClass = marketService.classModels.filter { it.tradeClass.type == 12}

        var calendar : QCalendar? = null
        for (trC in trClass)
        {
            calendar = getCalendarWithGroup(trC.tradeClass.ccode)
            if (calendar != null)
                break
        }

        // All date and time checks use the last time received from the server, not the device
        // clock.
        val currentTime = serverTimeService.lastDateTimeComponents

        // Without a calendar, Saturday and Sunday are closed, and other days depend only on the
        // time window.
        if (calendar == null) {

            if (checkDataIsWeekend(currentTime)) {
                return false
            }

            return checkTime(times, serverTimeService.lastDateTimeComponents)
        } else {
            // On a weekend the cType "1" entries decide: if there are none, the method returns
            // true at once and skips the time check; if one falls on today, it returns false.
            if (checkDataIsWeekend(currentTime))
            {
                val weekendCheck = checkDate(calendar, "1") ?: return true

                if (!weekendCheck)
                    return false
            }

            // The cType "0" entries work the same way: none means true without a time check, and
            // an entry for today means false; otherwise the time window decides.
            val dateCheck = checkDate(calendar, "0") ?: return true

            if (!dateCheck)
                return false

            return checkTime(times, currentTime)
        }
    }

    /**
     * Builds a money transfer from secModelFrom's security (secCode) to secModelTo's (inSecCode),
     * using the source's class code for the type lookup.
     */
    override fun createTransferInstruction(
        sum: Double, currency: Currency,
        ucode: String,
        secModelFrom: SecModel,
        secModelTo: SecModel): NewInstruction {

        val importCode = secModelFrom.sec.scode
        val exportCode = secModelTo.sec.scode
        val classCode = secModelFrom.classCode

        val type = INSTRUCTIONS.TRANSFER_MONEY

        // Stays -1 when no instruction type matches the transfer kind for this class.
        val typeId = getInstrType(type.type, classCode)
        val subType = type.type

        val result = NewInstruction()

        result.typeId = typeId
        result.subtype = subType
        result.volume = sum
        result.classCode = classCode
        result.secCode = importCode
        result.brokerRef = ucode
        result.agreeServ = getAggreeServ()
        result.benefactor = ""
        result.canSplit = 0
        result.tradeSystem = getTradeSystem()
        // Takes the payment subject of the first recipient with this currency, since no recipient
        // name is given.
        result.payAssign = getBenefactor(currency.name).second
        result.account = getAccountMoney()
        result.subAcc = getSubAccountMoney()
        result.docComment = ""
        result.instrRate = getRate()
        result.clientRes = isResident()
        result.expireDay = ""
        // subAcc and subAcc2 both take the first account's sub-account, so source and target
        // sub-accounts are the same.
        result.inSecCode = exportCode
        result.clientBuy = ucode
        result.subAcc2 = getSubAccountMoney()

        return result
    }

    /**
     * Builds a withdrawal from the given debit security and class; amountAccount is matched
     * against recipient names to pick the beneficiary.
     */
    override fun createWithdrawalInstruction(
        ucode: String,
        currency: Currency,
        sum: Double,
        scodeDebitAccount: String,
        ccodeDebitAccount: String,
        amountAccount: String
    ): NewInstruction {
        val instrResult = NewInstruction()

        val type = INSTRUCTIONS.WITHDRAW
        // The typeId is looked up for the debit account's class code and is -1 when no type
        // matches.
        instrResult.typeId = getInstrType(type.type, ccodeDebitAccount)
        instrResult.subtype = type.type
        instrResult.brokerRef = ucode
        instrResult.agreeServ = getAggreeServ()
        instrResult.volume = sum
        instrResult.secCode = scodeDebitAccount
        instrResult.classCode = ccodeDebitAccount
        // Benefactor details and payment subject come from the same recipient lookup, so both
        // describe one recipient.
        instrResult.benefactor = getBenefactor(currency.name, amountAccount).first
        instrResult.tradeSystem = getTradeSystem()
        instrResult.payAssign = getBenefactor(currency.name, amountAccount).second
        instrResult.account = getAccountMoney()
        instrResult.subAcc = getSubAccountMoney()
        instrResult.instrRate = getRate()
        instrResult.clientRes = isResident()

        return instrResult
    }

    /**
     * Exposed to callers and tied to the Calculate context chosen above.
     */
    override val scope: CoroutineScope = serviceScope

    /**
     * Finds the security for a place type and currency; a null isTransfer or an empty configured
     * class list falls back to getSecModelByOld.
     */
    override fun getSecModel(placetype: PlaceType, currency: Currency, isTransfer: Boolean?): SecModel? {

        if (isTransfer == null) {
            return getSecModelByOld(placetype, currency)
        }

        // For transfers, the transfer class list is preferred and the withdrawal list is used
        // otherwise; see getCCodes.
        val ccodes = getCCodes(investSettings.settings,isTransfer)

        if (ccodes.isEmpty())
            return getSecModelByOld(placetype, currency)

        val codes = marketService.classModels.map { it.tradeClass.ccode }.toSet()

        val all = securities.filter { codes.contains(it.code) }

        // The class codes are tried in settings order, so an earlier code wins even if a later one
        // also has a matching security.
        ccodes.forEach { ccode ->

            val ic = all.firstOrNull{it.code == ccode }

            // A configured class code missing from the loaded instruction classes is skipped.
            val classCode = ic?.code ?: return@forEach

            ic.securities
                .forEach {  sec ->

                    val secCurrency = Currency.find(sec.currency,currencyStringGetter) ?: return@forEach

                    val firm = when(placetype)
                    {
                        is PlaceType.MoexMoney -> investSettings.settings.firmFond
                        is PlaceType.SpbMoney -> investSettings.settings.firmSpb
                        is PlaceType.OTCMoney -> investSettings.settings.firmValut
                    }

                    val sameFirmCode = firm == sec.firmCode

                    val sameTag = investSettings.settings.tag == sec.tag

                    val sameTitle = secCurrency.getTitle(marketService) == currency.getTitle(marketService)

                    if (sameFirmCode &&
                        sameTag &&
                        sameTitle) {
                        // Firm, tag and currency title are matched as in getSecModelByOld; a match
                        // that marketService cannot resolve moves on to the next security.
                        return marketService.getSecModel(classCode, sec.securityCode) ?: return@forEach
                    }

                }

        }

        return  null
        }

    /**
     * Returns this service itself, so the subscriber interface and the service share all state.
     */
    override val subscriber: IInstructionServiceSubscriber = this

    /**
     * Resolves a security code to its SecModel via the first loaded instruction class that lists
     * it; returns null if no class does.
     */
    override fun getSecModel(scode: String): SecModel? {
        val codes = marketService.classModels.map { it.tradeClass.ccode }.toSet()

        val all = securities.filter { codes.contains(it.code) }

        val ic = all.filter { ic -> scode in ic.securities.map{ it.securityCode } }.firstOrNull()

        val classCode = ic?.code ?: return null

        return marketService.getSecModel(classCode, scode)
    }

    /**
     * Returns null when the calendar has no entries of this cType; otherwise false if any entry's
     * date equals the server's current day, else true.
     */
    private fun checkDate(calendar: QCalendar, type: String) : Boolean? {

        val calDates = calendar.calendarDates.filter { it.cType == type }

        if (calDates.isEmpty()) {
            return null
        }

        var result = true
        calDates.forEach{
            // cDate is parsed as a date only, so only the day is compared and the time of day is
            // ignored.
            val cd = DateTimeComponents.fromDateOnly(it.cDate.toLong())
            if (isEqualsDay(cd, serverTimeService.lastDateTimeComponents)) {
                result = false
            }
        }

        return result
    }

    /**
     * Uses only the first account in the client data, or "" when there is none.
     */
    private fun getAccountMoney() =  clientData?.licAccs?.firstOrNull()?.licAccNum ?: ""


    /**
     * Produces "number¦data" from the first contract, or "" when there is no client data or no
     * contract.
     */
    private fun getAggreeServ(): String{
        val contract = clientData?.contracts?.firstOrNull() ?: return ""
        return "${contract.contractNumber}\u00A6${contract.contractData}"
    }

    /**
     * The emptiness checks are on the raw classTransMnp and classOutMnp settings, while the parsed
     * list properties are what gets returned.
     */
    private fun getCCodes(s: InvestAppSettings, isTransfer: Boolean): List<String>
    {
        // For a transfer: the transfer classes if set, otherwise the withdrawal classes if set,
        // otherwise an empty list. A withdrawal uses only the withdrawal classes.
        return if (isTransfer) {
            if (s.classTransMnp.isNotEmpty())
                s.classTransMnpList
            else {
                if (s.classOutMnp.isEmpty()) {
                    listOf()
                } else {
                    s.classOutMnpList
                }
            }
        } else {
            if (s.classOutMnp.isEmpty()) {
                listOf()
            } else {
                s.classOutMnpList
            }
        }
    }

    private fun getCalendar(ccode: String): QCalendar?{
        val calendarsInfos = calendarsStorage?.items ?: emptyList()

        if (calendarsInfos.isEmpty()) {
            return null
        }

        calendarsInfos.forEach { calendarsInfo ->
            // the last link of the class wins
            var id : Int = -1
            calendarsInfo.calendarLinks.forEach {
                if (it.classCode == ccode) {
                    id = it.calendarID
                }
            }

            if (id != -1) {
                val calendar = calendarsInfo.calendars.firstOrNull{
                    it.calendarID == id
                }

                if (calendar != null) {
                    return calendar
                }
            }
        }

        return null
    }

    /**
     * Searches calendar infos in storage order. In each, a group calendar for the class is
     * preferred over a direct class link, and the first info that yields a calendar wins.
     */
    private fun getCalendarWithGroup(ccode: String): QCalendar?{
        val calendarsInfos = calendarsStorage?.items ?: emptyList()

        if (calendarsInfos.isEmpty()) {
            return null
        }

        // Uses the first group whose members include the class code; -1 marks "no group".
        calendarsInfos.forEach calendarsInfo@{ calendarsInfo ->
            val id = calendarsInfo.calendarClassesGroups.firstOrNull { classesGroups ->
                classesGroups.calendarClassGroupMembers.any { member -> member.classCode == ccode }
            }?.calendarClassGroupID ?: -1

            // The group's calendar is taken through the first link carrying that group ID.
            if (id != -1) {
                val linkCalendarId = calendarsInfo.calendarLinks.firstOrNull {
                    it.classesGroupID == id
                }?.calendarID ?: -1

                if (linkCalendarId != -1) {
                    // a group calendar that is linked but missing skips this info entirely
                    val calendar = calendarsInfo.calendars.firstOrNull {
                        it.calendarID == linkCalendarId
                    } ?: return@calendarsInfo

                    return calendar
                }
            }

            // Reached when the class has no group, or its group has no link; it falls back to the
            // first link naming the class directly.
            val calendarId = calendarsInfo.calendarLinks.firstOrNull {
                it.classCode == ccode
            }?.calendarID ?: -1

            // A direct link whose calendar is missing moves on to the next calendar info.
            if (calendarId != -1) {
                val calendar = calendarsInfo.calendars.firstOrNull{
                    it.calendarID == calendarId
                }

                if (calendar != null) {
                    return calendar
                }
            }
        }

        return null
    }

    /**
     * Returns the typeId of the first entry in instrTypesList whose kind matches and whose places
     * include this class code or the all-places name; otherwise -1.
     */
    private fun getInstrType(instrType: Int, place: String): Int {

        var resultTypeId = -1

        for (item in instrTypesList) {

            // A matched place string that is empty counts as no match, because of the isNotEmpty
            // check.
            val presentInList = item.placesList.firstOrNull { (it == PLACE.ALL_PLACES.placeName) || ((it == place)) }?.isNotEmpty() == true

            if (presentInList) {
                if (item.instrType == instrType) {
                    resultTypeId =  item.typeId
                    break
                }
            }
        }
        return resultTypeId
    }

    private fun getInvestSettings(): InvestAppSettings =  investSettings.settings

    /**
     * Reads the first rate value and returns the integer after "%%". For example "x%%5" gives 5; a
     * missing part gives 0, and a non-integer part throws NumberFormatException.
     */
    private fun getRate(): Int {
        val optionsRate = this.formOptions?.rate ?: return 0
        val rateList = optionsRate.valueList ?: return 0

        val rate = rateList.getOrNull(0) ?: return 0
        val value = rate.split("%%").getOrNull(1) ?: return 0
        return value.toInt()
    }


    private fun getSubAccountMoney() = clientData?.licAccs?.firstOrNull()?.licAccSub ?: ""


    /**
     * Uses the first trade-system option, or "" before the form options arrive.
     */
    private fun getTradeSystem() =  this.formOptions?.tradeSystem?.valueList?.firstOrNull() ?: ""


    private fun isEqualsDay(c1: DateTimeComponents, c2: DateTimeComponents): Boolean{
        return c1.hasSameDate(c2)
    }

    /**
     * Returns 1 only when the client's residency type is exactly "R"; any other value, or missing
     * client data, gives 0.
     */
    private fun isResident(): Int {
        val client = this.clientData?.client ?: return 0
        val clientResType = client.clientResType
        return if (clientResType == "R") 1 else 0
    }

    /**
     * Instructions with any status other than 1 are ignored.
     */
    private fun processInstruction(instruction: Instruction) {
        if (instruction.status == 1L) {
            instructions.add(instruction)
        }
    }

    /**
     * remove uses MoneyLimit equality, so an equal earlier limit is replaced and the new one goes
     * to the end of the list.
     */
    private fun processMoneyLimit(limit: MoneyLimit){
        moneyLimits.remove(limit)
        moneyLimits.add(limit)
    }

    /**
     * Replaces the portfolio that has the same ucode, firmID, limitKind and currency, and then
     * notifies listeners.
     */
    private fun processPortfolio(portfolio: Portfolio){

        val item = portfolioArray.firstOrNull{
            (it.ucode == portfolio.ucode) &&
                    (it.firmID == portfolio.firmID) &&
                    (it.limitKind == portfolio.limitKind) &&
                    (it.currency == portfolio.currency)
        }

        if (item != null) {
            portfolioArray.remove(item)
        }

        // add on an ArrayList always returns true, so every incoming portfolio fires the notifier
        // with the whole internal list itself.
        val isAdded = portfolioArray.add(portfolio)

        if (isAdded) {
            notifier.fireInstructionServicePortfolios(portfolioArray)
        }
    }

    /**
     * Called from both onClassModel and onLimitHasReceived, so whichever of the three conditions
     * comes last triggers the request.
     */
    private fun sendToInitInstructionPlugin()
    {
        if (this.isDepoLimitHasReceived && this.isMoneyLimitHasReceived && this.isInstructionReady) {

            // Once sent, further calls do nothing until resetServiceFlags clears the flag.
            if (isAskInitInstrPluginSend)
                return

            isAskInitInstrPluginSend = true
            processor?.send(AskInitInstrPlugin())
        }
    }

    /**
     * Replaces the whole type list each time form options arrive, so earlier entries never
     * survive.
     */
    private fun setInstrTypeIdFormOption(list: List<String>){
        instrTypesList.clear()
        list.forEach {
            // Each option string is split on "%%", and the pieces become the InstrTypes fields.
            instrTypesList.add(InstrTypes(Regex("%%").split(it)))
        }
    }

    override fun answerInitInstrPluginWasReceived(): Boolean {
        return answerInitInstrPluginWasReceived
    }

    /**
     * Filters money limits by currency title, settings tag, ucode and the firm for the place type,
     * and returns null if none match.
     */
    override fun getMaxMoneyBalance(ucode: String, placetype: PlaceType, currency: Currency): String?
    {
        val resultML = moneyLimits.filter {
            (it.valut.toCurrency(currencyStringGetter).getTitle(marketService) ==
                    currency.getTitle(marketService))
                    && (it.tag == investSettings.settings.tag) && (it.ucode == ucode)
                    && ((when(placetype) {
                    is PlaceType.MoexMoney -> investSettings.settings.firmFond
                    is PlaceType.SpbMoney -> investSettings.settings.firmSpb
                    is PlaceType.OTCMoney -> investSettings.settings.firmValut
                }) == it.firmID)
        }


        // Picks the limit with the smallest cLim + cBal − block; e.g. cLim 100, cBal 50 and block
        // 20 give 130.
        val item = resultML.minByOrNull { it.cLim + it.cBal - it.block }  ?: return null

        val maxValue = item.cLim + item.cBal - item.block


        // An exact zero is returned as "0"; any other value is formatted to two decimals by
        // stringUtils.
        return if (maxValue == 0.0 ) "0"
        else stringUtils.format(maxValue, 2)
    }

    /**
     * Uses the same filter as getMaxMoneyBalance but reports the smallest cBal alone, and returns
     * null if no limit matches.
     */
    override fun getMoneyBalance(
        ucode: String,
        placetype: PlaceType,
        currency: Currency
    ): String? {
        val resultML = moneyLimits.filter {

            it.valut.toCurrency(currencyStringGetter).getTitle(marketService) == currency.getTitle(marketService)
            && (it.tag == investSettings.settings.tag) && (it.ucode == ucode)
            && ((when(placetype) {
                is PlaceType.MoexMoney -> investSettings.settings.firmFond
                is PlaceType.SpbMoney -> investSettings.settings.firmSpb
                is PlaceType.OTCMoney -> investSettings.settings.firmValut
            }) == it.firmID)
        }


        val item = resultML.minByOrNull{it.cBal} ?: return null

        val maxValue = item.cBal


        return if(maxValue == 0.0 ) "0"
            else stringUtils.format(maxValue, 2)
    }

    /**
     * Unlike the money methods, currencies are compared by their plain title, the tag is not
     * checked, and no match gives "0" rather than null.
     */
    override fun getPortfolioBalance(ucode: String, placetype: PlaceType, currency: Currency): String {
        val resultPort = this.portfolioArray.filter {
            it.currency.toCurrency(currencyStringGetter).title ==
                    currency.title
                    && (it.ucode == ucode)
                    && ((when(placetype)
            {
                is PlaceType.MoexMoney -> this.investSettings.settings.firmFond
                is PlaceType.SpbMoney -> this.investSettings.settings.firmSpb
                is PlaceType.OTCMoney -> this.investSettings.settings.firmValut
            } == it.firmID))
        }


        // Uses the smallest limNonMargin among matching portfolios; zero is returned as "0", and
        // other values are formatted to two decimals.
        val item = resultPort.minByOrNull { it.limNonMargin } ?: return "0"

        val maxValue = item.limNonMargin


        return if (maxValue == 0.0 ) "0"
            else stringUtils.format(maxValue, 2)
    }

    /**
     * Returns null until client data arrives, or when no recipient matches.
     */
    override fun getRecipient(currentValCode: String, recipientName: String): Recipient? {

        val recipients = this.clientData?.recipients ?: return null

        recipients.forEach {
            // With a name, the first recipient whose currency symbol and name both match is
            // returned. Without a name, the first recipient with a matching currency symbol is
            // returned. Symbols come from getCurrencySymbol, so two codes that map to the same
            // symbol count as equal.
            if ((recipientName.isNotEmpty() &&
                        ((getCurrencySymbol(it.recValCode) == getCurrencySymbol(currentValCode) &&
                  it.recName == recipientName)))
            ) {
                return it
            } else if (recipientName.isEmpty() && getCurrencySymbol(it.recValCode) == getCurrencySymbol(currentValCode)) {
                return it
            }
        }

        return null
    }

    /**
     * False both before client data arrives and when its recipient list is empty.
     */
    override fun hasRecipients(): Boolean = !this.clientData?.recipients.isNullOrEmpty()

    /**
     * Requires a resolvable security for the place and currency, the service-wide MNP flag, and
     * both transfer flags on its trade class equal to 1.
     */
    override fun isMnpAvailable(currency: Currency, placeType: PlaceType, isTransfer: Boolean?): Boolean {
        val secModel = getSecModel(placeType, currency, isTransfer) ?: return false

        return (this.mnpAvailable() && (secModel.classModel.tradeClass.tranAvailable == 1) &&
                (secModel.classModel.tradeClass.enableTran == 1))
    }

    override fun mnpAvailable() = mnpAvailable == 1

    /**
     * Step two of the handshake: it stores the flag and the classes, then requests form options
     * and instructions.
     */
    override fun onAnswerInitInstrPlugin(answerInitInstrPlugin: AnswerInitInstrPlugin) {

        this.mnpAvailable = answerInitInstrPlugin.mnpAvailable
        // Classes are appended, not replaced; only reset clears them.
        securities.addAll(answerInitInstrPlugin.intSecurities)

        askInstruction()

        answerInitInstrPluginWasReceived = true
    }

    /**
     * Replaces the stored client data and pushes its recipients to listeners immediately.
     */
    override fun onAnswerInstrNoteClientData(answerInstrNoteClientData: AnswerInstrNoteClientData) {
        clientData = answerInstrNoteClientData

        notifier.fireInstructionServiceRecipients(answerInstrNoteClientData.recipients)
    }

    /**
     * The type list is rebuilt only when instrType values are present; otherwise the previous list
     * is kept, while the options object is replaced either way.
     */
    override fun onAnswerInstrNoteFormOptions(answerInstrNoteFormOptions: AnswerInstrNoteFormOptions) {
        answerInstrNoteFormOptions.instrType?.valueList?.let{
            setInstrTypeIdFormOption(it)
        }
        formOptions = answerInstrNoteFormOptions
    }

    /**
     * Only trade classes of type 12 count toward the handshake; others are ignored.
     */
    override fun onClassModel(classModel: ClassModel){
        if (classModel.tradeClass.type != 12) {
            return
        }

        isInstructionReady = true
        sendToInitInstructionPlugin()
    }

    override fun onInstrNewMonResult(instrNewMonResult: InstrNewMonResult) {
        notifier.fireInstructionServiceMNPResult(instrNewMonResult)
    }

    override fun onInstruction(instruction: Instruction) {
        processInstruction(instruction)
    }

    /**
     * A single message may set either flag or both; the request is attempted only once both have
     * been seen.
     */
    override fun onLimitHasReceived(limitHasReceived: LimitHasReceived){
        if (limitHasReceived.isDepo()) {
            isDepoLimitHasReceived = true
        }

        if (limitHasReceived.isMoney()) {
            isMoneyLimitHasReceived = true
        }

        if (isDepoLimitHasReceived && isMoneyLimitHasReceived) {
            sendToInitInstructionPlugin()
        }
    }

    /**
     * Money limits do not affect the handshake flags; they only update the stored list.
     */
    override fun onMoneyLimit(moneyLimit: MoneyLimit){
        processMoneyLimit(moneyLimit)

        return
    }

    override fun onPortfolio(portfolio: Portfolio) {
        processPortfolio(portfolio)
    }

    /**
     * Clears the received data and the handshake flags and tells listeners that portfolios and
     * recipients are now empty. The sent-request guard stays set until resetServiceFlags is
     * called.
     */
    override fun reset() {
        this.mnpAvailable = 0
        this.formOptions = null
        this.clientData = null
        this.securities.clear()
        this.instrTypesList.clear()
        this.moneyLimits.clear()
        this.portfolioArray.clear()

        this.answerInitInstrPluginWasReceived = false
        isDepoLimitHasReceived = false
        isMoneyLimitHasReceived = false
        isInstructionReady = false

        notifier.fireInstructionServicePortfolios(emptyList())
        notifier.fireInstructionServiceRecipients(emptyList())
    }

    /**
     * Allows AskInitInstrPlugin to be sent again on the next completed handshake.
     */
    override fun resetServiceFlags() {
        isAskInitInstrPluginSend = false
    }

    /**
     * The cast throws ClassCastException if the processor is not a MessageProcessorWithSend.
     */
    override fun setProcessor(processor: IBaseMessageProcessor) {
        this.processor = processor as MessageProcessorWithSend
    }

    /**
     * Does nothing if setProcessor has not been called yet.
     */
    override fun start() {
        this.processor?.start()
    }
}
