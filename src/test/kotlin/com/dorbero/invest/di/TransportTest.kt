/*
 * Tests the transport and storages against the stub server. Each test calls logOn, which creates
 * the application, checks the settings request, then connects with a Logon and waits for the
 * AuthResult. newState waits on the ServerFlow for the first new state of a message type. items
 * reads the storage registered under a message id. The expected values are computed from the same
 * stubs/data.json that the stub serves, so the assertions follow changes to that file. Koin is
 * stopped after each test so the next one starts fresh.
 */
package com.dorbero.invest.di

import com.dorbero.invest.AppDriver
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthResult
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthResultError
import com.solnerix.basekmmcore.quikmessages.inmessages.common.AddClasses
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.DepoLimit
import com.solnerix.basekmmcore.quikmessages.inmessages.limits.MoneyLimit
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.NewOrderResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.TranResult
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Order
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Trade
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.Portfolio
import com.solnerix.basekmmcore.quikmessages.outmessages.auth.Logon
import com.solnerix.basekmmcore.quikmessages.outmessages.auth.LogonInitParams
import com.solnerix.basekmmcore.quikmessages.outmessages.orders.NewOrder
import com.solnerix.basekmmcore.storageservice.IStorageService
import com.solnerix.basekmmcore.storageservice.customstorages.PortfolioStorage
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.basekmmcore.utils.doValidation
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import java.io.File
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StubServerRule

/**
 * The app's transport, parser and storages against the stub server: the settings request passes the
 * certificate helper and the pins, the WebSocket logs on, the log-on data arrives in the storages, a
 * wrong password is refused, and a limit order is accepted and then filled when the price crosses it.
 */
@RunWith(RobolectricTestRunner::class)
class TransportTest {
    /**
     * The rule starts the stub server around each test; the order test uses its server to move a
     * price.
     */
    @get:Rule
    val stub = StubServerRule()

    /**
     * Koin's global context would otherwise still be running when the next test's application
     * starts.
     */
    @After
    fun stop() {
        stopKoin()
    }

    /**
     * Read relative to the working directory when the test instance is created.
     */
    private val data = Json.parseToJsonElement(File("stubs/data.json").readText()).jsonObject

    private fun rows(key: String) = data[key]!!.jsonArray.map { it.jsonObject }

    private fun JsonObject.s(key: String) = this[key]!!.jsonPrimitive.content

    private fun JsonObject.d(key: String) = this[key]!!.jsonPrimitive.double

    private val koin get() = GlobalContext.get()

    /**
     * Waits up to 20 seconds; the !! throws if no flow exists for the type, and a timeout throws
     * TimeoutCancellationException.
     */
    private fun <T : Any> newState(type: KClass<T>): T = runBlocking {
        withTimeout(20000) { koin.get<ServerFlow>().onBehaviour(type)!!.first { it.newState != null }.newState!! }
    }

    /**
     * Throws if no storage is registered under the id.
     */
    private fun <T> items(msgID: Int) = koin.get<IStorageService>().getStorage<T>(msgID)!!.getItemsSafety()

    /** Fetches the settings as the app starts, then logs on through the app's transport. */
    private fun logOn(login: String, password: String): AuthResult {
        // Creating the application starts Koin, which the koin getter needs before anything else
        // is fetched.
        RuntimeEnvironment.getApplication()
        val appInfoService = koin.get<IInvestAppInfoService>()
        // The request flow is collected to the end; a single (true, null) emission is the only
        // accepted result.
        val settings = runBlocking { withTimeout(20000) { appInfoService.requestSslPinning().toList() } }
        assertEquals(listOf(Pair(true, null)), settings)

        val logon = Logon.newLogon(LogonInitParams.GPBAndroid).also { it.login = login; it.p = password }
        // A successful AuthResult comes before the transport's auth flag, so callers that need the
        // session also wait for that flag.
        koin.get<IBaseTransport>().connect(appInfoService.mainServer, logon)
        return newState(AuthResult::class)
    }

