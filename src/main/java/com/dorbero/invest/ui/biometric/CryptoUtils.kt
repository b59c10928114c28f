/*
 * Keeps one RSA key pair in the Android keystore under a fixed alias, and shares the keystore
 * handle and an OAEP cipher through mutable fields. initialize() has to run first: it loads the
 * keystore, creates the cipher and generates the pair if the alias is missing. initCipher() then
 * binds the cipher to the public key to encrypt or the private key to decrypt, and encrypt()
 * chains both steps and Base64-encodes the result. initialize(), generateKey(), initCipher() and
 * encrypt() report failure as false or null instead of throwing. A permanently invalidated key is
 * deleted, so the next initialize() creates a new pair.
 */
package com.dorbero.invest.ui.biometric

import android.annotation.TargetApi
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.util.Base64
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.security.spec.InvalidKeySpecException
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

@TargetApi(Build.VERSION_CODES.M)
internal object CryptoUtils {

    private const val KEY_ALIAS = "SB_APP"

    /**
     * Stays null until initialize() succeeds; while it is null, both key lookups in initCipher()
     * throw and that method returns false.
     */
    var keyStore: KeyStore? = null
    var keyPairGenerator: KeyPairGenerator? = null
    /**
     * Created in initialize() and bound to a key in initCipher(); showBiometricPrompt reads it
     * only after initCipher() returns true.
     */
    var cipher: Cipher? = null

    /**
     * Returns the UTF-8 bytes encrypted with the public key as Base64 without line breaks, or
     * null. If setup fails, cryptedBytes is null and whatever Base64.encodeToString throws on it
     * falls to the final catch, which returns null.
     */
    fun encrypt(data: String): String? {
        return try {
            val isEncrypt = initialize() && initCipher(Cipher.ENCRYPT_MODE)
            val cryptedBytes = if (isEncrypt) cipher?.doFinal(data.toByteArray(Charsets.UTF_8)) else null
            Base64.encodeToString(cryptedBytes, Base64.NO_WRAP)
        } catch (ignore: IllegalBlockSizeException) {
            ignore.printStackTrace()
            null
        } catch (ignore: BadPaddingException) {
            ignore.printStackTrace()
            null
        } catch (ignore: Exception) {
            null
        }
    }

    /**
     * Creates the RSA pair under KEY_ALIAS in two guarded stages, getting the AndroidKeyStore
     * generator and then initializing and running it; it returns true only if both stages finish
     * without an exception.
     */
    fun generateKey(): Boolean {
        val initialized = try {
            keyPairGenerator = KeyPairGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_RSA,
                    "AndroidKeyStore"
            )
            true
        } catch (ignore: NoSuchAlgorithmException) {
            ignore.printStackTrace()
            false
        } catch (ignore: NoSuchProviderException) {
            ignore.printStackTrace()
            false
        } catch (ignore: Exception) {
            false
        }

