/*
 * Fakes a device fingerprint reader and an Android key store for Robolectric. fingerprintDevice
 * registers the provider once per JVM and then configures the shadows for the reader. The app's
 * KeyPairGenerator call reaches TestKeyPairGeneratorSpi, which must be initialized with a
 * KeyGenParameterSpec before generateKeyPair, and stores the new pair in the shared entries map
 * under that spec's alias. TestKeyStoreSpi reads the same map and hands out private keys only
 * wrapped in TestKeyHandle. TestKeyStoreCipherSpi accepts only such handles, unwraps them and
 * delegates to the default RSA OAEP cipher with fixed parameters. The map keeps its entries across
 * tests in the same JVM until they are deleted.
 */
package com.dorbero.invest

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.AlgorithmParameters
import java.security.InvalidKeyException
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
import java.security.spec.MGF1ParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.Cipher
import javax.crypto.CipherSpi
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import okhttp3.tls.HeldCertificate
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager

/**
 * The device's fingerprint reader and its hardware key store, which Robolectric has not: a reader with one
 * enrolled finger, and an "AndroidKeyStore" provider that keeps RSA key pairs in memory under the alias of
 * the app's KeyGenParameterSpec (the user-authentication requirement is not modelled). As on a device, its
 * private keys are handles only its own cipher takes, and that cipher's OAEP mask function is MGF1 with SHA-1.
 */
object TestKeyStore {
    /**
     * Alias to private key and certificate; one map shared by every key store and generator
     * instance, and not synchronized.
     */
    internal val entries = HashMap<String, Pair<PrivateKey, Certificate>>()

    /** Gives the device an enrolled fingerprint reader and a key store; returns the reader. */
    fun fingerprintDevice(): FingerprintManager {
        // The guard keeps a second call from registering a duplicate; addProvider appends at the
        // lowest priority, so only lookups that name this provider, or algorithms no earlier
        // provider offers, reach it.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(object : Provider("AndroidKeyStore", "1.0", "in-memory stand-in for tests") {
                init {
                    // Each entry maps a service type and algorithm to a class that the JCA creates
                    // by reflection, which needs a public no-argument constructor.
                    put("KeyStore.AndroidKeyStore", TestKeyStoreSpi::class.java.name)
                    put("KeyPairGenerator.RSA", TestKeyPairGeneratorSpi::class.java.name)
                    put("Cipher.RSA/ECB/OAEPWithSHA-256AndMGF1Padding", TestKeyStoreCipherSpi::class.java.name)
                }
            })
        }
        val app = RuntimeEnvironment.getApplication()
        // The feature flag, the granted permission, hardware detection and one enrolled finger
        // together make the reader look available and set up.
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

/**
 * Passwords are ignored and load and store do nothing, so the contents are exactly what the shared
 * map holds.
 */
class TestKeyStoreSpi : KeyStoreSpi() {
    private val entries get() = TestKeyStore.entries
    /**
     * Returns a new handle around the stored private key on each call, never the raw key.
     */
    override fun engineGetKey(alias: String, password: CharArray?): Key? = entries[alias]?.let { TestKeyHandle(it.first) }
    override fun engineGetCertificateChain(alias: String): Array<Certificate>? = entries[alias]?.let { arrayOf(it.second) }
    override fun engineGetCertificate(alias: String): Certificate? = entries[alias]?.second
    /**
     * The date is the time of this call, not the time the entry was stored.
     */
    override fun engineGetCreationDate(alias: String): Date? = entries[alias]?.let { Date() }
    override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>) {
        // A key that is not a PrivateKey throws ClassCastException; only the first certificate of
        // the chain is kept, and an empty chain throws an index exception.
        entries[alias] = key as PrivateKey to chain[0]
    }
    override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>) = throw UnsupportedOperationException()
    override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
    override fun engineDeleteEntry(alias: String) {
        entries.remove(alias)
    }
    /**
     * Copies the keys, so later changes to the map do not affect an enumeration already handed
     * out.
     */
    override fun engineAliases(): Enumeration<String> = Collections.enumeration(entries.keys.toList())
    override fun engineContainsAlias(alias: String) = alias in entries
    override fun engineSize() = entries.size
    override fun engineIsKeyEntry(alias: String) = alias in entries
    override fun engineIsCertificateEntry(alias: String) = false
    /**
     * Finds the first alias whose certificate is equal to the given one, or null.
     */
    override fun engineGetCertificateAlias(cert: Certificate): String? = entries.entries.firstOrNull { it.value.second == cert }?.key
    override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
    override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
}