    @Test
    fun logsOnToTheStubServer() {
        assertEquals(0, logOn("demo", "demo123").resultCode)
        AppDriver.waitUntil { koin.get<IBaseTransport>().auth }

        // single() throws unless the data has exactly one demo user; only that user's clients are
        // expected in the storages.
        val clients = rows("users").single { it.s("login") == "demo" }["clients"]!!.jsonArray.map { it.jsonPrimitive.content }
        assertEquals(rows("classes").map { it.s("ccode") }, newState(AddClasses::class).classList.map { it.ccode })
        val money = rows("money").filter { it.s("ucode") in clients }
        val depo = rows("depo").filter { it.s("ucode") in clients }
        // Sets make order and duplicate rows irrelevant; balances are compared as printed doubles.
        val expectedMoney = money.map { "${it.s("ucode")} ${it.s("firmid")} ${it.s("valut")} ${it.d("cbal")}" }.toSet()
        val expectedDepo = depo.map { "${it.s("ucode")} ${it.s("trdacc")} ${it.s("scode")} ${it.d("cbal")}" }.toSet()
        // Portfolio keys are the client, firm and limit kind joined with no separator, matching
        // the storage's keys.
        val expectedPortfolios = (money + depo).map { it.s("ucode") + it.s("firmid") + it.s("limit_kind") }.toSet()
        fun money() = items<MoneyLimit>(21004).map { "${it.ucode} ${it.firmID} ${it.valut} ${it.cBal}" }.toSet()
        fun depo() = items<DepoLimit>(21005).map { "${it.ucode} ${it.tradeAcc} ${it.scode} ${it.cBal}" }.toSet()
        val portfolios = koin.get<IStorageService>().getStorage<Portfolio>(21013) as PortfolioStorage
        fun portfolios() = portfolios.getPortfoliosByParamKeySafety().keys.toSet()
        // A timeout is swallowed on purpose, so that the three assertions below report which of
        // the values differs.
        runCatching { AppDriver.waitUntil { money() == expectedMoney && depo() == expectedDepo && portfolios() == expectedPortfolios } }
        assertEquals(expectedMoney, money())
        assertEquals(expectedDepo, depo())
        assertEquals(expectedPortfolios, portfolios())
    }

    @Test
    fun wrongPasswordIsRefused() {
        var error: AuthResultError? = null
        // The second callback receives the error code; if it is never called, error stays null and
        // the assertion fails.
        logOn("demo", "wrong").doValidation({}, { code, _ -> error = code }, {})
        assertEquals(AuthResultError.WrongPassword, error)
    }

    @Test
    fun limitOrderIsAcceptedThenFilledWhenThePriceCrosses() {
        assertEquals(0, logOn("demo", "demo123").resultCode)
        AppDriver.waitUntil { koin.get<IBaseTransport>().auth }
        // singleOrNull gives null while the limit has not arrived, and also if it matches more
        // than once.
        fun cash() = items<MoneyLimit>(21004).singleOrNull { it.ucode == "C0001" && it.firmID == "MC0001" && it.valut == "SUR" }?.cBal
        fun shares() = items<DepoLimit>(21005).singleOrNull { it.ucode == "C0001" && it.tradeAcc == "L01-00000F00" && it.scode == "SBER" }?.cBal
        AppDriver.waitUntil { cash() != null && shares() != null }
        val cash = cash()!!
        val shares = shares()!!

        // one lot (10 shares) below the offer: it rests
        koin.get<IBaseTransport>().send(NewOrder(ccode = "TQBR", scode = "SBER", clientCode = "C0001", account = "L01-00000F00",
            price = "249.00", quantity = "1"))
        // Both replies must succeed: the order result first, then the transaction result, which
        // carries the order number.
        assertEquals(0, newState(NewOrderResult::class).resultCode)
        val tran = newState(TranResult::class)
        assertEquals(TranResult.STATUS_SUCCESS, tran.status)
        fun order() = items<Order>(21001).singleOrNull { it.number == tran.ordernum }
        AppDriver.waitUntil { order() != null }
        // The resting order is expected with status 1 and its whole single lot still in balance.
        assertEquals(1, order()!!.status)
        assertEquals(1L, order()!!.balance)

        // 248.5 is below the 249.00 buy limit, so the stub fills the order.
        stub.server.movePrice("TQBR:SBER", "248.5")
        // Status, shares and cash arrive as separate messages, so the wait holds until all three
        // have changed.
        AppDriver.waitUntil { order()?.status == 2 && shares() != shares && cash() != cash }
        assertEquals(0L, order()!!.balance)
        val trade = items<Trade>(21003).single { it.nOrder == tran.ordernum }
        // The price is in hundredths: a limit of 249.00 is 24900, and the fill must be at or below
        // it.
        assertTrue(trade.price <= 24900)
        val fee = data["commission"]!!.jsonObject.let { it.d("broker") + it.d("exchange") }
        // the trade's volume comes in hundredths
        assertEquals(cash - trade.volume / 100 * (1 + fee), cash()!!, 0.01)
        // The depo limit counts shares, not lots, so the one-lot buy adds 10.
        assertEquals(shares + 10, shares()!!, 0.0)
    }
}
