package com.dorbero.invest.di

import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthResult
import com.solnerix.basekmmcore.quikmessages.outmessages.auth.Logon
import com.solnerix.basekmmcore.quikmessages.outmessages.auth.LogonInitParams
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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
 * The app's transport against the stub server: the settings request passes the certificate helper
 * and the pins, the WebSocket logs on, and the transport is marked authenticated.
 */
@RunWith(RobolectricTestRunner::class)
class TransportTest {
    @get:Rule
    val stub = StubServerRule()

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun logsOnToTheStubServer() {
        RuntimeEnvironment.getApplication()
        val koin = GlobalContext.get()
        val transport = koin.get<IBaseTransport>()
        val appInfoService = koin.get<IInvestAppInfoService>()

        val settings = runBlocking { withTimeout(20000) { appInfoService.requestSslPinning().toList() } }
        assertEquals(listOf(Pair(true, null)), settings)

        val logon = Logon.newLogon(LogonInitParams.GPBAndroid).apply { login = "demo"; p = "demo123" }
        transport.connect(appInfoService.mainServer, logon)
        val authResult = runBlocking {
            withTimeout(20000) { koin.get<ServerFlow>().onBehaviour(AuthResult::class)!!.first { it.newState != null } }
        }
        assertEquals(0, authResult.newState!!.resultCode)
        runBlocking { withTimeout(20000) { while (!transport.auth) delay(50) } }
        assertTrue(transport.auth)
    }
}
