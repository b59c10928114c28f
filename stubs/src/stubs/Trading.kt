// Stand-in for the broker's trading server (test/start use only): orders, fills, stop orders,
// cancels, price moves and money transfers, changing the state's money and positions.
package stubs

import kotlinx.serialization.json.JsonObject
import kotlin.math.abs
import kotlin.math.floor

internal enum class Kind { ORDER, STOP, NEG, POS }

internal class StubOrder(
    val kind: Kind,
    val number: Long,
    val sec: Sec,
    val ucode: String,
    val account: String,
    val firm: String,
    val sell: Boolean,
    var price: Double,
    val market: Boolean,
    val qty: Long,
    val comment: String,
) {
    var balance = qty
    var status = if (kind == Kind.POS) 0 else 1
    var value = 0.0
    val qdate = today()
    val qtime = nowTime()
    var pieces = qty * sec.lot.toDouble()

    // stop orders
    var stopType = 0
    var stopPrice = 0.0
    var takeProfit = 0.0
    var offset = 0.0
    var spread = 0.0
    var offsetPercent = 0
    var spreadPercent = 0
    var marketSpread = false
    var expiry = 0
    var child = 0L
    var parent = 0L

    // placements and public offerings
    var settleCode = ""
    var underwriter = ""
    var couponRate = 0.0
    var reoffer = ""

    val active get() = if (kind == Kind.POS) status == 0 else status == 1
}

internal class StubTrade(
    val number: Long, val order: StubOrder, val price: Double, val qty: Long, val pieces: Double,
    val value: Double, val commission: Double, val exchangeCommission: Double,
) {
    val qdate = today()
    val qtime = nowTime()
    val accr = if (order.sec.isBond) (order.sec.params["accruedint"] ?: 0.0) * pieces else 0.0
}

internal class StubInstruction(
    val number: Long, val ucode: String, val subtype: Int, val typeId: Int, val volume: Double, val classCode: String,
    val secCode: String, val inSecCode: String, val firm: String, val currency: String, val account: String, val comment: String,
) {
    val date = today()
    val time = nowTime()
}

/** Order and money logic. Every method expects the caller to hold [StubState.lock]. */
internal class Trading(private val st: StubState) {

    /** Checks money or position for a new order; returns an error text or null. */
    fun check(sec: Sec, ucode: String, firm: String, sell: Boolean, price: Double, pieces: Double): String? {
        if (pieces <= 0) return "Quantity must be positive"
        if (sec.cls.raw.i("enableTran", 1) == 0) return "Trading in ${sec.ccode} is not available"
        if (sell) {
            val have = if (sec.isCurrencyPair) st.cash(ucode, firm, sec.firstCurr)
            else st.positionPieces(ucode, firm, sec.scode)
            if (have + 1e-9 < pieces) return "Not enough ${sec.scode} to sell: ${have} available"
        } else {
            val need = sec.value(price, pieces) * (1 + st.commissionRate + st.exchangeRate)
            val cash = st.cash(ucode, firm, sec.currency)
            if (cash + 1e-9 < need) return "Not enough money: ${round2(need)} needed, ${round2(cash)} available"
        }
        return null
    }

    /** Registers an accepted order, announces it and fills what crosses at once. */
    fun add(o: StubOrder) {
        st.orders.add(o)
        notifyOrder(o)
        when (o.kind) {
            Kind.ORDER -> tryFill(o)
            Kind.STOP -> checkStop(o)
            else -> Unit
        }
    }

    fun cancel(kind: Kind, number: Long): StubOrder? {
        val o = st.orders.firstOrNull { it.kind == kind && it.number == number && it.active } ?: return null
        o.status = if (kind == Kind.POS) 2 else 0
        notifyOrder(o)
        return o
    }

    fun movePrice(sec: Sec, price: Double) {
        sec.last = sec.round(price)
        sec.bid = sec.round(price - sec.step)
        sec.offer = sec.round(price + sec.step)
        sec.high = maxOf(sec.high, sec.last)
        sec.low = minOf(sec.low, sec.last)
        st.listeners.toList().forEach { it.priceChanged(sec) }
        st.orders.filter { it.sec === sec && it.active && it.kind == Kind.STOP }.forEach { checkStop(it) }
        st.orders.filter { it.sec === sec && it.active && it.kind == Kind.ORDER }.forEach { tryFill(it) }
    }

    private fun tryFill(o: StubOrder) {
        val s = o.sec
        val fillPrice = when {
            o.market -> if (o.sell) s.bid else s.offer
            !o.sell && o.price >= s.offer -> minOf(o.price, s.offer)
            o.sell && o.price <= s.bid -> maxOf(o.price, s.bid)
            else -> return
        }
        fill(o, fillPrice)
    }

