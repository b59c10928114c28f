// Stand-in for the broker's trading server (test/start use only): the server's state loaded from
// data.json (users, clients, accounts, classes, securities, limits) plus valuation of positions.
package stubs

import kotlinx.serialization.json.JsonObject
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.math.pow
import kotlin.math.round

internal const val SEP = "\u00A6"

internal fun csCode(ccode: String, scode: String) = ccode + SEP + scode

internal fun today(): Int = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE).toInt()

internal fun nowTime(): Int = LocalDateTime.now().let { it.hour * 10000 + it.minute * 100 + it.second }

internal fun dateTimeText(t: LocalDateTime = LocalDateTime.now()): String =
    t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

internal fun round2(v: Double) = round(v * 100.0) / 100.0

internal fun hundredths(v: Double): Long = Math.round(v * 100.0)

internal class User(
    val login: String,
    var password: String,
    val pin: String?,
    val pinForTrading: Boolean,
    val clients: List<String>,
    val uid: Int,
    val name: String,
    var mustChangePassword: Boolean,
    val blocked: Boolean,
    val phone: String,
    val recoveryCode: String,
    val recoveryPassword: String,
    val settings: Map<String, String>,
    var favorites: List<JsonObject>,
    var riskProfile: Int,
    var profileOriginal: String,
)

internal class Client(val ucode: String, val name: String, val templ: String, val leverage: Double, val data: JsonObject)

internal class TradeAccount(val trdacc: String, val firmid: String, val limitKind: Int, val raw: JsonObject) {
    val classList: List<String> = raw.strs("classList")
}

internal class Money(
    val ucode: String, val firmid: String, val valut: String, val limitKind: Int, val templ: String,
    var cbal: Double, var block: Double, val mid: Int,
)

internal class Depo(
    val ucode: String, val trdacc: String, val firmid: String, val limitKind: Int, val ccode: String,
    val scode: String, var cbal: Double, var avg: Double, val templ: String, val did: Int,
)

internal class Sec(val cls: TClass, val raw: JsonObject) {
    val ccode get() = cls.ccode
    val scode = raw.s("scode")
    val cs get() = csCode(ccode, scode)
    val lot = raw.i("lot", 1).coerceAtLeast(1)
    val scale = raw.i("scale", 2)
    val type = raw.i("type", 1)
    val face = raw.d("face_value", 0.0)
    val currency = raw.s("trade_currency", "SUR")
    val firstCurr = raw.s("first_currcode")
    val step = raw.i("step", 1).coerceAtLeast(1) / 10.0.pow(scale)
    val quote = raw.o("quote")
    var last = quote.d("last")
    var bid = round(quote.d("bid", last - step))
    var offer = round(quote.d("offer", last + step))
    val prev = quote.d("prevprice", last)
    var high = maxOf(last, prev)
    var low = minOf(last, prev)
    val depth = quote.l("depth", 100)
    val params: Map<String, Double> = raw.o("params").keys.associateWith { raw.o("params").d(it) }
    val isBond get() = type == 2
    val isCurrencyPair get() = firstCurr.isNotEmpty() && cls.raw.i("isCurrency") == 1

    fun scaled(price: Double): Long = Math.round(price * 10.0.pow(scale))

    fun round(price: Double): Double = scaled(price) / 10.0.pow(scale)

    /** Money value of [pieces] units at [price] (bonds are priced in percent of face value). */
    fun value(price: Double, pieces: Double): Double =
        if (isBond) price / 100.0 * face * pieces + (params["accruedint"] ?: 0.0) * pieces else price * pieces

    /** The wire form of this security inside AddClasses (stub-only keys removed). */
    fun wire(): JsonObject = raw.without("quote", "params", "additional", "offering")
}

internal class TClass(val raw: JsonObject) {
    val ccode = raw.s("ccode")
    val type = raw.i("type")
    val secs: List<Sec> = raw.a("secList").map { Sec(this, it) }
}

