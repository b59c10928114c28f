/*
 * Keeps one OkHttp WebSocket to a server's /quik endpoint, sending outgoing messages as JSON in
 * UTF-8 binary frames and handing every incoming frame to the data reader as a string, inflated
 * first when it does not look like JSON. connect builds a fresh client, request and socket. The
 * listener routes each socket callback into private handlers, which record the latest close code
 * and report open, closing, closed and failure events to a shared connection-state object. The
 * code field carries a close code from onClosing or onClosed into the next onFailure and is reset
 * afterwards. While the app is in the background a failure is held back, and setBackgroundState
 * replays it later. A queued processor sends its items through send and reads auth as its
 * predicate, and each assignment to auth empties its queue.
 */
package com.dorbero.invest.di.services.transport

import android.util.Log
import com.solnerix.basekmmcore.asyncqueueprocessors.AsyncQueueProcessorWithInterfaceCallback
import com.solnerix.basekmmcore.asyncqueueprocessors.IProcessor
import com.solnerix.basekmmcore.coroutinecontextservice.CoroutineContextType
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.datareaderservice.IDataReaderService
import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import com.solnerix.basekmmcore.quikmessages.outmessages.Disconnect
import com.solnerix.basekmmcore.quikmessages.outmessages.auth.Logon
import com.solnerix.basekmmcore.subscriptionservice.AppEventFlow
import com.solnerix.basekmmcore.transport.CoreTransport
import com.solnerix.basekmmcore.transport.IBackgroundState
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.jsonparser.GPBJsonParser
import com.dorbero.invest.di.services.sslSocketFactoryWithHandshakeCertificates
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.encodeUtf8
import okio.ByteString.Companion.toByteString
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import java.util.zip.DataFormatException
import java.util.zip.Inflater
import kotlin.coroutines.CoroutineContext