    /** Fills the whole balance of [o] at [price]: a trade, the order update, money and positions. */
    fun fill(o: StubOrder, price: Double) {
        val s = o.sec
        val pieces = if (o.qty > 0) o.pieces * o.balance / o.qty else o.pieces
        val value = s.value(price, pieces)
        val (brk, exch) = st.commission(value)
        val trade = StubTrade(st.newTradeNumber(), o, price, o.balance, pieces, value, brk, exch)
        o.value += value
        o.balance = 0
        o.status = 2
        st.trades.add(trade)
        val acc = st.tradeAccount(o.account)
        val sign = if (o.sell) -1.0 else 1.0
        st.moneyRow(o.ucode, o.firm, s.currency).cbal -= sign * value + brk + exch
        if (s.isCurrencyPair) {
            st.moneyRow(o.ucode, o.firm, s.firstCurr).cbal += sign * pieces
        } else if (acc != null) {
            val d = st.depoRow(o.ucode, acc, s)
            val newQty = d.cbal + sign * pieces
            if (!o.sell && newQty != 0.0) d.avg = (d.avg * d.cbal + price * pieces) / newQty
            if (newQty == 0.0) d.avg = 0.0
            d.cbal = newQty
        }
        st.listeners.toList().forEach { it.tradeAdded(trade) }
        notifyOrder(o)
        st.listeners.toList().forEach { it.positionsChanged(o.ucode) }
        if (o.parent != 0L) st.orders.firstOrNull { it.number == o.parent && it.kind == Kind.STOP }?.let {
            it.status = 3
            notifyOrder(it)
        }
    }

    /** Triggers a stop-limit (type 1) or take-profit (type 6) order when the last price crosses. */
    private fun checkStop(o: StubOrder) {
        val s = o.sec
        val limit: Double = if (o.stopType == 6) {
            val hit = if (o.sell) s.last >= o.takeProfit else s.last <= o.takeProfit
            if (!hit) return
            val spread = if (o.spreadPercent == 1) s.last * o.spread / 100 else o.spread
            s.round(if (o.sell) s.last - spread else s.last + spread)
        } else {
            val hit = if (o.sell) s.last <= o.stopPrice else s.last >= o.stopPrice
            if (!hit) return
            o.price
        }
        o.status = 2
        val market = o.market || (o.stopType == 6 && o.marketSpread)
        val child = StubOrder(Kind.ORDER, st.newOrderNumber(), s, o.ucode, o.account, o.firm, o.sell, limit, market, o.balance, o.comment)
        child.parent = o.number
        o.child = child.number
        notifyOrder(o)
        add(child)
    }

    /** Transfer (subtype 3) or withdrawal (subtype 5) of money; returns an error text or null. */
    fun instruct(i: StubInstruction, toFirm: String?, toCurrency: String?): String? {
        if (i.volume <= 0) return "The amount must be positive"
        val available = st.cash(i.ucode, i.firm, i.currency)
        if (available + 1e-9 < i.volume) return "Not enough money: ${round2(available)} available"
        st.moneyRow(i.ucode, i.firm, i.currency).cbal -= i.volume
        if (i.subtype == 3 && toFirm != null) {
            val to = st.moneyRow(i.ucode, toFirm, toCurrency ?: i.currency)
            to.cbal += i.volume * st.rate(i.currency) / st.rate(to.valut)
        }
        st.instructions.add(i)
        st.listeners.toList().forEach { it.instructionAdded(i) }
        st.listeners.toList().forEach { it.positionsChanged(i.ucode) }
        return null
    }

    private fun notifyOrder(o: StubOrder) = st.listeners.toList().forEach { it.orderChanged(o) }

    // ---- calculators (AskCalc*) ----

    fun maxLots(sec: Sec, ucode: String, firm: String, price: Double): Pair<Long, Long> {
        val p = if (price > 0) price else sec.offer
        val cash = st.cash(ucode, firm, sec.currency)
        val perLot = sec.value(p, sec.lot.toDouble()) * (1 + st.commissionRate + st.exchangeRate)
        val buy = if (perLot > 0) floor(cash / perLot).toLong().coerceAtLeast(0) else 0
        val have = if (sec.isCurrencyPair) st.cash(ucode, firm, sec.firstCurr) else st.positionPieces(ucode, firm, sec.scode)
        return buy to floor(have / sec.lot).toLong().coerceAtLeast(0)
    }

    fun lotsForVolume(sec: Sec, price: Double, volume: Double): Long {
        val perLot = sec.value(if (price > 0) price else sec.offer, sec.lot.toDouble()) * (1 + st.commissionRate + st.exchangeRate)
        return if (perLot > 0) floor(abs(volume) / perLot + 1e-9).toLong() else 0
    }
}