/**
 * Key size is ignored, so every pair is RSA 2048.
 */
class TestKeyPairGeneratorSpi : KeyPairGeneratorSpi() {
    /**
     * Stays empty until initialize receives a spec.
     */
    private var alias = ""
    override fun initialize(keysize: Int, random: SecureRandom?) = Unit
    override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
        // Any spec other than KeyGenParameterSpec throws ClassCastException.
        alias = (params as KeyGenParameterSpec).keystoreAlias
    }
    override fun generateKeyPair(): KeyPair {
        // HeldCertificate builds a new self-signed RSA pair on each call; generating again under
        // the same alias replaces the stored entry.
        val held = HeldCertificate.Builder().rsa2048().build()
        TestKeyStore.entries[alias] = held.keyPair.private to held.certificate
        // The returned pair holds the raw private key; only reads through the key store give the
        // handle.
        return held.keyPair
    }
}

/** A key store's private key as the app sees it: no encoding, so only the key store's own cipher uses it. */
class TestKeyHandle(val key: PrivateKey) : PrivateKey {
    override fun getAlgorithm() = "RSA"
    override fun getFormat(): String? = null
    /**
     * With no encoding, code that rebuilds keys from their bytes cannot use the key, so it only
     * works through TestKeyStoreCipherSpi.
     */
    override fun getEncoded(): ByteArray? = null
}

/**
 * Each instance wraps its own RSA/ECB/OAEPPadding cipher from the earlier-registered providers;
 * mode and padding requests are ignored, since the padding is fixed in engineInit.
 */
class TestKeyStoreCipherSpi : CipherSpi() {
    private val cipher = Cipher.getInstance("RSA/ECB/OAEPPadding")
    override fun engineSetMode(mode: String) = Unit
    override fun engineSetPadding(padding: String) = Unit
    /**
     * Zero, as for asymmetric ciphers that have no block chaining.
     */
    override fun engineGetBlockSize() = 0
    override fun engineGetOutputSize(inputLen: Int) = cipher.getOutputSize(inputLen)
    override fun engineGetIV(): ByteArray? = null
    override fun engineGetParameters(): AlgorithmParameters? = cipher.parameters
    override fun engineInit(opmode: Int, key: Key, random: SecureRandom?) {
        // Always SHA-256 for the digest and SHA-1 for MGF1, whatever parameters the caller passed.
        val spec = OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT)
        // Any key that is not a handle is refused, public keys included, so only key-store private
        // keys pass through this cipher.
        cipher.init(opmode, (key as? TestKeyHandle ?: throw InvalidKeyException("not a key store key")).key, spec, random)
    }
    /**
     * Both overloads drop the caller's parameters and use the fixed spec above.
     */
    override fun engineInit(opmode: Int, key: Key, params: AlgorithmParameterSpec?, random: SecureRandom?) = engineInit(opmode, key, random)
    override fun engineInit(opmode: Int, key: Key, params: AlgorithmParameters?, random: SecureRandom?) = engineInit(opmode, key, random)
    /**
     * The update and doFinal methods pass straight through to the wrapped cipher.
     */
    override fun engineUpdate(input: ByteArray, offset: Int, len: Int): ByteArray? = cipher.update(input, offset, len)
    override fun engineUpdate(input: ByteArray, offset: Int, len: Int, output: ByteArray, outOffset: Int) =
        cipher.update(input, offset, len, output, outOffset)
    override fun engineDoFinal(input: ByteArray?, offset: Int, len: Int): ByteArray = cipher.doFinal(input, offset, len)
    override fun engineDoFinal(input: ByteArray?, offset: Int, len: Int, output: ByteArray, outOffset: Int) =
        cipher.doFinal(input, offset, len, output, outOffset)
}