class WebSocketService(
    private val ccs: ICoroutineContextService,
    private val dataReader: IDataReaderService,
    private val eventFlow: AppEventFlow,
    private val notifier: IWebSocketNotifier,
): CoreTransport(), IBaseTransport, IBackgroundState {

    /**
     * Non-null from connect until disconnect. isConnected reads only this, so it is true as soon
     * as newWebSocket returns, before onOpen fires.
     */
    private var ws: WebSocket? = null
    private var client: OkHttpClient? = null
    private var request: Request? = null

    override var logon: Logon? = null
        private set

    /**
     * Set by setBackgroundState. While true, onFailure stores its code in backgroundErrorCode and
     * sets isBackgroundError instead of reporting it.
     */
    private var isBackgroundNow: Boolean = false
    private var isBackgroundError: Boolean = false


    private var backgroundErrorCode: Int = 0
    /**
     * Last close code seen from onClosing or onClosed, or CLOSING_CODE after disconnect. onOpen,
     * connect and each onFailure reset it to 0, so a failure with no earlier close reports 0.
     */
    private var code: Int = 0
    /**
     * Each assignment, even of the same value, runs the setter and clears sendOffProcessor's
     * queue.
     */
    override var auth: Boolean = false
        set(isAuth) {
            field = isAuth
            sendOffProcessor.clearDataQueue()
        }


    private var jsonParser = GPBJsonParser()

    override var url: String = ""
        private set

    /**
     * A getter, so the context is fetched from ccs on each read; sendOffProcessor reads it once
     * while the object is built.
     */
    private val serviceThread: CoroutineContext
        get() = ccs.getContext(CoroutineContextType.Calculate)


    override fun isConnected(): Boolean = ws != null

    override fun send(message: QUIKMessageOut): Long? = sendMessage(message)

    /**
     * A new client is built on every connect, with 10-second connect, write and read timeouts,
     * redirects followed, retries on connection failure and no response cache. The
     * handshake-certificate extension is applied to the same builder.
     */
    private fun createClient(): OkHttpClient =
        OkHttpClient.Builder()
            .apply {
                followRedirects(true)
                followSslRedirects(true)
                retryOnConnectionFailure(true)
                cache(null)
                connectTimeout(10L, TimeUnit.SECONDS)
                writeTimeout(10L, TimeUnit.SECONDS)
                readTimeout(10L, TimeUnit.SECONDS)

                sslSocketFactoryWithHandshakeCertificates()
            }
            .build()

    private fun createRequest(server: String): Request =
        Request.Builder()
            .url("wss://$server/quik")
            .header("Origin", server)
            .build()

    private val listener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) =
            this@WebSocketService.onOpen(webSocket, response)

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) =
            this@WebSocketService.onMessage(webSocket, bytes)
        // Text frames are handled the same way as binary ones.
        override fun onMessage(webSocket: WebSocket, text: String) =
            this@WebSocketService.onMessage(webSocket, text.encodeUtf8())

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) =
            this@WebSocketService.onClosing(webSocket, code, reason)

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) =
            this@WebSocketService.onClosed(webSocket, code, reason)

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) =
            this@WebSocketService.onFailure(webSocket, t, response)
    }


    private fun onOpen(webSocket: WebSocket, response: Response) {
        code = 0
        connectionState.onOpen()
    }

    private fun onMessage(webSocket: WebSocket, message: ByteString) {
        // Decoded with the platform default charset first. This text is what gets passed on if
        // inflating fails.
        var data = String(message.toByteArray())
        // Anything that does not look like plain JSON is treated as a deflate-compressed payload.
        if (data.getOrNull(0) != '{' && data.getOrNull(1) != '"') {
            // Inflation is skipped if the first character is '{' or the second is '"'. For
            // example, a frame starting with [" has '"' second and is passed through as text.
            try {
                val dataZip = decompress(message.toByteArray())
                data = String(dataZip, Charsets.UTF_8)
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: DataFormatException) {
                e.printStackTrace()
            }
        }
        // Reached for every frame, whether or not inflation succeeded.
        dataReader.addDataToProcess(data)


    }

    private fun onMessage(webSocket: WebSocket, message: String) {
    }

    private fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        this.code = code

        connectionState.onClosing(code, reason)
    }

    private fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        this.code = code

        connectionState.onClosed(code)
    }

    private fun onFailure(webSocket: WebSocket, ex: Throwable, response: Response?) {
        // The notifier is told only while connectionState.status is 0. The state object's own
        // onFailure below does not depend on this check.
        if (connectionState.status == 0) {
            notifier.fireWebSocketError(ex)
        }

        if (!isBackgroundNow) {
            connectionState.onFailure(code)
        } else {
            // Reported later, once the app returns to the foreground.
            isBackgroundError = true
            backgroundErrorCode = code
        }

        // Cleared in both branches so the next failure does not reuse this close code.
        code = 0
    }

    @Throws(IOException::class, DataFormatException::class)
    private fun decompress(compressedData: ByteArray): ByteArray {
        return decompress(compressedData, 0, compressedData.size)
    }

    @Throws(IOException::class, DataFormatException::class)
    private fun decompress(compressedData: ByteArray, offset: Int, length: Int): ByteArray {
        // The default Inflater expects a zlib header and checksum, not raw deflate data.
        val inflater = Inflater()
        val outputStream = ByteArrayOutputStream(compressedData.size)
        try {
            inflater.setInput(compressedData, offset, length)
            // Output is drained 1024 bytes per call. A payload that inflates to 3000 bytes takes
            // three passes of 1024, 1024 and 952.
            val buffer = ByteArray(1024)
            while (!inflater.finished()) {
                val count = inflater.inflate(buffer)
                // A zero count while more input or a preset dictionary is needed means the stream
                // cannot finish, so the loop throws here instead of spinning forever.
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw DataFormatException("Incomplete compressed data")
                }
                outputStream.write(buffer, 0, count)
            }
        } finally {
            // Runs even when an exception is thrown, freeing the inflater's native memory.
            inflater.end()
            outputStream.close()
        }

        return outputStream.toByteArray()
    }


    /**
     * Resets the carried close code and stores url and logon before building. url is the host part
     * that createRequest places into the wss address.
     */
    override fun connect(url: String, logon: Logon) {
        code = 0
        this.url = url
        this@WebSocketService.logon = logon
        client = createClient()
        // If the request cannot be built, request is cleared and no socket is created below.
        try {
            request = createRequest(url)
        } catch (e: Exception) {
            Log.d("pipipi", "WebSocketService | connect | error")
            request = null
        }



        ws = request?.let { req ->
            Log.d("pipipi", "WebSocketService | connect | create new websocket")

            client?.newWebSocket(req, listener)
        }
    }


    override fun disconnect() {
        // Returns early when no socket exists, so repeated calls do nothing.
        if (!isConnected()) return
        send(Disconnect())
        code = CLOSING_CODE
        // The state object gets a failure with CLOSING_CODE, then a close with 0, in that order.
        connectionState.onFailure(CLOSING_CODE)
        connectionState.onClosed(0)
        ws?.close(CLOSING_CODE, "close")

        request = null
        client = null
        ws = null
        // Goes through the setter, which also empties the sendOffProcessor queue.
        auth = false
    }

    /**
     * If simpleEncode returns null, nothing is sent. Otherwise the JSON goes out as a UTF-8 binary
     * frame, and is silently dropped when ws is null.
     */
    override fun coreSend(message: QUIKMessageOut) {
        val m = jsonParser.simpleEncode(message) ?: return
        val charset = Charset.forName("UTF-8")
        val data: ByteArray = m.toByteArray(charset)
        val bb = ByteBuffer.wrap(data)
        ws?.send(bb.toByteString())
    }

    /**
     * Built with a 750 ms processorDelay on the Calculate context. Each item goes through send,
     * exceptions are printed, and auth is reported as the processor's predicate state.
     */
    private val sendOffProcessor = AsyncQueueProcessorWithInterfaceCallback<QUIKMessageOut, Unit>(
        processorDelay = 750,
        processorThread = serviceThread,
        processor = object : IProcessor<QUIKMessageOut, Unit> {
            override fun catchAction(item: QUIKMessageOut?, e: Exception) {
                e.printStackTrace()
            }

            override fun tryAction(item: QUIKMessageOut) {
                send(item)
            }

            override fun changeProcessorPredicateState(): Boolean {
                return auth
            }

        }


    )

    /**
     * Receives this service and the shared event flow. All socket events and disconnect are
     * reported through it, and its status decides whether onFailure notifies and whether a
     * deferred failure is replayed.
     */
    private val connectionState: IWebSocketConnectionState =
        WebSocketConnectionState(this, eventFlow)


    override fun setBackgroundState(isBackgroundNow: Boolean) {
        this.isBackgroundNow = isBackgroundNow

        // A failure deferred while in the background is replayed once, and only if status is still
        // 1 or 2 (connected or reconnecting) on return to the foreground.
        if (isBackgroundNow.not() && connectionState.status != 0 && isBackgroundError) {
            // Cleared before onFailure is called, so the same failure is not replayed a second
            // time.
            isBackgroundError = false
            connectionState.onFailure(backgroundErrorCode)
            backgroundErrorCode = 0
        }

    }


    companion object WebSocketStatus {
        /**
         * 1000 is the WebSocket normal-closure code. disconnect uses it both for close and for the
         * failure it reports.
         */
        const val CLOSING_CODE = 1000
        const val OTHER_CODE = 3001
    }
}
