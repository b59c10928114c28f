package com.dorbero.invest

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.PrivateKey
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import okhttp3.tls.HeldCertificate
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager

/**
 * The device's fingerprint reader and its hardware key store, which Robolectric has not: a reader with one
 * enrolled finger, and an "AndroidKeyStore" provider that keeps RSA key pairs in memory under the alias of
 * the app's KeyGenParameterSpec (the user-authentication requirement is not modelled).
 */
object TestKeyStore {
    internal val entries = HashMap<String, Pair<PrivateKey, Certificate>>()

    /** Gives the device an enrolled fingerprint reader and a key store; returns the reader. */
    fun fingerprintDevice(): FingerprintManager {
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(object : Provider("AndroidKeyStore", "1.0", "in-memory stand-in for tests") {
                init {
                    put("KeyStore.AndroidKeyStore", TestKeyStoreSpi::class.java.name)
                    put("KeyPairGenerator.RSA", TestKeyPairGeneratorSpi::class.java.name)
                }
            })
        }
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT)
        val reader = app.getSystemService(FingerprintManager::class.java)
        shadow(reader).setIsHardwareDetected(true)
        shadow(reader).setDefaultFingerprints(1)
        return reader
    }

    /** The test side of the fingerprint reader (a finger laid on it: `authenticationSucceeds()`). */
    fun shadow(reader: FingerprintManager): ShadowFingerprintManager = Shadow.extract(reader)
}

class TestKeyStoreSpi : KeyStoreSpi() {
    private val entries get() = TestKeyStore.entries
    override fun engineGetKey(alias: String, password: CharArray?): Key? = entries[alias]?.first
    override fun engineGetCertificateChain(alias: String): Array<Certificate>? = entries[alias]?.let { arrayOf(it.second) }
    override fun engineGetCertificate(alias: String): Certificate? = entries[alias]?.second
    override fun engineGetCreationDate(alias: String): Date? = entries[alias]?.let { Date() }
    override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>) {
        entries[alias] = key as PrivateKey to chain[0]
    }
    override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>) = throw UnsupportedOperationException()
    override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
    override fun engineDeleteEntry(alias: String) {
        entries.remove(alias)
    }
    override fun engineAliases(): Enumeration<String> = Collections.enumeration(entries.keys.toList())
    override fun engineContainsAlias(alias: String) = alias in entries
    override fun engineSize() = entries.size
    override fun engineIsKeyEntry(alias: String) = alias in entries
    override fun engineIsCertificateEntry(alias: String) = false
    override fun engineGetCertificateAlias(cert: Certificate): String? = entries.entries.firstOrNull { it.value.second == cert }?.key
    override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
    override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
}

class TestKeyPairGeneratorSpi : KeyPairGeneratorSpi() {
    private var alias = ""
    override fun initialize(keysize: Int, random: SecureRandom?) = Unit
    override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
        alias = (params as KeyGenParameterSpec).keystoreAlias
    }
    override fun generateKeyPair(): KeyPair {
        val held = HeldCertificate.Builder().rsa2048().build()
        TestKeyStore.entries[alias] = held.keyPair.private to held.certificate
        return held.keyPair
    }
}
