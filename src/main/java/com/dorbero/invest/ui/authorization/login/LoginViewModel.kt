/*
 * Drives the unauthenticated login screen. It builds a Logon message, connects the transport with
 * it, and turns the server's authentication replies into LiveData events for the UI. onStart must
 * run before any login so the collectors on serverFlow and serviceFlow are attached to scope.
 * Those collectors share the pinRequested flag and loginTimeoutJob with the login methods.
 * Password login, biometric login (which decrypts the stored password and then takes the password
 * path) and password recovery all go through buildLogon and transport.connect, and each credential
 * login arms a 30-second timer that posts an error if the transport is still not authenticated.
 */
package com.dorbero.invest.ui.authorization.login

import android.provider.Settings
import android.util.Base64
import androidx.lifecycle.MutableLiveData
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AskPin
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthAnswer
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthResult
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.requestpassword.PswRecovery
import com.solnerix.basekmmcore.quikmessages.inmessages.common.TradeClass
import com.solnerix.basekmmcore.quikmessages.outmessages.auth.ClassHash
import com.solnerix.basekmmcore.quikmessages.outmessages.auth.Logon
import com.solnerix.basekmmcore.quikmessages.outmessages.auth.LogonInitParams
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.basekmmcore.utils.doValidation
import com.solnerix.basekmmcore.utils.market.MarketSubscriber
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.gpbsettings.SettingsXMLContainer
import com.dorbero.invest.di.services.notifier.IAISSettingsSettingsXMLEvent
import com.dorbero.invest.di.services.notifier.WebSocketError
import com.dorbero.invest.ui.base.BaseGPBViewModel
import com.dorbero.invest.ui.biometric.CryptoUtils
import java.io.IOException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.AndroidUtils
import unnamed.EventLogger
import unnamed.ExtendedMarketService
import unnamed.LiveEvent
import unnamed.MarketService

/**
 * Основная VM неавторизованного уровня.
 */
