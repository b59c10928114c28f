/*
 * Gathers app information for the invest client. It builds server page links from mainServer and
 * downloads settings.xml over an OkHttp client with certificate pinning, publishing the parsed
 * container through the notifier. It also reacts to auth and settings messages from the message
 * processor. Auth answers replace the InvestAppSettings that the leverage, IIS and class-list
 * queries read. Auth results record the uid, start the portfolio request and store login details
 * in appSettings. setProcessor must run before start or onAuthResult, because without a processor
 * start does nothing and onAuthResult returns at once.
 */
package com.dorbero.invest.di.services.gpbSettings

import android.annotation.SuppressLint
import android.content.Context
import android.os.Process
import android.util.ArrayMap
import android.webkit.WebStorage
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import com.solnerix.basekmmcore.SimpleJsonParser
import com.solnerix.basekmmcore.coroutinecontextservice.CoroutineContextType
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.datareaderservice.IDataReaderService
import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthAnswer
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthResult
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.SettingsFilesAnswer
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.Portfolio
import com.solnerix.basekmmcore.quikmessages.outmessages.qmargin.PortfolioStart
import com.solnerix.basekmmcore.storageservice.IStorageService
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageProcessor
import com.solnerix.basekmmcore.subscriptionservice.MessageProcessorWithSend
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.utils.HexToStringConverter
import com.solnerix.basekmmcore.utils.doValidation
import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.gpbkmmcore.services.gpbsettings.AdditionalSettings
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoServiceSubscriber
import com.solnerix.gpbkmmcore.services.gpbsettings.InvestAppSettings
import com.solnerix.gpbkmmcore.services.gpbsettings.SettingsLoadingState
import com.solnerix.gpbkmmcore.services.gpbsettings.SettingsXMLContainer
import com.dorbero.invest.di.services.sslSocketFactoryWithHandshakeCertificates
import com.dorbero.invest.ui.biometric.CryptoUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.text.Charsets

/**
 * appSettings holds the login and touch-ID values, while appSettingsServer holds only the
 * MAIN_SERVER override.
 */