internal interface StateListener {
    fun orderChanged(o: StubOrder)
    fun tradeAdded(t: StubTrade)
    fun positionsChanged(ucode: String)
    fun priceChanged(sec: Sec)
    fun instructionAdded(i: StubInstruction)
}

internal class StubState(dataFile: File) {
    val lock = Any()
    val data: JsonObject = json.parseToJsonElement(dataFile.readText()).jsonObjectOrEmpty()
    val settings: Map<String, String> = data.strMap("settings")
    val commissionRate = data.o("commission").d("broker", 0.0005)
    val exchangeRate = data.o("commission").d("exchange", 0.0)
    val tradeDate = today()
    /** The lowest app version that may log on (Logon.version, e.g. "1.19.7"); empty: any. */
    var minVersion: String = data.s("minVersion")

    val users: Map<String, User> = data.a("users").associate { u ->
        u.s("login") to User(
            login = u.s("login"), password = u.s("password"),
            pin = u.s("pin").ifEmpty { null }, pinForTrading = u.b("pinForTrading", u.s("pin").isNotEmpty()),
            clients = u.strs("clients"), uid = u.i("uid", 1000), name = u.s("name"),
            mustChangePassword = u.b("mustChangePassword"), blocked = u.b("blocked"),
            phone = u.s("phone"), recoveryCode = u.s("recoveryCode"), recoveryPassword = u.s("recoveryPassword"),
            settings = u.strMap("settings"), favorites = u.a("favorites"), riskProfile = u.i("riskprofile"),
            profileOriginal = "",
        )
    }
    val clients: Map<String, Client> = data.a("clients").associate {
        it.s("ucode") to Client(it.s("ucode"), it.s("name"), it.s("templ"), it.d("leverage", 1.0), it)
    }
    val tradeAccounts: List<TradeAccount> = data.a("tradeAccounts").map {
        TradeAccount(it.s("trdacc"), it.s("firmid"), it.i("limitKind", 2), it)
    }
    val classes: List<TClass> = data.a("classes").map { TClass(it) }
    val secs: Map<String, Sec> = classes.flatMap { it.secs }.associateBy { it.cs }

    private var nextMid = 1
    val money: MutableList<Money> = data.a("money").map {
        Money(it.s("ucode"), it.s("firmid"), it.s("valut"), it.i("limit_kind"), it.s("templ"), it.d("cbal"), it.d("block"), nextMid++)
    }.toMutableList()
    private var nextDid = 1
    val depo: MutableList<Depo> = data.a("depo").map {
        Depo(it.s("ucode"), it.s("trdacc"), it.s("firmid"), it.i("limit_kind"), it.s("ccode"), it.s("scode"),
            it.d("cbal"), it.d("avg"), it.s("templ"), nextDid++)
    }.toMutableList()

    val orders = mutableListOf<StubOrder>()
    val trades = mutableListOf<StubTrade>()
    val instructions = mutableListOf<StubInstruction>()
    private var nextOrder = 7_000_001L
    private var nextTrade = 8_000_001L
    private var nextRequest = 5001
    private var nextInstruction = 9001L
    fun newOrderNumber() = nextOrder++
    fun newTradeNumber() = nextTrade++
    fun newRequest() = nextRequest++
    fun newInstructionNumber() = nextInstruction++

    init {
        // resting orders of the data file ("orders": kind ORDER/STOP/NEG/POS, ccode, scode, ucode, account, sell, price, qty, stopPrice)
        data.a("orders").forEach {
            val sec = sec(it.s("ccode"), it.s("scode")) ?: return@forEach
            val acc = tradeAccount(it.s("account")) ?: return@forEach
            orders += StubOrder(Kind.valueOf(it.s("kind", "ORDER")), newOrderNumber(), sec, it.s("ucode"), acc.trdacc, acc.firmid,
                it.b("sell"), it.d("price"), false, it.l("qty"), it.s("comment")).apply {
                stopPrice = it.d("stopPrice")
                if (kind == Kind.STOP) stopType = 1
                settleCode = it.s("settlecode")
            }
        }
    }

