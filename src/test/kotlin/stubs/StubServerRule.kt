package stubs

import com.solnerix.basekmmcore.transport.IBaseTransport
import java.io.File
import org.junit.rules.ExternalResource
import org.koin.core.context.GlobalContext

/**
 * Runs the stub trading server (stubs/) on the port of the app's server_URL for one test, with the
 * state of stubs/data.json.
 */
class StubServerRule(private val port: Int = 18443) : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        server = StubServer(File("stubs/data.json")).also { it.start(port) }
    }

    override fun after() {
        // The test's app leaves first (TestApp ends it only after the rules): a server gone first set off the
        // app's 10 s reconnect, which then logged on to a later test's stub as a second app.
        runCatching { GlobalContext.getOrNull()?.getOrNull<IBaseTransport>()?.disconnect() }
        server.close()
    }

    /** Stops the server at once (its open connections drop, as on a lost network) and starts it again afresh. */
    fun restart() {
        server.close()
        before()
    }
}