class InvestAppInfoService(
    private val appSettings: IAppSettingsService,
    private val appSettingsServer: IAppSettingsService,
    override val additionalSettings: AdditionalSettings,
    private val hexToStringConverter: HexToStringConverter,
    private val context: Context,
    private val stringGetter: InvestAppInfoServiceStringGetter,
    private val notifier: IInvestAppInfoServiceNotifier,
    private val dataReaderService: IDataReaderService,
    private val storageService: IStorageService,
    ccs: ICoroutineContextService
) : IInvestAppInfoService, IInvestAppInfoServiceSubscriber {
    /**
     * Session uid from the last AuthResult; it is 0 before any result and again after reset.
     */
    private var _uid = 0L
    private var isAuthSuccess = false
    private var isSuccessLogin = false
    /**
     * Set by setProcessor; while it is null, start and sendOff do nothing and onAuthResult returns
     * at once.
     */
    private var processor: MessageProcessorWithSend? = null
    /**
     * Decoded settings files keyed as received, filled only by the first settings answer that
     * carries entries.
     */
    private val fSettings = ArrayMap<String, String>()
    private val jsonParser = SimpleJsonParser()
    private val serviceThread = ccs.getContext(CoroutineContextType.Calculate)
    /**
     * Work started by reset runs in this scope on the Calculate context.
     */
    private val serviceScope = CoroutineScope(serviceThread)
    /**
     * Replaced on each AuthAnswer; it starts from defaults, so the settings queries have values
     * before any login.
     */
    private var investAppSettings = InvestAppSettings()
    /**
     * Starts NotInitialized and changes only through setSettingsXML.
     */
    private var settingsXMLContainer: SettingsXMLContainer =
        SettingsXMLContainer.NotInitialized()

    /**
     * Reads the whole body into memory and builds the container from it; a missing body gives
     * NotInitialized instead of an exception.
     */
    private fun parseSettingsXML(response: Response): SettingsXMLContainer {
        val body =
            response.body ?: return SettingsXMLContainer.NotInitialized("response.body is null")
        val contentLength = body.contentLength()
        // A body longer than Int.MAX_VALUE cannot fit in a ByteArray; a length of -1 means unknown
        // and passes this check.
        if (contentLength > Int.MAX_VALUE) {
            throw IOException("Cannot buffer entire body for content length: $contentLength")
        }
        val bytes = body.source().use { it.readByteArray() }
        val size = bytes.size
        // When the server declared a length, the read must match it; for example, Content-Length
        // 100 with 98 bytes read throws.
        if (contentLength != -1L && contentLength != size.toLong()) {
            throw IOException("Content-Length ($contentLength) and stream length ($size) disagree")
        }
        // The body is turned into a hex string and decoded back into text
        val s = bytes.joinToString("") { "%02x".format(it) }
        // A byte such as -61 formats as "c3", and convertHexToString maps the pairs back to the
        // same bytes, so the container is built from the body read as UTF-8.
        return SettingsXMLContainer.fromXmlString(convertHexToString(s))
    }

    /**
     * Each page link here is https, then mainServer, then a fixed page name, so changing the
     * server changes every link.
     */
    override val agreementLink: String
        get() = "https://$mainServer/agreement.html"

    override val contactLink: String
        get() = "https://$mainServer/contact.html"

    /**
     * Reads the touch-ID login rather than LOGIN, together with the stored password; a missing
     * value becomes an empty string.
     */
    override val loginAndPassword: Pair<String, String>
        get() {
            val login = appSettings.load(TOUCHID_LOGIN) ?: ""
            val password = appSettings.load(PASSWORD) ?: ""
            return Pair(login, password)
        }

    override val marginalLink: String
        get() = "https://$mainServer/margin.html"

    override val moneyInAllInfo: String
        get() = "https://$mainServer/moneyin_all.html"

    override val moneyInBrokerageInfo: String
        get() = "https://$mainServer/moneyin_bo.html"

    override val moneyInIisInfo: String
        get() = "https://$mainServer/moneyin_iis.html"

    override val moneyOutInfo: String
        get() = "https://$mainServer/moneyout.html"

    override val openAccountLink: String
        get() = "https://$mainServer/account_open.html"

    override val openIisAccountLink: String
        get() = "https://$mainServer/account_open_iis.html"

    override val openIisOmsAccountLink: String
        get() = "https://$mainServer/account_open_iis_oms.html"

    override val openOmsAccountLink: String
        get() = "https://$mainServer/account_open_oms.html"

    override val openSpbAccountLink: String
        get() = "https://$mainServer/account_open_spb.html"

    override val transferLink: String
        get() = "https://$mainServer/transfer.html"

    /**
     * Cold flow: each collection builds a new client that accepts the server only if its chain
     * matches one of the two pins for sslPattern, with a 5 second read timeout, then GETs
     * settings.xml from mainServer.
     */
    override fun requestSslPinning(): Flow<Pair<Boolean, Exception?>> = flow {
        val builder = OkHttpClient.Builder()
        val certificatePinner = CertificatePinner.Builder()
            .add(stringGetter.sslPattern, stringGetter.sslPin1)
            .add(stringGetter.sslPattern, stringGetter.sslPin2)
            .build()
        val client = builder.sslSocketFactoryWithHandshakeCertificates()
            .certificatePinner(certificatePinner).readTimeout(
                5,
                TimeUnit.SECONDS
            ).build()
        val getSettingsReq = Request.Builder()
            .method("GET", null)
            .url("https://$mainServer/settings.xml")
            .build()

        // Up to three attempts; only the last failure is reported
        var done = 0
        while (done < 3) {
            try {
                client.newCall(getSettingsReq).execute().use {
                    if (it.code in 200..299) {
                        // Setting done to 3 ends the loop; if parseSettingsXML then throws, the
                        // catch raises done to 4 and reports that exception at once, with no
                        // retry.
                        done = 3
                        setSettingsXML(parseSettingsXML(it))
                        // The container is stored and listeners are notified before (true, null)
                        // is emitted.
                        emit(Pair(true, null))
                    } else {
                        // A non-2xx reply counts as a failed attempt; for example, 500, 503, 500
                        // gives a single (false, ...) emission after the third reply.
                        ++done
                        if (done >= 3) {
                            setSettingsXML(SettingsXMLContainer.NotInitialized("Response is not successful"))
                            emit(Pair(false, Exception("Response is not successful")))
                        }
                    }
                }
            } catch (e: Exception) {
                // Connection errors, pin mismatches and read timeouts end up here and use up one
                // of the three attempts.
                done++
                if (done >= 3) {
                    setSettingsXML(SettingsXMLContainer.NotInitialized("Exception in request"))
                    emit(Pair(false, e))
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    override fun touchIdAvailable(): Boolean {
        if (FingerprintManagerCompat.from(context).isHardwareDetected) {
            if (FingerprintManagerCompat.from(context).hasEnrolledFingerprints()) {
                return context.checkPermission(
                    "android.permission.USE_FINGERPRINT",
                    Process.myPid(),
                    Process.myUid()
                ) == 0
            }
        }
        return false
    }

    override val subscriber: IInvestAppInfoServiceSubscriber
        get() = this

    /**
     * Two hex digits at a time become one char in 0–255, and ISO-8859-1 turns those chars back
     * into the same bytes, which are decoded as UTF-8. An empty string gives an empty result, and
     * a trailing odd digit is skipped.
     */
    private fun convertHexToString(hex: String): String {
        val result = StringBuilder()
        for (i in 0..hex.length - 2 step 2) {
            val str = hex.substring(i, i + 2)
            result.append(str.toInt(16).toChar())
        }
        return result.toString().toByteArray(Charsets.ISO_8859_1).toString(Charsets.UTF_8)
    }

    private fun getPortfolio(firmId: String, ucode: String): Portfolio? {
        // Storage 21013 must hold only Portfolio items, since each one is cast; if there is no
        // storage, no portfolio is returned.
        val portfolios = storageService.getStorage<Any>(21013)?.items ?: return null
        return portfolios.asSequence().map {
            it as Portfolio
        }.firstOrNull {
            it.firmID == firmId && it.ucode == ucode
        }
    }

    /**
     * Returns whatever send returns, or null when no processor is set.
     */
    private fun sendOff(message: QUIKMessageOut): Long? {
        return processor?.send(message)
    }

    /**
     * The value is stored before the notifier fires, so listeners that read settingsXML in the
     * callback see the new value.
     */
    private fun setSettingsXML(value: SettingsXMLContainer) {
        settingsXMLContainer = value
        notifier.fireInvestAppInfoServiceSettingsSettingsXML()
    }

    override val agent: String
        get() = "aINVESTOR"
    override val appType: String
        get() = "INVESTOR"
    override val classesSbp: Set<String>
        get() {
            // Result is the classes in the no-market-data list that are absent from the
            // market-data list; for example, noMD [A, B] and all [B, C] give {A}.
            val all = settings.classesWithMarketDataSpbList
            val noMD = settings.classesWithoutMarketDataSpbList

            return noMD.minus(all).toSet()
        }
    override val leverages: List<String>
        get() = settings.leverage.split(",").map{ it.trim() }
    /**
     * Login of the last successful auth, stored under LOGIN; empty when nothing is saved.
     * onAuthResult compares against it before overwriting it.
     */
    override var login: String
        get() = appSettings.load(LOGIN) ?: ""
        set(value) {
            appSettings.save(LOGIN, value)
        }
    override var mainServer: String
        get() {
            // isArqaBuild returns false, so the stored MAIN_SERVER is not read and serverURL is
            // returned; the setter's value is read only when this check passes.
            if (isArqaBuild()) {
                val serverFromStorage = appSettingsServer.load(MAIN_SERVER)

                if(serverFromStorage != null) {
                    return serverFromStorage
                }
            }

            return stringGetter.serverURL
        }
        set(url) {
            appSettingsServer.save(MAIN_SERVER, url)
        }

    override val placementNotFound: String
        get() = settings.placementNotFound

    /**
     * Both codes give the combined page and brokerage alone gives the brokerage page; IIS alone,
     * or no code at all, gives the IIS page.
     */
    override fun getRefillAccountLink(hasBrokerageCode: Boolean, hasIisCode: Boolean): String {
        return when {
            hasBrokerageCode && hasIisCode -> moneyInAllInfo
            hasBrokerageCode -> moneyInBrokerageInfo
            else -> moneyInIisInfo
        }
    }

    override val settings: InvestAppSettings
        get() = investAppSettings
    override val settingsXML: SettingsXMLContainer
        get() = settingsXMLContainer
    override val successLogin: Boolean
        get() = isSuccessLogin
    override val uid: Long
        get() = _uid

    override fun init() {
        super.init()
    }

    override fun isIIS(templ: String, firmId: String, ucode: String): Boolean {
        when {
            // A non-empty template listed in iisList decides at once; otherwise the answer comes
            // from the portfolio's leverage.
            templ.isNotEmpty() && settings.iisList.contains(templ) -> return true
            else -> {
                val portfolio = getPortfolio(firmId, ucode)

                return when {
                    // Leverage is converted with toInt and then to text, so a leverage of 3 is
                    // looked up as "3"; without a matching portfolio the result is false.
                    portfolio != null && settings.leverageIisList.contains(portfolio.leverage.toInt().toString()) ->
                        true
                    else -> false
                }
            }
        }
    }

    override fun isKnur(secModel: SecModel?, ucode: String): Boolean {
        val portfolio =
            getPortfolio(secModel?.classModel?.tradeClass?.firmID ?: return false, ucode)

        return when {
            portfolio == null -> false
            else -> {
                // True only when the portfolio's whole-number leverage text is listed in
                // lowLevelRiskLeverageList.
                settings.lowLevelRiskLeverageList.contains(portfolio.leverage.toInt().toString())
            }
        }
    }

    override var isSSLWrong: Throwable? = null

    /**
     * True only when the stored touch-ID login equals login and a non-blank password is stored;
     * with nothing stored, the result is false.
     */
    override fun isTouchIdEnabled(login: String?): Boolean =
        appSettings.load(TOUCHID_LOGIN) == login && !(appSettings.load(
            PASSWORD
        )?.isBlank() ?: true)

    override fun killService() {
        super.killService()
    }

    override fun onAuthAnswer(authAnswer: AuthAnswer) {
        // The settings map is re-encoded to JSON and decoded as InvestAppSettings
        val settingsJson = jsonParser.jsonTool.encodeToString(
            MapSerializer(String.serializer(), String.serializer()).nullable,
            authAnswer.settings
        )
        // A null settings map encodes to JSON null and decodes to null, which falls back to
        // default InvestAppSettings.
        investAppSettings =
            jsonParser.jsonTool.decodeFromString(InvestAppSettings.serializer().nullable, settingsJson)
                ?: InvestAppSettings()
        authAnswer.doValidation({
            // isSuccessLogin only ever becomes true here; reset does not clear it.
            isSuccessLogin = true
        }, onError = { _, _ -> }, onChangePassword = { _ -> })
    }

    override fun onAuthResult(authResult: AuthResult) {
        // Without a processor nothing happens, not even storing the uid. The uid and class loading
        // come before validation, so they also run for failed results.
        val processor = this.processor ?: return

        _uid = authResult.uid.toLong()
        dataReaderService.startProcessAddClasses()

        authResult.doValidation(onSuccess = {

            isAuthSuccess = true
            processor.transport.auth = true

            sendOff(PortfolioStart())

            if (login.isNotEmpty() && login != processor.transport.logon?.login ?: "") {
                // Runs only when a previous login exists and differs from the logon login, and
                // clears WebView storage left by that user. It has to come before login is
                // overwritten below.
                WebStorage.getInstance().deleteAllData()
            }
            login = processor.transport.logon?.login ?: ""

            if (isTouchIdEnabled(login)) {
                // A non-empty nP is moved into p and then cleared, so the password encrypted below
                // is that value.
                val otp = processor.transport.logon?.nP ?: ""

                if (otp.isNotEmpty()) {
                    processor.transport.logon?.nP = ""
                    processor.transport.logon?.p = otp
                }
                val encryptedPassword =
                    CryptoUtils.encrypt(processor.transport.logon?.p ?: "")
                // A null from encrypt is saved as an empty string, which isTouchIdEnabled then
                // treats as not enabled.
                saveLoginAndPassword(login, encryptedPassword ?: "")
            }
        }, onError = { _, _ -> }, onChangePassword = { _ -> })
    }

    override fun onSettingsFilesAnswer(settingsFilesAnswer: SettingsFilesAnswer) {
        // Only the first answer with entries is taken; an empty answer leaves the map empty, so a
        // later answer is still accepted.
        if (!fSettings.isEmpty()) {
            return
        }

        settingsFilesAnswer.settings.forEach {
            fSettings[it.key] = hexToStringConverter.execute(it.value)
        }

        // Disconnects and reports loaded even when the answer had no entries.
        processor?.transport?.disconnect()
        notifier.fireInvestAppInfoServiceSettingsLoadingState(
            SettingsLoadingState(
                loaded = true
            )
        )
    }

    @SuppressLint("CheckResult")
    override fun reset() {
        _uid = 0L

        // Reruns the settings.xml download through the collect helper on the service scope;
        // successLogin and the saved login are kept.
        requestSslPinning().collect(
            scope,
        )

        isAuthSuccess = false
    }

    override fun saveLoginAndPassword(login: String, password: String) {
        // Writes the pair read by loginAndPassword and isTouchIdEnabled; the password is stored
        // exactly as passed in.
        appSettings.save(TOUCHID_LOGIN, login)
        appSettings.save(PASSWORD, password)
    }

    override fun setProcessor(processor: IBaseMessageProcessor) {
        // The processor must be a MessageProcessorWithSend, because any other type fails this
        // cast.
        this.processor = processor as MessageProcessorWithSend
    }

    override val scope: CoroutineScope
        get() = serviceScope

    override fun start() {
        processor?.start()
    }

    /**
     * Keys in appSettings, except MAIN_SERVER, which is kept in appSettingsServer.
     */
    companion object {
        private const val LOGIN = "LOGIN"
        private const val PASSWORD = "PASSWORD"
        private const val TOUCHID_LOGIN = "TOUCHID_LOGIN"
        private const val MAIN_SERVER = "MAIN_SERVER"
    }
}

/**
 * Always false, so mainServer always returns serverURL.
 */
fun isArqaBuild(): Boolean = false
