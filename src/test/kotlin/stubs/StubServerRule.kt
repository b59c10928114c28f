package stubs

import java.io.File
import org.junit.rules.ExternalResource

/**
 * Runs the stub trading server (stubs/) on the port of the app's server_URL for one test, with the
 * state of stubs/data.json.
 */
class StubServerRule(private val port: Int = 18443) : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        server = StubServer(File("stubs/data.json")).also { it.start(port) }
    }

    override fun after() = server.close()
}