class LoginViewModel(
    val appInfoService: IInvestAppInfoService,
    val transport: IBaseTransport,
    private val marketService: MarketService,
    private val serverFlow: ServerFlow,
    private val serviceFlow: ServiceFlow,
    private val stringGetter: LoginViewModelStringGetter,
    coroutineContextService: ICoroutineContextService
) : BaseGPBViewModel(coroutineContextService) {

    private val language = "ru" // пока 'русский' всегда

    val pendingEvents: LiveEvent<String> = LiveEvent()

    /**
     * Outcome of the latest login attempt, set with postValue from the auth collectors and from
     * the login timer, so it can be posted from any thread.
     */
    val loginResult: LiveEvent<LoginResult> = LiveEvent()
    val askPin: LiveEvent<AskPin> = LiveEvent()
    /**
     * Holds RecoveryResult.Set only while observers are notified, then returns to Unset (see the
     * PswRecovery collector in onStart).
     */
    val recoveryResult = MutableLiveData<RecoveryResult>()

    /**
     * Latest WebSocketError published on serviceFlow; each new one overwrites the previous value.
     */
    private var webSocketError: WebSocketError? = null

    /**
     * Timer coroutine of the current credential login. It is cancelled when a new login starts or
     * an auth error arrives, so only one timeout is pending and an older one cannot post an error.
     */
    private var loginTimeoutJob: Job? = null

    // если true, значит был запрос PIN-кода и флоу loginResult обрабатывать не надо
    private var pinRequested = false

    // true когда settingsXML готов к работе
    val settingsXmlReady = MutableStateFlow(false)

    override fun onStart() {
        super.onStart()

        // A successful AuthResult clears pinRequested so later AuthAnswer errors are reported
        // again. An error cancels the timer, reports the code and description, and drops the
        // connection.
        serverFlow.onPublish(AuthResult::class)?.onNewState()?.onEach { authResult ->
            authResult.doValidation(
                onSuccess = {
                    EventLogger.logEvent("uid", authResult.uid.toString(), "ConnectionSuccess")
                    pinRequested = false
                    loginResult.postValue(LoginResult.Success)
                },
                onError = { ec, desc ->
                    loginTimeoutJob?.cancel()
                    loginResult.postValue(LoginResult.Error(ec, desc))
                    transport.disconnect()
                }
            ) {
                // Nothing
            }
        }?.collect(scope)

        // AuthAnswer errors are reported only while no PIN has been requested, because after
        // AskPin the flow continues through the PIN step. The third doValidation callback posts
        // ChangePassword.
        serverFlow.onPublish(AuthAnswer::class)?.onNewState()?.onEach {
            it.doValidation(
                onSuccess = {
                    // Nothing
                },
                onError = { ec, desc ->
                    if (!pinRequested) {
                        loginTimeoutJob?.cancel()
                        loginResult.postValue(LoginResult.Error(ec, desc))
                        transport.disconnect()
                    }
                }
            ) {
                loginResult.postValue(LoginResult.ChangePassword)
            }
        }?.collect(scope)

        // Marks the PIN step, so AuthAnswer errors are ignored until an AuthResult succeeds.
        serverFlow.onPublish(AskPin::class)?.onNewState()?.onEach {
            pinRequested = true
            askPin.postValue(it)
        }?.collect(scope)

        // Setting Set and then Unset back to back delivers each recovery answer once.
        // flowOn(Dispatchers.Main.immediate) makes onEach run on the main thread, which the
        // LiveData value setter requires.
        serverFlow.onPublish(PswRecovery::class)?.onNewState()?.onEach {
            recoveryResult.value = RecoveryResult.Set(it)
            recoveryResult.value = RecoveryResult.Unset
        }?.flowOn(Dispatchers.Main.immediate)?.collect(scope)

        serviceFlow.onPublish(WebSocketError::class)?.onEach {
            webSocketError = it
        }?.collect(scope)

        // Each settings event recomputes readiness from the current settingsXML state, so the flag
        // also turns false when it is no longer Initialized.
        serviceFlow.onBehaviour(IAISSettingsSettingsXMLEvent::class)?.map {
            appInfoService.settingsXML is SettingsXMLContainer.Initialized
        }?.onEach {
            settingsXmlReady.value = it
        }?.collect(scope)
    }

    fun isBiometricAvailable(login: String): Boolean {
        // A blank login returns false without asking the service.
        return !login.isBlank() && appInfoService.isTouchIdEnabled(login)
    }

    fun loginWithCredentials(url: String, login: String, password: String, devDesrProvider: DeviceDescProvider?) {
        // Cancelling first means a repeated login restarts the 30-second window instead of leaving
        // an older timer running.
        loginTimeoutJob?.cancel()
        loginTimeoutJob = scope.launch {
            // Any existing connection is closed before connecting with the new Logon.
            transport.disconnect()
            val logon = buildLogon(devDesrProvider)
            logon.login = login
            logon.p = password
            // rP is false for a login and true in recoverPassword.
            logon.rP = false
            logon.ccodeOnDepo = true
            logon.templateOnDepo = true

            transport.connect(url, logon)

            // Waits 30 s after connect; if the transport is still not authenticated then, an error
            // is posted. Cancelling this job (a new login or an auth error) skips the check.
            delay(30000)
            val error = webSocketError
            if (!transport.auth) {
                loginResult.postValue(LoginResult.Error(null, AndroidUtils.getString(2131951839)))
            }
        }
    }

    /**
     * Opens a recovery session for the login; the server answers with PswRecovery.
     */
    fun recoverPassword(url: String, login: String, devDesrProvider: DeviceDescProvider?) {
        scope.launch {
            transport.disconnect()
            val logon = buildLogon(devDesrProvider)
            logon.login = login
            // Same Logon as a credential login, but with rP set and no password, and no timeout
            // job.
            logon.rP = true
            transport.connect(url, logon)
        }
    }

    fun loginWithBiometric(url: String, cipher: Cipher, devDesrProvider: DeviceDescProvider?) {
        // The stored password is Base64 (NO_WRAP) encoded ciphertext, decrypted with the cipher
        // passed in by the caller.
        val (login, encryptedPassword) = appInfoService.loginAndPassword

        val password = try {
            val bytes: ByteArray = cipher.doFinal(Base64.decode(encryptedPassword, Base64.NO_WRAP))
            String(bytes)
        } catch (exception: IllegalBlockSizeException) {
            exception.printStackTrace()
            clearKeyStore()
            null
        } catch (exception: BadPaddingException) {
            exception.printStackTrace()
            null
        } catch (e: Exception) {
            null
        }

        if (password != null) {
            loginWithCredentials(url, login.orEmpty(), password, devDesrProvider)
            return
        }

        // Reached only when decryption failed.
        loginResult.postValue(LoginResult.Error(null, stringGetter.errorAuthorization))
    }

    private fun clearKeyStore() {
        val keyStoreLoaded = try {
            // Replaces CryptoUtils.keyStore, which the deletion below reads.
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            CryptoUtils.keyStore = keyStore
            keyStore?.load(null)
            true
        } catch (exception: KeyStoreException) {
            exception.printStackTrace()
            false
        } catch (e: IOException) {
            e.printStackTrace()
            false
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            false
        } catch (e: CertificateException) {
            e.printStackTrace()
            false
        } catch (e: Exception) {
            false
        }

        // Deletes the "SB_APP" entry only if the key store loaded; all errors are swallowed.
        if (keyStoreLoaded) {
            try {
                CryptoUtils.keyStore?.deleteEntry("SB_APP")
            } catch (exception: KeyStoreException) {
                exception.printStackTrace()
            } catch (e: Exception) {
            }
        }
    }

    fun buildLogon(devDesrProvider: DeviceDescProvider?): Logon {
        val logon = Logon.newLogon(LogonInitParams.GPBAndroid)
        // sid and deviceDesc are empty strings when no DeviceDescProvider is given; device and
        // system info are joined with "%%".
        logon.sid = devDesrProvider?.let {
            Settings.Secure.getString(it.context.contentResolver, Settings.Secure.ANDROID_ID)
        } ?: ""
        logon.deviceDesc = devDesrProvider?.let {
            SysInfo.getDeviceInfo(it.context) + "%%" + SysInfo.getSystemInfo()
        } ?: ""
        logon.lang = language

        var classes = emptyList<ClassHash>()

        // marketService must be an ExtendedMarketService, otherwise this cast throws
        // ClassCastException.
        val service = marketService as ExtendedMarketService
        val cacheSett = service.classSettings

        // classes stays empty when the class settings or the message channel are absent.
        if (cacheSett != null) {
            val csdb = service.messageChannel
            if (csdb != null) {
                val hashes = ArrayList<ClassHash>()
                try {
                    for (cache in cacheSett.classes.values) {
                        val cltcc: TradeClass? = csdb.read(cache.ccode).classList.getOrNull(0)
                        // A cached class is sent with its secs and pars hashes only if the first
                        // TradeClass read from the channel is a derivative type or has both
                        // securities and parameters.
                        if (cltcc != null && (
                            (MarketSubscriber.isDerivativeType(cltcc.type)) ||
                                (cltcc.secList.isNotEmpty() && cltcc.paramList.isNotEmpty())
                            )
                        ) {
                            hashes.add(ClassHash(cache.ccode, cache.secs_hash, cache.pars_hash))
                        }
                    }
                } catch (e: Exception) {
                    // hashes collected before the failure are still sent
                }
                classes = hashes
            }
        }
        logon.classes = classes

        val versionName = "1.19.7.986"
        val dotPos = versionName.lastIndexOf(".")
        val version = if (dotPos != -1) {
            versionName.replaceRange(dotPos + 1, versionName.length, "").toString()
        } else {
            versionName
        }
        logon.version = version.dropLast(1)
        logon.repoCK = true
        logon.calcVolumeForStop = true

        return logon
    }
}