        return if (initialized) {
            try {
                keyPairGenerator
                        ?.apply {
                            // The key may both encrypt and decrypt, uses OAEP padding with SHA-256
                            // or SHA-512, and requires user authentication for its use;
                            // showBiometricPrompt hands the decrypt cipher to fingerprint
                            // authentication.
                            initialize(KeyGenParameterSpec.Builder(KEY_ALIAS,
                                    KeyProperties.PURPOSE_DECRYPT or KeyProperties.PURPOSE_ENCRYPT
                            )
                                    .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                                    .setUserAuthenticationRequired(true)
                                    .build())
                        }
                        ?.generateKeyPair()
                true
            } catch (ignore: InvalidAlgorithmParameterException) {
                ignore.printStackTrace()
                false
            } catch (ignore: Exception) {
                false
            }
        } else {
            false
        }
    }

    /**
     * Binds the shared cipher for the given mode and returns true on success. It relies on
     * initialize() having set cipher: with a null cipher, the init calls are skipped and true is
     * still returned.
     */
    fun initCipher(opMode: Int): Boolean {
        // KeyPermanentlyInvalidatedException is a subclass of InvalidKeyException, so its catch
        // must stay first; it is the only exception that leaves this try and reaches the cleanup
        // below.
        try {
            keyStore?.load(null)
            // Any mode other than ENCRYPT_MODE or DECRYPT_MODE, for example WRAP_MODE, returns
            // false before any key is read.
            when (opMode) {
                Cipher.ENCRYPT_MODE -> initPublicKeyCipher(opMode)
                Cipher.DECRYPT_MODE -> initPrivateKeyCipher(opMode)
                else -> return false
            }

            return true
        } catch (ignore: KeyPermanentlyInvalidatedException) {
        } catch (e: KeyStoreException) {
            e.printStackTrace()
            return false
        } catch (e: CertificateException) {
            e.printStackTrace()
            return false
        } catch (e: UnrecoverableKeyException) {
            e.printStackTrace()
            return false
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            return false
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
            return false
        } catch (e: InvalidKeySpecException) {
            e.printStackTrace()
            return false
        } catch (e: InvalidAlgorithmParameterException) {
            e.printStackTrace()
            return false
        } catch (e: Exception) {
            return false
        }

        // Удаляем ключ, если пропал доступ к биометрическим данным;
        // новый ключ создается при следующей инициализации
        return try {
            keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
            true
        } catch (e: KeyStoreException) {
            e.printStackTrace()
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
            .takeIf { it }?.let {
                try {
                    keyStore?.deleteEntry(KEY_ALIAS)
                    false
                } catch (e: KeyStoreException) {
                    e.printStackTrace()
                    return false
                } catch (e: Exception) {
                    return false
                }

            } ?: false
    }

    /**
     * Reads the private key with no password; if the alias is missing, casting null to PrivateKey
     * throws and initCipher() turns that into false.
     */
    fun initPrivateKeyCipher(opMode: Int) {
        val key = keyStore?.getKey(KEY_ALIAS, null) as PrivateKey
        cipher?.init(opMode, key)
    }

    fun initPublicKeyCipher(opMode: Int) {
        val publicKey = keyStore?.getCertificate(KEY_ALIAS)?.publicKey
        // Rebuilds the public key from its X.509 encoding with a KeyFactory for the same
        // algorithm, rather than using the object returned by the keystore.
        val factory = KeyFactory.getInstance(publicKey?.algorithm)
        val key = factory.generatePublic(X509EncodedKeySpec(publicKey?.encoded))
        // Sets SHA-256 as the main digest, MGF1 with SHA-1 for mask generation, and the default
        // empty label.
        val spec = OAEPParameterSpec(
                "SHA-256",
                "MGF1",
                MGF1ParameterSpec.SHA1,
                PSource.PSpecified.DEFAULT
        )
        cipher?.init(opMode, key, spec)
    }

    /**
     * Sets up the shared state in order: it loads AndroidKeyStore into keyStore, creates the
     * RSA/ECB/OAEP-SHA-256 cipher, then makes sure a key exists. It returns false at the first
     * stage that fails, and on later calls it keeps the existing key while replacing the keystore
     * and cipher objects.
     */
    fun initialize(): Boolean {
        val isKeyStoreInitialized = try {
            keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
            true
        } catch (e: KeyStoreException) {
            e.printStackTrace()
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

        return if (isKeyStoreInitialized) {
            val isCipherInitialized = try {
                cipher = Cipher.getInstance(
                        KeyProperties.KEY_ALGORITHM_RSA + "/"
                                + KeyProperties.BLOCK_MODE_ECB + "/"
                                + "OAEPWithSHA-256AndMGF1Padding"
                )
                true
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
                false
            } catch (e: NoSuchPaddingException) {
                e.printStackTrace()
                false
            } catch (e: Exception) {
                false
            }

            if (isCipherInitialized) {
                try {
                    val containsAlias = keyStore?.containsAlias(KEY_ALIAS)
                    // keyStore was set just above, so !! holds; generateKey() runs only when the
                    // alias is absent, for example after initCipher() deleted an invalidated key.
                    containsAlias!! || generateKey()
                } catch (e: KeyStoreException) {
                    e.printStackTrace()
                    false
                } catch (e: Exception) {
                    false
                }
            } else {
                false
            }
        } else {
            false
        }
    }
}
