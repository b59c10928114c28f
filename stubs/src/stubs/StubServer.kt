// Stand-in for the broker's trading server (test/start use only): HTTPS + WebSocket server
// (wss://host:port/quik, /settings.xml, info pages, and the test-only POST /stub/price) and main().
package stubs

import okhttp3.Protocol
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.Buffer
import java.io.File
import java.net.URLDecoder
import java.util.concurrent.CountDownLatch

class StubServer(dataFile: File) {
    internal val state = StubState(dataFile)
    internal val trading = Trading(state)
    private val pem = File(dataFile.absoluteFile.parentFile, "server.pem")
    private val server = MockWebServer()

    val port: Int get() = server.port

    fun start(port: Int) {
        val held = HeldCertificate.decode(pem.readText())
        val certificates = HandshakeCertificates.Builder().heldCertificate(held).build()
        server.useHttps(certificates.sslSocketFactory(), false)
        server.protocols = listOf(Protocol.HTTP_1_1)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
        server.start(port)
    }

    fun close() = server.shutdown()

    /** Test control: the server ends every open session of the app with the close [code]. */
    fun endSessions(code: Int) = synchronized(state.lock) { state.listeners.filterIsInstance<Session>() }.forEach { it.end(code) }

    private fun handle(request: RecordedRequest): MockResponse {
        val url = request.requestUrl
        val path = URLDecoder.decode(url?.encodedPath ?: request.path ?: "/", "UTF-8")
        val host = request.getHeader("Host") ?: "localhost:$port"
        val name = path.trim('/', '\\')
        return when {
            name == "quik" -> MockResponse().withWebSocketUpgrade(Session(this, host))
            name == "settings.xml" -> {
                val cabinet = state.data.s("cabinetUrl").replace("{server}", host)
                text("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<settings>\n  <cabinet_url>$cabinet</cabinet_url>\n</settings>\n",
                    "application/xml; charset=utf-8")
            }
            name == "stub/price" && request.method == "POST" -> movePrice(url?.queryParameter("sec"), url?.queryParameter("price"))
            name.startsWith("img/") && name.endsWith(".png") ->
                MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png(name.removePrefix("img/").removeSuffix(".png"), 64)))
            else -> state.data.o("pages").s(name).takeIf { it.isNotEmpty() }?.let {
                text(it.replace("{server}", host), "text/html; charset=utf-8")
            } ?: text("<html><body>Not found: $name</body></html>", "text/html; charset=utf-8").setResponseCode(404)
        }
    }

    private fun text(body: String, type: String) = MockResponse().setHeader("Content-Type", type).setBody(body)

    /** Test control (POST /stub/price, or called by tests): sets the last price (bid/offer one step around it), then fills what crosses. */
    fun movePrice(secKey: String?, priceText: String?): MockResponse {
        val price = priceText?.replace(',', '.')?.toDoubleOrNull()
        synchronized(state.lock) {
            val sec = secKey?.let { state.findSec(it) }
            if (sec == null || price == null || price <= 0) {
                return text(jo("error" to "usage: POST /stub/price?sec=CCODE:SCODE&price=N").toString(), "application/json").setResponseCode(400)
            }
            trading.movePrice(sec, price)
            val active = state.orders.filter { it.sec === sec && it.active }.map { it.number }
            val body = jo("ccode" to sec.ccode, "scode" to sec.scode, "last" to sec.last, "bid" to sec.bid, "offer" to sec.offer,
                "activeOrders" to active)
            return text(body.toString(), "application/json")
        }
    }
}

fun main(args: Array<String>) {
    var port = 18443
    var data = "stubs/data.json"
    var n = 0
    while (n < args.size) {
        when (args[n]) {
            "--port" -> port = args[++n].toInt()
            "--data" -> data = args[++n]
            else -> System.err.println("stub: unknown argument ${args[n]}")
        }
        n++
    }
    val server = StubServer(File(data))
    server.start(port)
    Runtime.getRuntime().addShutdownHook(Thread { server.close() })
    println("stub server listening on ${server.port}")
    System.out.flush()
    CountDownLatch(1).await()
}
