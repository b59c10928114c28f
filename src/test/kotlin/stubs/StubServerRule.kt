package stubs

import java.io.File
import java.net.BindException
import org.junit.rules.ExternalResource

/**
 * Runs the stub trading server (stubs/) on the port of the app's server_URL for one test, with the
 * state of stubs/data.json.
 */
class StubServerRule(private val port: Int = 18443) : ExternalResource() {
    lateinit var server: StubServer

    /** Waits (up to ten minutes) while another test run on this machine holds the port. */
    override fun before() {
        val end = System.currentTimeMillis() + 600_000
        while (true) {
            server = StubServer(File("stubs/data.json"))
            try {
                return server.start(port)
            } catch (e: BindException) {
                server.close()
                if (System.currentTimeMillis() > end) throw e
                Thread.sleep(1000)
            }
        }
    }

    override fun after() = server.close()
}