    val listeners = mutableListOf<StateListener>()

    fun settingsFor(user: User?): Map<String, String> = if (user == null) settings else settings + user.settings

    fun sec(ccode: String, scode: String): Sec? = secs[csCode(ccode, scode)]

    /** Finds a security by "CCODE¦SCODE", "CCODE:SCODE" or a unique SCODE. */
    fun findSec(key: String): Sec? {
        val parts = key.split(SEP, ":", "|")
        if (parts.size == 2) return sec(parts[0], parts[1])
        return secs.values.firstOrNull { it.scode == key }
    }

    fun tradeAccount(trdacc: String): TradeAccount? = tradeAccounts.firstOrNull { it.trdacc == trdacc }

    /** The account an order in [ccode] uses: the given one, else the client's own, else any for the class. */
    fun accountFor(ccode: String, given: String, ucode: String = ""): TradeAccount? {
        val own = clients[ucode]?.data?.strs("accounts") ?: emptyList()
        return tradeAccount(given)?.takeIf { ccode in it.classList }
            ?: tradeAccounts.firstOrNull { ccode in it.classList && it.trdacc in own }
            ?: tradeAccounts.firstOrNull { ccode in it.classList }
    }

    fun limitKindOf(firm: String): Int =
        tradeAccounts.firstOrNull { it.firmid == firm }?.limitKind ?: settings["limitKind"]?.toIntOrNull() ?: 2

    fun moneyRow(ucode: String, firm: String, valut: String): Money =
        money.firstOrNull { it.ucode == ucode && it.firmid == firm && sameCurrency(it.valut, valut) }
            ?: Money(ucode, firm, valut, limitKindOf(firm), clients[ucode]?.templ ?: "", 0.0, 0.0, nextMid++).also { money.add(it) }

    /** Money held without creating a row (for checks and calculators). */
    fun cash(ucode: String, firm: String, valut: String): Double =
        money.filter { it.ucode == ucode && it.firmid == firm && sameCurrency(it.valut, valut) }.sumOf { it.cbal }

    fun depoRow(ucode: String, acc: TradeAccount, sec: Sec): Depo =
        depo.firstOrNull { it.ucode == ucode && it.firmid == acc.firmid && it.scode == sec.scode && it.trdacc == acc.trdacc }
            ?: Depo(ucode, acc.trdacc, acc.firmid, acc.limitKind, sec.ccode, sec.scode, 0.0, 0.0,
                clients[ucode]?.templ ?: "", nextDid++).also { depo.add(it) }

    fun positionPieces(ucode: String, firm: String, scode: String): Double =
        depo.filter { it.ucode == ucode && it.firmid == firm && it.scode == scode }.sumOf { it.cbal }

    private fun sameCurrency(a: String, b: String) = normCurrency(a) == normCurrency(b)

    fun normCurrency(c: String) = if (c == "RUB" || c == "RUR" || c.isEmpty()) "SUR" else c

    /** Roubles per one unit of [currency]: from the cross-rate class (type 18) or a currency pair. */
    fun rate(currency: String): Double {
        val c = normCurrency(currency)
        if (c == "SUR") return 1.0
        classes.firstOrNull { it.type == 18 }?.secs?.firstOrNull { it.scode == c }?.let { return it.last }
        return secs.values.firstOrNull { it.isCurrencyPair && it.firstCurr == c }?.last ?: 1.0
    }

    /** The security whose depo rows are priced for a position (the first class holding it). */
    fun secOfDepo(d: Depo): Sec? = sec(d.ccode, d.scode) ?: secs.values.firstOrNull { it.scode == d.scode }

    fun lastPrice(d: Depo): Double = secOfDepo(d)?.last ?: d.avg