// ---- wire forms of orders and trades ----

internal fun orderWire(o: StubOrder): JsonObject {
    val s = o.sec
    val base = listOf(
        "number" to o.number, "ccode" to s.ccode, "scode" to s.scode, "ucode" to o.ucode, "account" to o.account,
        "firm" to o.firm, "qdate" to o.qdate, "qtime" to o.qtime, "price" to s.scaled(o.price),
        "volume" to round2(if (o.value > 0) o.value else s.value(o.price, o.pieces)), "qty" to o.qty,
        "refer" to o.comment, "status" to o.status, "yield" to 0.0,
    )
    return when (o.kind) {
        Kind.ORDER -> msg(21001, *base.toTypedArray(), "balance" to o.balance, "sell" to (if (o.sell) 1 else 0),
            "type" to ((if (o.market) 0L else 8L) or (if (o.sell) 4L else 0L)), "settle_currency" to s.currency,
            "price_currency" to s.currency, "accr" to (s.params["accruedint"] ?: 0.0))
        Kind.STOP -> msg(21002, *base.toTypedArray(), "balance" to o.balance,
            "condprice" to s.scaled(if (o.stopType == 6) o.takeProfit else o.stopPrice),
            "condition" to (if (o.sell == (o.stopType != 6)) 4 else 5), "condition2" to (if (o.sell) 1 else 0),
            "istop_order_type" to o.stopType, "stopnumber" to o.number, "expiry" to o.expiry,
            "offset" to s.scaled(o.offset), "spread" to s.scaled(o.spread), "is_offset_percent" to o.offsetPercent,
            "is_spread_percent" to o.spreadPercent, "co_order_num" to o.child, "co_ccode" to s.ccode, "co_scode" to s.scode,
            "filled_qty" to (o.qty - o.balance), "flags" to 4, "stopFlags" to 0)
        Kind.NEG -> msg(21025, *base.toTypedArray(), "balance" to o.balance, "sell" to (if (o.sell) 1 else 0),
            "type" to 8L, "underwritercode" to o.underwriter, "settlecode" to o.settleCode,
            "accr" to (s.params["accruedint"] ?: 0.0), "templ" to "")
        Kind.POS -> msg(21030, *base.toTypedArray(), "dataId" to o.number.toString(), "state" to o.status,
            "operation" to (if (o.sell) 1 else 0), "withdrawDateTime" to "", "brokerRef" to o.ucode,
            "settleCode" to o.settleCode, "price_currency" to s.currency, "priceCurrency" to s.currency,
            "origQty" to o.qty, "origValue" to Math.round(s.value(o.price, o.pieces)), "qtyValue" to 1,
            "execType" to 0, "expiry" to 0, "couponRate" to (if (o.couponRate > 0) o.couponRate.toString() else ""),
            "reoffer" to o.reoffer)
    }
}

/** The trade's money (volume, broker_comission) goes in hundredths, as the app reads it (applyScale(2)). */
internal fun tradeWire(t: StubTrade): JsonObject {
    val o = t.order
    val s = o.sec
    return msg(
        21003, "number" to t.number, "ccode" to s.ccode, "scode" to s.scode, "ucode" to o.ucode, "account" to o.account,
        "firm" to o.firm, "qdate" to t.qdate, "qtime" to t.qtime, "price" to s.scaled(t.price), "volume" to hundredths(t.value),
        "qty" to t.qty, "sell" to (if (o.sell) 1 else 0), "n_order" to o.number, "code" to "",
        "settle_currency" to s.currency, "price_currency" to s.currency, "accr" to round2(t.accr),
        "broker_comission" to hundredths(t.commission), "kind" to 0, "repo_2_value" to 0.0, "settle_date" to t.qdate.toLong(),
        "status" to 1,
    )
}

/** [volume]: the instruction's volume scaled by its money security's scale, as the app reads it. */
internal fun instructionWire(i: StubInstruction, volume: Long): JsonObject = msg(
    21091, "number" to i.number.toDouble(), "volume" to volume, "note" to i.comment, "recipient" to "",
    "status" to 1, "firm" to i.firm, "account" to i.account, "client_id" to i.ucode, "client_id_buy" to i.ucode,
    "register_date" to i.date.toLong(), "register_time" to i.time.toLong(), "accept_date" to i.date.toLong(),
    "accept_time" to i.time.toLong(), "instr_type" to i.subtype.toLong(), "type_id" to i.typeId.toLong(),
    "sec_code" to i.secCode, "in_sec_code" to i.inSecCode, "trade_system" to "", "comment" to i.comment,
)
