// Stand-in for the broker's trading server (test/start use only): one WebSocket connection of the
// app. Reads the app's messages by msgid and answers from the shared state.
package stubs

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

internal class Session(private val server: StubServer, private val host: String) : WebSocketListener(), StateListener {
    private val st = server.state
    private val trading = server.trading
    private var ws: WebSocket? = null

    private var user: User? = null
    private var pendingLogin: User? = null
    private var tradePinPending = false
    private var recoveryLogin: String? = null

    private val curData = HashMap<String, MutableSet<String>>()
    private val quotes = HashSet<String>()
    private val graphs = HashMap<String, Int>()
    private val fxQuotes = HashMap<Long, Pair<Sec, Long>>()
    private var nextQid = 1L
    private var buySell = false
    private val portfolioCurrency = HashMap<String, String>()

    private val clients get() = user?.clients ?: emptyList()

    // ---- WebSocket ----

    override fun onOpen(webSocket: WebSocket, response: Response) {
        ws = webSocket
        synchronized(st.lock) { st.listeners.add(this) }
    }

    override fun onMessage(webSocket: WebSocket, text: String) = handle(text)

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) = handle(bytes.utf8())

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        webSocket.close(1000, null)
        detach()
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = detach()

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = detach()

    /** Ends this connection with the server's close [code]. */
    fun end(code: Int) {
        ws?.close(code, "closed by the server")
    }

    private fun detach() {
        synchronized(st.lock) { st.listeners.remove(this) }
    }

    private fun handle(text: String) {
        val m = try {
            json.parseToJsonElement(text) as JsonObject
        } catch (e: Exception) {
            System.err.println("stub: not a JSON object: ${text.take(200)}")
            return
        }
        synchronized(st.lock) {
            try {
                dispatch(m.i("msgid", -1), m)
            } catch (e: Exception) {
                System.err.println("stub: error handling ${text.take(200)}: $e")
            }
        }
    }

    private fun send(m: JsonObject) {
        ws?.send(m.toString())
    }

    private fun dispatch(id: Int, m: JsonObject) {
        when (id) {
            10000 -> logon(m)
            10001 -> pinAnswer(m)
            10006 -> ws?.close(1000, "Disconnect")
            10008 -> send(pong())
            10020, 13100 -> recovery(m)
            else -> if (user == null) System.err.println("stub: msgid $id before log-on, ignored") else loggedIn(id, m)
        }
    }

    private fun loggedIn(id: Int, m: JsonObject) {
        when (id) {
            10005 -> profileSave(m)
            10010 -> qmarginParams(m)
            11011 -> curDataStart(m)
            11111 -> curDataStop(m)
            11012 -> { buySell = true; sendBuySell() }
            11112 -> buySell = false
            11013 -> sendPortfolio(clients)
            11014 -> startQuote(m)
            11114 -> quotes.remove(csCode(m.s("c"), m.s("s")))
            11015 -> startFxQuote(m)
            11115 -> fxQuotes.remove(m.l("qid"))
            11016 -> startGraph(m)
            11116 -> graphs.remove(csCode(m.s("c"), m.s("s")))
            11017 -> sendNews()
            11018 -> newsBody(m)
            11019 -> st.data.a("fxPairs").forEach { send(msgFrom(21019, it)) }
            11051 -> askFirm(m)
            11060 -> st.data.a("investInstruments").forEach { send(msg(21060, "classcode" to it.s("classcode"), "seccodes" to listOf(it))) } // the app stores the first of each answer
            11061 -> askIdeas(m)
            11064 -> reviewPdf(m)
            11066 -> slides(m)
            11067 -> send(msg(21067, "classcode" to m.s("classcode"), "seccode" to m.s("seccode"), "image" to b64(png(m.s("seccode")))))
            11070 -> send(msg(21070, "classcode" to m.s("classcode"), "report" to st.data.a("reports")))
            11071 -> report(m)
            11090 -> initInstrPlugin()
            11091 -> st.instructions.filter { it.ucode in clients }.forEach { send(instructionWire(it, instrVolume(it.volume, it.classCode, it.secCode))) }
            11094 -> clientData(m)
            11095 -> send(msgFrom(21095, st.data.o("formOptions")))
            11096 -> newInstruction(m)
            11100 -> publicOffering(m)
            12000 -> newOrder(m)
            12001 -> newStopOrder(m)
            12004 -> fxOrder(m)
            12005 -> newPosOrder(m)
            12100 -> kill(m, Kind.ORDER, 22100)
            12101 -> kill(m, Kind.STOP, 22101)
            12102 -> kill(m, Kind.NEG, 22102)
            12106 -> kill(m, Kind.POS, 22106)
            13003 -> ask2fa()
            13004 -> calcBuySell(m)
            13005 -> calcCommission(m)
            13006 -> calcQty(m)
            13007 -> calcCommissionAndQty(m)
            17001 -> additionalInfo(m)
            else -> System.err.println("stub: unhandled msgid $id: ${m.toString().take(200)}")
        }
    }

    // ---- log-on, second factor, password change and recovery ----

    private fun settings(u: User?): Map<String, String> = st.settingsFor(u).mapValues { it.value.replace("{server}", host) }

    private fun authAnswer(u: User?, code: Int, op: Int? = null, text: String? = null) = msg(
        20006, "resultCode" to code, "authMode" to 0,
        "handshakeResult" to op?.let { jo("operationResult" to it, "operationResult2" to 0, "message" to (text ?: "")) },
        "settings" to settings(u), "idle_timeout" to 0,
    )

    private fun authFail(code: Int, op: Int, text: String) = send(
        msg(20000, "resultCode" to code, "handshakeResult" to jo("operationResult" to op, "operationResult2" to 0, "message" to text, "error" to text), "uid" to 0)
    )

    private fun askPin(text: String) = send(
        msg(20001, "auth_type" to 1, "min_available_length" to 6, "max_available_length" to 6, "is_alphanumeric" to 0, "pin_mode" to 0, "description" to text)
    )

    private fun logon(m: JsonObject) {
        val login = m.s("login")
        val password = m.s("password", m.s("p"))
        val newPassword = m.s("newPassword", m.s("np"))
        if (m.b("recoveryPassword")) {
            recoveryLogin = login
            send(recoveryFields())
            return
        }
        if (older(m.s("version"), st.minVersion)) return send(msg(20000, "resultCode" to 6, "uid" to 0))
        val u = st.users[login]
        if (u == null || u.password != password) return authFail(2, -1, "Wrong login or password")
        if (u.blocked) return authFail(3, 0, "The login is blocked")
        if (newPassword.isNotEmpty()) {
            u.password = newPassword
            u.mustChangePassword = false
        } else if (u.mustChangePassword) {
            return send(authAnswer(u, 2, 2, "The password must be changed"))
        }
        if (u.pin != null) {
            // The settings come with the log-on's answer; after the code only AuthResult follows, which the
            // app's second-factor screen takes as the end of the log-in (an AuthAnswer there closes it).
            send(authAnswer(u, 0))
            pendingLogin = u
            askPin("Enter the code sent to ${u.phone}")
        } else {
            completeLogin(u, 0)
        }
    }

    private fun older(version: String, min: String): Boolean {
        val a = version.split('.').map { it.toIntOrNull() ?: 0 }
        val b = min.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) if (a.getOrElse(i) { 0 } != b.getOrElse(i) { 0 }) return a.getOrElse(i) { 0 } < b.getOrElse(i) { 0 }
        return false
    }

    private fun pinAnswer(m: JsonObject) {
        val pin = m.s("pin")
        pendingLogin?.let { u ->
            if (pin == u.pin) {
                pendingLogin = null
                completeLogin(u, null)
            } else {
                // The log-in's code screen takes a new code request as a wrong code (its toast, the field cleared).
                askPin("Wrong code. Enter the code sent to ${u.phone}")
            }
            return
        }
        val u = user ?: return
        if (!tradePinPending) return
        if (pin == u.pin) {
            tradePinPending = false
            send(authAnswer(u, 4))
        } else {
            send(authAnswer(u, 2, -3, "Wrong code"))
        }
    }

    private fun ask2fa() {
        val u = user ?: return
        if (u.pin != null && u.pinForTrading) {
            tradePinPending = true
            askPin("Enter the code to confirm trading")
        } else {
            send(authAnswer(u, 4))
        }
    }

    private fun completeLogin(u: User, code: Int?) {
        user = u
        if (code != null) send(authAnswer(u, code))
        send(msg(20000, "resultCode" to 0, "uid" to u.uid, "tradeSession" to jo("id" to "1", "flags" to 0, "date" to st.tradeDate),
            "timeFileTime" to fileTime()))
        bootstrap()
    }

    private fun recoveryFields() = msg(
        20020, "status" to 1,
        "fieldList" to listOf(
            jo("fieldName" to "USER", "fieldLabel" to "Login", "fieldHint" to "Your login", "fieldRegex" to ".+"),
            jo("fieldName" to "PHONE", "fieldLabel" to "Phone", "fieldHint" to "+7XXXXXXXXXX", "fieldRegex" to "^\\+?\\d{10,15}$"),
        ),
        "textList" to listOf(jo("name" to "HELO", "text" to "Enter your login and phone number to recover the password")),
        "timer_count" to 0, "repeat_timer_count" to 0, "result_text" to "",
    )

    private fun recovery(m: JsonObject) {
        val fields = m.values.filterIsInstance<JsonArray>().flatMap { it.filterIsInstance<JsonObject>() }
            .associate { it.s("fieldName") to it.s("fieldValue") }
        val pin = fields["PIN"]
        if (pin != null) {
            val u = st.users[recoveryLogin ?: ""] ?: return send(msg(20020, "status" to 2, "result_text" to "Unknown login"))
            if (pin != u.recoveryCode) return send(msg(20020, "status" to 10, "result_text" to "Wrong code"))
            u.password = u.recoveryPassword
            u.mustChangePassword = true
            recoveryLogin = null
            return send(msg(20020, "status" to 7, "result_text" to "Your temporary password is ${u.recoveryPassword}",
                "textList" to listOf(jo("name" to "TEXT", "text" to "The password has been reset"))))
        }
        val login = fields["USER"] ?: recoveryLogin ?: ""
        val u = st.users[login] ?: return send(msg(20020, "status" to 2, "result_text" to "Unknown login"))
        val phone = fields.entries.firstOrNull { it.key != "USER" }?.value
        if (phone != null && phone.filter { it.isDigit() } != u.phone.filter { it.isDigit() }) {
            return send(msg(20020, "status" to 3, "result_text" to "The phone number does not match"))
        }
        recoveryLogin = login
        send(msg(20020, "status" to 1,
            "fieldList" to listOf(jo("fieldName" to "PIN", "fieldLabel" to "Code", "fieldHint" to "6 digits", "fieldRegex" to "^\\d{6}$")),
            "textList" to listOf(jo("name" to "HELO", "text" to "A code was sent to ${mask(u.phone)}")),
            "timer_count" to 60, "repeat_timer_count" to 60, "result_text" to ""))
    }

    private fun mask(phone: String) = if (phone.length > 4) "*".repeat(phone.length - 4) + phone.takeLast(4) else phone

    private fun fileTime(): Long = (System.currentTimeMillis() + 11_644_473_600_000L) * 10_000L

    private fun pong(): JsonObject {
        val now = LocalDateTime.now()
        return msg(20008, "resultCode" to 0, "time" to dateTimeText(now),
            "time0GMT" to dateTimeText(LocalDateTime.now(ZoneOffset.UTC)), "timeFileTime" to fileTime(),
            "broker" to st.data.s("bannerText"))
    }

    // ---- data after log-on ----

    private fun bootstrap() {
        st.tradeAccounts.forEach { a ->
            send(msg(21022, "trdacc" to a.trdacc, "firmid" to a.firmid, "classList" to a.classList,
                "mainMarginClasses" to a.raw.strs("mainMarginClasses"), "limitsInLots" to 0,
                "limitKinds" to listOf(a.limitKind.toString()), "positionKeepingInCalendarDays" to 0))
        }
        sendPortfolio(clients)
        send(msg(21000, "classList" to st.classes.map { classWire(it) }))
        send(msg(26000))
        st.money.filter { it.ucode in clients }.forEach { send(st.moneyWire(it)) }
        send(msg(21063, "type" to 93))
        st.depo.filter { it.ucode in clients }.forEach { send(st.depoWire(it)) }
        send(msg(21063, "type" to 97))
        st.orders.filter { it.ucode in clients }.forEach { send(orderWire(it)) }
        st.trades.filter { it.order.ucode in clients }.forEach { send(tradeWire(it)) }
        st.data.a("negTrades").filter { it.s("client_code") in clients }.forEach { send(negTrade(it)) }
        sendProfile()
    }

    private fun classWire(c: TClass): JsonObject {
        val params = if (c.raw.containsKey("paramList")) c.raw["paramList"]!! else st.data["params"] ?: JsonArray(emptyList())
        val secList = c.secs.map { it.wire() }
        return c.raw.without("secList", "paramList").with(
            "secs_hash" to (secList.toString().hashCode().toLong() and 0x7fffffff) + 1,
            "pars_hash" to (params.toString().hashCode().toLong() and 0x7fffffff) + 1,
            "paramList" to params, "secList" to secList,
            "tranAvailable" to c.raw.i("tranAvailable", 1), // the server's trading permission for the class
        )
    }

    private fun sendProfile() {
        val u = user ?: return
        val original = u.profileOriginal.ifEmpty {
            jo("securityList" to u.favorites.mapIndexed { n, f ->
                jo("classcode" to f.s("classcode"), "seccode" to f.s("seccode"), "isfavorite" to true, "inlist" to true, "priority" to n + 1)
            }).toString()
        }
        send(msg(21062, "FavoriteSecuritiesList" to u.favorites.map { jo("classcode" to it.s("classcode"), "seccode" to it.s("seccode")) },
            "riskprofile" to u.riskProfile, "WebProfileList" to listOf(jo("originalID" to "GPBSecList", "original" to original))))
    }

    private fun profileSave(m: JsonObject) {
        val u = user ?: return
        u.profileOriginal = m.s("original")
        m.s("riskprofile").toIntOrNull()?.let { u.riskProfile = it }
    }

    private fun negTrade(t: JsonObject): JsonObject {
        val sec = st.sec(t.s("class_code"), t.s("sec_code"))
        val price = t.d("price")
        val qty = t.l("qty")
        // qty counts lots (the app shows qty times the lot)
        val value = sec?.value(price, qty * sec.lot.toDouble()) ?: price * qty
        val rate = t.d("reporate")
        val term = t.l("repoterm", 1)
        val repo2 = round2(value * (1 + rate / 100 * term / 365))
        // return_value: the REPO's amount at today's date (the first leg's value with the interest of the days since the
        // trade date); it and repovalue (the first leg) in hundredths as the app reads them (applyScale(2))
        val tradeDate = t.i("trade_date", st.tradeDate)
        val days = ChronoUnit.DAYS.between(LocalDate.parse(tradeDate.toString(), DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now())
        val returnValue = hundredths(value * (1 + rate / 100 * days.coerceIn(0, term) / 365))
        val scaled = sec?.scaled(price) ?: Math.round(price * 100)
        val ints = listOf("seqnumber", "flags", "settle_time", "discount", "lower_discount", "upper_discount", "block_securities",
            "urgency_flag", "operation_type", "expected_discount", "report_trade_date", "settled", "clearing_type",
            "principal_payment_date", "nextdaysettle", "flags_ex", "confirmtime", "benchmark_change_date", "buysell")
        val longs = listOf("report_num", "cpreport_num", "repotradeno", "expected_quantity", "order_num", "confirmreport",
            "precisebalance", "parenttradeno")
        val doubles = listOf("accruedint", "ts_commission", "expected_repovalue", "expected_repo2value",
            "expected_return_value", "report_commission", "coupon_payment", "coupon_payment_date", "principal_payment", "compval", "benchmark_value")
        val strings = listOf("brokerref", "firmid", "account", "cpfirmid", "cpaccount", "settlecode", "bankaccid", "bankid", "extref", "benchmark")
        val out = LinkedHashMap<String, Any?>()
        ints.forEach { out[it] = t.i(it) }
        longs.forEach { out[it] = t.l(it) }
        doubles.forEach { out[it] = t.d(it) }
        strings.forEach { out[it] = t.s(it) }
        out += mapOf(
            "trade_num" to t.l("trade_num"), "trade_date" to tradeDate, "return_value" to returnValue, "settle_date" to t.i("settle_date",
                LocalDate.now().plusDays(term).format(DateTimeFormatter.BASIC_ISO_DATE).toInt()), // the second leg's date
            "price" to scaled, "qty" to qty, "value" to round2(value), "price1" to scaled, "price2" to scaled,
            "reporate" to Math.round(rate * 100), "client_code" to t.s("client_code"), "balance" to qty, "amount" to round2(value),
            "repovalue" to hundredths(value), "repoterm" to term, "repo2value" to repo2, "type" to t.i("type", 12),
            "settle_currency" to (sec?.currency ?: "SUR"), "class_code" to t.s("class_code"), "sec_code" to t.s("sec_code"),
            "status" to t.i("status"),
        )
        return msgFrom(21010, jv(out) as JsonObject)
    }

    private fun sendPortfolio(ucodes: Collection<String>) {
        st.portfolioKeys(ucodes).forEach { (uc, firm, lk) ->
            send(st.portfolioWire(uc, firm, lk, portfolioCurrency["$uc|$firm"] ?: "SUR"))
        }
    }

    private fun qmarginParams(m: JsonObject) {
        m.a("params").forEach { p ->
            val curr = st.normCurrency(p.s("curr", "SUR"))
            val ucodes = p.s("clientCode").let { if (it.isEmpty()) clients else listOf(it).filter { c -> c in clients } }
            st.portfolioKeys(ucodes).filter { p.s("firmId").isEmpty() || it.second == p.s("firmId") }.forEach { (uc, firm, lk) ->
                portfolioCurrency["$uc|$firm"] = curr
                send(st.portfolioWire(uc, firm, lk, curr))
            }
        }
    }

    private fun buySellRow(d: Depo): JsonObject? {
        val sec = st.secOfDepo(d) ?: return null
        val (buy, sell) = trading.maxLots(sec, d.ucode, d.firmid, 0.0)
        val value = sec.value(sec.last, d.cbal)
        val open = sec.value(d.avg, d.cbal)
        return msg(21012, "curr" to sec.currency, "f" to d.firmid, "lk" to d.limitKind, "cn" to d.ccode, "sn" to d.scode,
            "uc" to d.ucode, "failed" to 0, "sec_type" to sec.type, "BalanceEx" to (d.cbal / sec.lot).toLong(),
            "Value" to round2(value), "BuyEx" to buy, "SellEx" to sell, "OpenValue" to round2(open),
            "LimLong" to 0.0, "LongWAPrice" to d.avg, "ProfitLoss" to round2(value - open), "PositionPrice" to sec.last,
            "QtyScale" to 0, "PositionWAPCurrency" to sec.currency)
    }

    private fun sendBuySell(ucode: String? = null) {
        st.depo.filter { it.ucode in clients && (ucode == null || it.ucode == ucode) }.forEach { d -> buySellRow(d)?.let { send(it) } }
    }

    // ---- market data ----

    private fun paramValue(s: Sec, p: String): Double? = when (p) {
        "last" -> s.last
        "bid" -> s.bid
        "offer" -> s.offer
        "prevprice", "close" -> s.prev
        "change" -> round2(s.last - s.prev)
        "lastchange" -> if (s.prev != 0.0) round2((s.last - s.prev) / s.prev * 100) else 0.0
        "pricemax", "high" -> s.high
        "pricemin", "low" -> s.low
        "currentvalue", "crossrate" -> s.last
        "biddepth", "offerdepth" -> (s.depth * 55).toDouble() // the ten book levels of book()
        "status", "tradingstatus" -> s.params[p] ?: if (s.cls.raw.i("enableTran", 1) == 1) 1.0 else 0.0
        else -> s.params[p]
    }

    private fun curDataOf(secs: Collection<Sec>): JsonObject = msg(21011, "dataResult" to secs.associate { s ->
        s.cs to (curData[s.cs] ?: emptySet<String>()).mapNotNull { p -> paramValue(s, p)?.let { p to it } }.toMap()
    })

    private fun secsOf(m: JsonObject): List<Sec> = m.a("securs").mapNotNull { st.sec(it.s("ccode"), it.s("scode")) }

    private fun curDataStart(m: JsonObject) {
        val params = m.a("params").map { it.s("quikname") }
        val secs = secsOf(m)
        secs.forEach { curData.getOrPut(it.cs) { LinkedHashSet() }.addAll(params) }
        if (secs.isNotEmpty()) send(curDataOf(secs))
    }

    private fun curDataStop(m: JsonObject) {
        val params = m.a("params").map { it.s("quikname") }.toSet()
        m.a("securs").forEach { x ->
            val key = csCode(x.s("ccode"), x.s("scode"))
            curData[key]?.let { set -> if (params.isEmpty()) set.clear() else set.removeAll(params); if (set.isEmpty()) curData.remove(key) }
        }
    }

    private fun book(s: Sec): JsonObject {
        val resting = st.orders.filter { it.sec === s && it.active && it.kind == Kind.ORDER && !it.market }
        val lines = LinkedHashMap<String, JsonObject>()
        for (n in 9 downTo 0) {
            val p = s.offer + n * s.step
            val own = resting.filter { it.sell && s.scaled(it.price) == s.scaled(p) }.sumOf { it.balance }
            lines[s.scaled(p).toString()] = jo("b" to 0L, "s" to s.depth * (n + 1) + own, "by" to 0L, "sy" to 0L)
        }
        for (n in 0..9) {
            val p = s.bid - n * s.step
            if (p <= 0) break
            val own = resting.filter { !it.sell && s.scaled(it.price) == s.scaled(p) }.sumOf { it.balance }
            lines[s.scaled(p).toString()] = jo("b" to s.depth * (n + 1) + own, "s" to 0L, "by" to 0L, "sy" to 0L)
        }
        return msg(21014, "quotes" to mapOf(s.cs to jo("lines" to lines)))
    }

    private fun startQuote(m: JsonObject) {
        val s = st.sec(m.s("c"), m.s("s")) ?: return System.err.println("stub: StartQuote for unknown ${m.s("c")}/${m.s("s")}")
        quotes.add(s.cs)
        send(book(s))
    }

    private fun startGraph(m: JsonObject) {
        val s = st.sec(m.s("c"), m.s("s")) ?: return System.err.println("stub: StartGraph for unknown ${m.s("c")}/${m.s("s")}")
        val p = m.i("p", 5)
        graphs[s.cs] = p
        send(msg(21016, "graph" to mapOf(s.cs + SEP + p to candles(s, p)), "c" to s.ccode, "s" to s.scode))
    }

    private fun fxQuote(qid: Long, s: Sec, qty: Long): JsonObject = msg(
        21021, "qid" to qid, "scode" to s.scode, "ccode" to s.ccode, "uid" to (user?.uid ?: 0), "client_quote_id" to "",
        "trdacc" to (st.accountFor(s.ccode, "", clients.firstOrNull() ?: "")?.trdacc ?: ""), "qty" to qty, "buy_quote" to s.scaled(s.offer),
        "sell_quote" to s.scaled(s.bid), "spread" to s.scaled(s.offer - s.bid), "buy_trend" to 0L, "sell_trend" to 0L,
        "sec_info_type" to 0, "settle_date" to st.tradeDate.toString(), "life_time" to 0, "comment" to "", "sec_type" to s.type,
        "status" to 1, "quote_calc_type" to 0, "buy_quote_type" to 0, "sell_quote_type" to 0, "filetime" to fileTime(),
    )

    private fun startFxQuote(m: JsonObject) {
        val s = st.sec(m.s("ccode"), m.s("scode")) ?: return send(msg(21015, "resultCode" to -1L))
        val qid = nextQid++
        fxQuotes[qid] = s to m.l("qty")
        send(msg(21015, "resultCode" to qid))
        send(fxQuote(qid, s, m.l("qty")))
    }

    private fun sendNews() {
        st.data.a("news").forEach { n -> send(msgFrom(21017, n.without("body"))) }
    }

    private fun newsBody(m: JsonObject) {
        val n = st.data.a("news").firstOrNull { it.i("nid") == m.i("nid") } ?: return System.err.println("stub: unknown news ${m.i("nid")}")
        send(msg(21018, "nid" to n.i("nid"), "body" to n.s("body").replace("{server}", host)))
    }

    // ---- ideas, stories, PDFs, firms, offerings ----

    private fun resolve(e: JsonElement): JsonElement = when (e) {
        is JsonObject -> JsonObject(e.mapValues { resolve(it.value) })
        is JsonArray -> JsonArray(e.map { resolve(it) })
        is JsonPrimitive -> e.contentOrNull?.takeIf { e.isString }?.let {
            when {
                it.startsWith("\$png:") -> JsonPrimitive(b64(png(it.removePrefix("\$png:"), 64)))
                it.contains("{server}") -> JsonPrimitive(it.replace("{server}", host))
                else -> e
            }
        } ?: e
    }

    private fun askIdeas(m: JsonObject) {
        val known = m.a("ideas_ids").associate { it.s("ideaID") to it.s("ideaHASH") }
        val ideas = st.data.a("ideas")
        ideas.filter { known[it.s("ideaID")] != it.s("ideaHASH") }.forEach { idea ->
            send(msgFrom(21061, resolve(idea) as JsonObject))
        }
        val ids = ideas.map { it.s("ideaID") }.toSet()
        known.keys.filter { it !in ids }.forEach { send(msg(21065, "ideaID" to it)) }
    }

    private fun idea(id: String): JsonObject? = st.data.a("ideas").firstOrNull { it.s("ideaID") == id }

    private fun reviewPdf(m: JsonObject) {
        val id = m.s("ideaID")
        val idea = idea(id) ?: return System.err.println("stub: GetReviewPDF for unknown idea $id")
        val lines = listOf(idea.s("title"), idea.s("shortdesc"), "Idea $id, ${idea.s("classcode")} ${idea.s("seccode")}",
            "Prepared ${LocalDate.now()}")
        send(msg(21064, "IdeaID" to (id.toLongOrNull() ?: -1L), "OverviewFileName" to "review_$id.pdf",
            "OverviewFileContent" to b64(pdf(lines))))
    }

    private fun slides(m: JsonObject) {
        val id = m.s("ideaID")
        val idea = idea(id) ?: return System.err.println("stub: GetSlideImages for unknown idea $id")
        val count = idea.i("slidesCount", 1)
        send(msg(21066, "ideaID" to (id.toIntOrNull() ?: 0),
            "slidesList" to (1..count).map { n -> jo("slideName" to "slide_${id}_$n.png", "slideFileContent" to b64(png("$id-$n", 96))) }))
    }

    private fun askFirm(m: JsonObject) {
        val f = st.data.a("firms").firstOrNull { it.s("firmid") == m.s("firmid") }
        if (f == null) send(msg(21051, "resultCode" to -1, "firm" to jo("firmid" to m.s("firmid"))))
        else send(msg(21051, "resultCode" to 0, "firm" to f))
    }

    private fun publicOffering(m: JsonObject) {
        st.secs.values.filter { it.raw.containsKey("offering") }
            .filter { (m.s("classCode").isEmpty() || it.ccode == m.s("classCode")) && (m.s("secCode").isEmpty() || it.scode == m.s("secCode")) }
            .forEach { s -> send(msg(21100, "classCode" to s.ccode, "secCode" to s.scode, "packets_list" to s.raw["offering"])) }
    }

    private fun additionalInfo(m: JsonObject) {
        val cls = st.classes.firstOrNull { it.ccode == m.s("ccode") } ?: return
        val list = cls.secs.filter { it.isBond || it.raw.containsKey("additional") }.map { s ->
            val a = s.raw.o("additional")
            jo("buybackdate" to a.i("buybackdate"), "settle_date" to a.l("settle_date", s.raw.l("mat_date")),
                "ccode" to s.ccode, "scode" to s.scode, "settle_date_QM" to a.l("settle_date_QM"))
        }
        send(msg(27001, "secAdditionalInfoList" to list))
    }

    // ---- reports ----

    private fun report(m: JsonObject) {
        val ucode = m.s("clientcode")
        val opts = m.a("options").associate { it.i("field_info") to it.s("value") }
        val from = opts[356]?.toIntOrNull() ?: 0
        val to = opts[357]?.toIntOrNull() ?: 99991231
        val rep = st.data.a("reports").firstOrNull { it.s("report_id") == m.s("report_id") }
        if (ucode !in clients || rep == null) {
            System.err.println("stub: AskReport for ${m.s("report_id")}/$ucode not served")
            return send(msg(21072, "status" to 1, "ucode" to ucode, "is_full_report" to 1, "trades_num" to 0L))
        }
        fun iso(d: Int) = LocalDate.parse(d.toString().padStart(8, '0'), DateTimeFormatter.BASIC_ISO_DATE).toString()
        val start = if (from > 0) iso(from) else ""
        val end = if (to in 1..99991230) iso(to) else ""
        if (rep.i("trans_info") == 18) {
            val live = st.trades.filter { it.order.ucode == ucode && it.qdate in from..to }.map { t ->
                val o = t.order
                jo("trade_date_time" to "${iso(t.qdate)} ${timeText(t.qtime)}", "number" to t.number, "order_num" to o.number,
                    "ccode" to o.sec.ccode, "scode" to o.sec.scode, "short_name" to o.sec.raw.s("sname"), "side" to (if (o.sell) 0 else 1),
                    "qty" to t.qty.toDouble(), "price" to t.price, "value" to round2(t.value), "broker_comission" to t.commission,
                    "price_currency" to o.sec.currency, "settle_currency" to o.sec.currency, "trade_kind" to 0,
                    "repo_2_value" to 0.0, "settle_date" to t.qdate.toLong())
            }
            val history = st.data.a("historyTrades").filter { it.s("ucode") == ucode && it.s("trade_date_time").take(10).replace("-", "").toInt() in from..to }
                .map { it.without("ucode") }
            val list = history + live
            send(msg(21072, "status" to 0, "report_num" to "1", "ucode" to ucode, "start_time" to start, "end_time" to end,
                "is_full_report" to 1, "trades_num" to list.size.toLong(), "trades_list" to list))
        } else {
            val live = st.instructions.filter { it.ucode == ucode && it.date in from..to }.map { i ->
                operation(i.number.toInt(), i.subtype, "${iso(i.date)} ${timeText(i.time)}", i.volume, i.classCode, i.secCode,
                    i.ucode, i.comment, i.currency)
            }
            val payments = st.data.a("payments").filter { it.s("ucode") == ucode && it.s("date").replace("-", "").toInt() in from..to }
                .map { p ->
                    operation(p.i("number"), p.i("type"), "${p.s("date")} 12:00:00", p.d("volume"), p.s("classCode"), p.s("secCode"),
                        ucode, "${p.s("text")} //BR ISIN: ${p.s("isin")}", p.s("currency", "SUR"))
                }
            send(msg(21073, "status" to 0, "ucode" to ucode, "startTime" to start, "endTime" to end, "isFullReport" to 1,
                "operationsList" to payments + live))
        }
    }

    /** An instruction's volume as the app reads it: scaled by its money security's scale (2 when unknown). */
    private fun instrVolume(volume: Double, ccode: String, scode: String): Long =
        st.sec(ccode, scode)?.scaled(volume) ?: hundredths(volume)

    private fun timeText(t: Int) = "%02d:%02d:%02d".format(t / 10000, t / 100 % 100, t % 100)

    private fun operation(number: Int, type: Int, dateTime: String, volume: Double, ccode: String, scode: String, ucode: String,
                          comment: String, currency: String) = jo(
        "number" to number, "status" to 1, "type" to type, "registerDateTime" to dateTime, "acceptDateTime" to dateTime,
        "volume" to instrVolume(volume, ccode, scode), "valDepoPay" to 0, "valCashPay" to 0, "valFee" to 0, "classCode" to ccode, "secCode" to scode,
        "clientBuyID" to ucode, "userID" to (user?.uid ?: 0), "commentDeny" to "", "docComment" to comment, "commonText" to comment,
        "description" to comment, "currency" to currency,
    )

    // ---- instructions ----

    private fun initInstrPlugin() {
        val p = st.data.o("instrPlugin")
        send(msg(21090, "mnpAvailable" to p.i("mnpAvailable", 1), "mnpReason" to p.s("mnpReason"), "mnpShowReason" to p.i("mnpShowReason"),
            "int_securities" to p["int_securities"], "range_values" to p["range_values"], "client_code" to clients.firstOrNull()))
    }

    private fun clientData(m: JsonObject) {
        val uc = m.s("client_code").takeIf { it in clients } ?: clients.first()
        val d = st.clients[uc]?.data?.o("instrData") ?: JsonObject(emptyMap())
        send(msgFrom(21094, d).with("class_code" to m.s("class_code"), "client_code" to uc))
    }

    private fun intSec(code: String): JsonObject? =
        st.data.o("instrPlugin").a("int_securities").flatMap { it.a("securities") }.firstOrNull { it.s("security_code") == code }

    private fun newInstruction(m: JsonObject) {
        val uc = m.s("broker_ref").ifEmpty { m.s("client_buy") }
        val from = intSec(m.s("sec_code"))
        val to = intSec(m.s("in_sec_code"))
        val subtype = m.i("subtype")
        val error = when {
            uc !in clients -> "Unknown client code $uc"
            from == null -> "Unknown account ${m.s("sec_code")}"
            subtype == 3 && to == null -> "Unknown account ${m.s("in_sec_code")}"
            subtype != 3 && subtype != 5 -> "Instruction type $subtype is not supported"
            else -> null
        } ?: run {
            val i = StubInstruction(st.newInstructionNumber(), uc, subtype, m.i("type_id"), m.d("volume"), m.s("class_code"),
                m.s("sec_code"), m.s("in_sec_code"), from!!.s("firm_code"), from.s("currency", "SUR"), m.s("account"),
                if (subtype == 3) "Transfer to ${m.s("in_sec_code")}" else "Withdrawal")
            val err = trading.instruct(i, to?.s("firm_code"), to?.s("currency"))
            if (err == null) send(msg(21092, "status" to 1, "description" to "Instruction ${i.number} accepted"))
            err
        }
        if (error != null) send(msg(21092, "status" to 6, "description" to error))
    }

    // ---- orders ----

    private fun tranResult(req: Int, ok: Boolean, number: Long, text: String) =
        msg(21009, "status" to (if (ok) 3 else 4), "request" to req, "ordernum" to number, "datetime" to dateTimeText(), "text" to text)

    // The order form sends its trade account as the client code of AskCalcBuysell: the account's client is meant.
    private fun ucodeOf(given: String) = given.ifEmpty { clients.first() }.let { g -> clients.firstOrNull { g in (st.clients[it]?.data?.strs("accounts") ?: emptyList()) } ?: g }

    /** Sends the New*Result and TranResult, then registers the order (or sends the rejection). */
    private fun place(resultId: Int, build: () -> Pair<StubOrder?, String?>) {
        val req = st.newRequest()
        send(msg(resultId, "resultCode" to 0, "request" to req))
        val (o, error) = build()
        if (o == null || error != null) return send(tranResult(req, false, 0, error ?: "Rejected"))
        send(tranResult(req, true, o.number, "Order ${o.number} registered"))
        trading.add(o)
    }

    private fun orderBase(kind: Kind, ccode: String, scode: String, clientCode: String, account: String, sell: Boolean,
                          price: Double, market: Boolean, qty: Long, comment: String): Pair<StubOrder?, String?> {
        val s = st.sec(ccode, scode) ?: return null to "Unknown security $ccode/$scode"
        val uc = ucodeOf(clientCode)
        if (uc !in clients) return null to "Unknown client code $uc"
        val acc = st.accountFor(ccode, account, uc) ?: return null to "No trade account for class $ccode"
        val o = StubOrder(kind, st.newOrderNumber(), s, uc, acc.trdacc, acc.firmid, sell, price, market, qty, comment)
        return o to null
    }

    private fun newOrder(m: JsonObject) = place(22000) {
        val market = m.i("isMarket", m.i("market")) == 1
        val sell = m.i("sell") == 1
        val negdeal = m.s("ccode") in (st.settings["classNegdeal"] ?: "").split(",").map { it.trim() } || m.s("underwritercode").isNotEmpty()
        val (o, err) = orderBase(if (negdeal) Kind.NEG else Kind.ORDER, m.s("ccode"), m.s("scode"), m.s("clientCode"), m.s("account"),
            sell, m.d("price"), market && !negdeal, m.l("quantity"), m.s("comment"))
        if (o == null) return@place null to err
        o.settleCode = m.s("settlecode")
        o.underwriter = m.s("underwritercode")
        val checkPrice = if (o.market) (if (sell) o.sec.bid else o.sec.offer) else o.price
        o to trading.check(o.sec, o.ucode, o.firm, sell, checkPrice, o.pieces)
    }

    private fun newStopOrder(m: JsonObject) = place(22001) {
        val sell = m.i("sell") == 1
        val tp = m.d("takeProfit") > 0
        val (o, err) = orderBase(Kind.STOP, m.s("ccode"), m.s("scode"), m.s("clientCode"), m.s("account"), sell,
            m.d("price"), m.i("isMarket") == 1, m.l("quantity"), m.s("comment"))
        if (o == null) return@place null to err
        o.stopType = if (tp) 6 else 1
        o.stopPrice = m.d("stopPrice")
        o.takeProfit = m.d("takeProfit")
        o.offset = m.d("offset")
        o.spread = m.d("spread")
        o.offsetPercent = m.i("isOffsetPercent", m.i("offsetPercent"))
        o.spreadPercent = m.i("isSpreadPercent", m.i("spreadPercent"))
        o.marketSpread = m.i("isMarketSpread", m.i("marketSpread")) == 1
        o.expiry = m.i("date")
        val checkPrice = when {
            tp -> o.takeProfit
            o.price > 0 -> o.price
            else -> o.stopPrice
        }
        if (!tp && o.stopPrice <= 0) return@place null to "Stop price must be positive"
        o to trading.check(o.sec, o.ucode, o.firm, sell, checkPrice, o.pieces)
    }

    private fun newPosOrder(m: JsonObject) = place(22005) {
        val sell = m.i("sell") == 1
        val s = st.sec(m.s("secboard"), m.s("seccode"))
        val price = m.d("price").takeIf { it > 0 } ?: s?.raw?.o("quote")?.d("offeringPrice", s.last) ?: 0.0
        val qty = m.l("quantity").takeIf { it > 0 } ?: s?.let { trading.lotsForVolume(it, price, m.d("cashvalue")) } ?: 0
        val (o, err) = orderBase(Kind.POS, m.s("secboard"), m.s("seccode"), m.s("client"), m.s("account"), sell, price, false, qty, m.s("comment"))
        if (o == null) return@place null to err
        o.couponRate = m.d("couponrate")
        o.reoffer = m.s("reoffer")
        o to trading.check(o.sec, o.ucode, o.firm, sell, price, o.pieces)
    }

    private fun fxOrder(m: JsonObject) {
        val req = st.newRequest()
        val sell = m.s("buySell") == "S"
        val qty = m.l("qty")
        val s = st.sec(m.s("ccode"), m.s("scode"))
        val (o, err) = orderBase(Kind.ORDER, m.s("ccode"), m.s("scode"), m.s("clientCode"), m.s("account"), sell,
            m.d("price"), m.s("execution") == "N" || m.d("price") <= 0, qty, m.s("comment"))
        send(msg(22004, "resultCode" to (if (o == null) 1 else 0), "request" to req))
        if (o == null || s == null) return send(tranResult(req, false, 0, err ?: "Rejected"))
        o.pieces = qty.toDouble()
        val checkPrice = if (o.market) (if (sell) s.bid else s.offer) else o.price
        val error = trading.check(s, o.ucode, o.firm, sell, checkPrice, o.pieces)
        if (error != null) return send(tranResult(req, false, 0, error))
        send(tranResult(req, true, o.number, "Order ${o.number} registered"))
        trading.add(o)
    }

    private fun kill(m: JsonObject, kind: Kind, resultId: Int) {
        val req = st.newRequest()
        val number = m.s("number").toLongOrNull() ?: m.l("number")
        val o = st.orders.firstOrNull { it.kind == kind && it.number == number && it.active && it.ucode in clients }
        if (o == null) {
            send(msg(resultId, "resultCode" to 1, "request" to req))
            return send(tranResult(req, false, number, "Order $number is not active"))
        }
        send(msg(resultId, "resultCode" to 0, "request" to req))
        send(tranResult(req, true, number, "Order $number cancelled"))
        trading.cancel(kind, number)
    }

    // ---- calculators ----

    private fun requestId(m: JsonObject): Long? = m.l("requestID", -1).takeIf { m.containsKey("requestID") }

    private fun calcPrice(s: Sec, m: JsonObject, sellKey: String): Double {
        val sell = m.s(sellKey) == "S"
        return m.d("price").takeIf { it > 0 && m.i("isMarket") != 1 } ?: if (sell) s.bid else s.offer
    }

    private fun calcCommission(m: JsonObject) {
        val s = st.sec(m.s("classcode"), m.s("seccode")) ?: return System.err.println("stub: AskCalcCommission for unknown security")
        val volume = s.value(calcPrice(s, m, "BuySell"), m.l("lotsQnt") * s.lot.toDouble())
        val (brk, exch) = st.commission(volume)
        send(msg(23005, "commission" to round2(brk + exch), "currency" to s.currency, "volume" to round2(volume),
            "com_broker" to brk, "com_broker_cur" to s.currency, "com_ts" to exch, "com_ts_cur" to s.currency, "requestID" to requestId(m)))
    }

    private fun calcQty(m: JsonObject) {
        val s = st.sec(m.s("classcode"), m.s("seccode")) ?: return System.err.println("stub: AskCalcQtyFromVolume for unknown security")
        send(msg(23006, "qty" to trading.lotsForVolume(s, calcPrice(s, m, "buySell"), m.d("orderValue")), "requestID" to requestId(m)))
    }

    private fun calcCommissionAndQty(m: JsonObject) {
        val s = st.sec(m.s("classCode"), m.s("secCode")) ?: return System.err.println("stub: AskCalcComissionAndQty for unknown security")
        val price = calcPrice(s, m, "buySell")
        val lots = trading.lotsForVolume(s, price, m.d("volume"))
        val (brk, exch) = st.commission(s.value(price, lots * s.lot.toDouble()))
        send(msg(23007, "commission" to round2(brk + exch), "currency" to s.currency, "lotsQnt" to lots.toInt(), "com_broker" to brk,
            "com_broker_cur" to s.currency, "com_ts" to exch, "com_ts_cur" to s.currency, "requestID" to requestId(m)))
    }

    private fun calcBuySell(m: JsonObject) {
        val s = st.sec(m.s("classcode"), m.s("seccode"))
        val uc = ucodeOf(m.s("clientcode"))
        val firm = m.s("firm").ifEmpty { st.accountFor(m.s("classcode"), "", uc)?.firmid ?: "" }
        if (s == null || uc !in clients) {
            return send(msg(21012, "f" to firm, "cn" to m.s("classcode"), "sn" to m.s("seccode"), "uc" to uc, "failed" to 1))
        }
        val (buy, sell) = trading.maxLots(s, uc, firm, if (m.i("isMarket") == 1) 0.0 else m.d("price"))
        val pieces = st.positionPieces(uc, firm, s.scode)
        // A calculation, not a position row: no client code, so the app's positions (which it would
        // update and announce, and the open form would ask again) take no part in it.
        send(msg(21012, "curr" to s.currency, "f" to firm, "lk" to m.i("limitkind", st.limitKindOf(firm)), "cn" to s.ccode, "sn" to s.scode,
            "failed" to 0, "BalanceEx" to (pieces / s.lot).toLong(), "Value" to round2(s.value(s.last, pieces)),
            "BuyEx" to buy, "SellEx" to sell, "PositionPrice" to s.last, "QtyScale" to 0, "PositionWAPCurrency" to s.currency))
    }

    // ---- state changes pushed to this connection ----

    override fun orderChanged(o: StubOrder) {
        if (o.ucode in clients) send(orderWire(o))
    }

    override fun tradeAdded(t: StubTrade) {
        if (t.order.ucode in clients) send(tradeWire(t))
    }

    override fun positionsChanged(ucode: String) {
        if (ucode !in clients) return
        st.money.filter { it.ucode == ucode }.forEach { send(st.moneyWire(it)) }
        st.depo.filter { it.ucode == ucode }.forEach { send(st.depoWire(it)) }
        sendPortfolio(listOf(ucode))
        if (buySell) sendBuySell(ucode)
    }

    override fun priceChanged(sec: Sec) {
        if (user == null) return
        if (curData.containsKey(sec.cs)) send(curDataOf(listOf(sec)))
        if (sec.cs in quotes) send(book(sec))
        graphs[sec.cs]?.let { p -> send(msg(21016, "graph" to mapOf(sec.cs + SEP + p to candles(sec, p).takeLast(1)), "c" to sec.ccode, "s" to sec.scode)) }
        fxQuotes.filter { it.value.first === sec }.forEach { (qid, v) -> send(fxQuote(qid, sec, v.second)) }
        val holders = st.depo.filter { it.ucode in clients && it.scode == sec.scode && it.cbal != 0.0 }.map { it.ucode }.distinct()
        if (holders.isNotEmpty()) {
            sendPortfolio(holders)
            if (buySell) holders.forEach { sendBuySell(it) }
        }
    }

    override fun instructionAdded(i: StubInstruction) {
        if (i.ucode in clients) send(instructionWire(i, instrVolume(i.volume, i.classCode, i.secCode)))
    }
}