    // ---- wire forms of limits and positions ----

    fun moneyWire(m: Money) = msg(
        21004, "valut" to m.valut, "tag" to (settings["tag"] ?: ""), "ucode" to m.ucode, "firmid" to m.firmid,
        "limit_kind" to m.limitKind, "status" to 1, "mid" to m.mid, "cbal" to round2(m.cbal), "clim" to 0.0,
        "obal" to round2(m.cbal), "olim" to 0.0, "block" to m.block, "qty_scale" to 2, "templ" to m.templ,
    )

    fun depoWire(d: Depo) = msg(
        21005, "trdacc" to d.trdacc, "firmid" to d.firmid, "limit_kind" to d.limitKind, "scode" to d.scode,
        "ucode" to d.ucode, "ccode" to d.ccode, "status" to (if (d.cbal == 0.0) 0 else 1), "block" to 0.0,
        "did" to d.did, "cocode" to "", "cbal" to d.cbal, "clim" to 0.0, "obal" to d.cbal, "olim" to 0.0,
        "avg" to d.avg, "extra_limit_kind" to 0, "valut" to (secOfDepo(d)?.currency ?: ""), "templ" to d.templ,
    )

    /** (ucode, firm, limitKind) groups that hold money or securities, one Portfolio row each. */
    fun portfolioKeys(ucodes: Collection<String>): List<Triple<String, String, Int>> =
        (money.filter { it.ucode in ucodes }.map { Triple(it.ucode, it.firmid, it.limitKind) } +
            depo.filter { it.ucode in ucodes }.map { Triple(it.ucode, it.firmid, it.limitKind) }).distinct()

    /** Portfolio (21013) for one client/firm, valued in [currency], with the wire keys of the app's Portfolio class. */
    fun portfolioWire(ucode: String, firm: String, limitKind: Int, currency: String = "SUR"): JsonObject {
        val k = rate(currency)
        val cash = money.filter { it.ucode == ucode && it.firmid == firm }.sumOf { it.cbal * rate(it.valut) } / k
        val rows = depo.filter { it.ucode == ucode && it.firmid == firm && it.cbal != 0.0 }
        var positions = 0.0
        var profit = 0.0
        var short = 0.0
        for (d in rows) {
            val s = secOfDepo(d)
            val r = rate(s?.currency ?: "SUR") / k
            val v = (s?.value(lastPrice(d), d.cbal) ?: d.cbal * d.avg) * r
            positions += v
            if (d.cbal < 0) short += -v
            profit += ((s?.value(lastPrice(d), d.cbal) ?: 0.0) - (s?.value(d.avg, d.cbal) ?: 0.0)) * r
        }
        val client = clients[ucode]
        val all = cash + positions
        return msg(
            21013, "ucode" to ucode, "firmid" to firm, "limit_kind" to limitKind, "currency" to normCurrency(currency),
            "client_type" to (client?.data?.i("clientType", 0) ?: 0), "futures_trdaccid" to "",
            "is_qual_client" to (client?.data?.i("qualified", 0) ?: 0),
            "all_assets" to round2(all), "profit_loss" to round2(profit), "total_money_bal" to round2(cash),
            "val_short" to round2(short), "lim_non_margin" to round2(maxOf(cash, 0.0)), "portfolio_value" to round2(all),
            "margin_start" to round2(positions * 0.25), "margin_min" to round2(positions * 0.125),
            "npr1" to round2(all - positions * 0.25), "npr2" to round2(all - positions * 0.125),
            "qty_scale" to 2, "marginal_status" to 1, "leverage" to (client?.leverage ?: 1.0),
        )
    }

    fun commission(value: Double) = round2(value * commissionRate) to round2(value * exchangeRate)
}

private fun kotlinx.serialization.json.JsonElement.jsonObjectOrEmpty(): JsonObject = this as? JsonObject ?: JsonObject(emptyMap())
