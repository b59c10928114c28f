/*
 * Configures an OkHttp builder for TLS with a trust set made of the platform roots plus one
 * bundled PEM certificate.
 */
package com.dorbero.invest.di.services

import android.content.Context
import com.dorbero.invest.R
import okhttp3.OkHttpClient
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.decodeCertificatePem
import org.koin.core.context.GlobalContext

/**
 * Trusts the platform's certificates plus the server certificate the app ships in res/raw.
 */
fun OkHttpClient.Builder.sslSocketFactoryWithHandshakeCertificates(): OkHttpClient.Builder {
    // Koin must already be started, because the Context is fetched from its global container.
    val context = GlobalContext.get().get<Context>()
    // The whole PEM text is read, and use closes the stream before decoding.
    val serverCertificate = context.resources.openRawResource(R.raw.server_certificate)
        .bufferedReader().use { it.readText() }.decodeCertificatePem()
    val certificates = HandshakeCertificates.Builder()
        .addPlatformTrustedCertificates()
        .addTrustedCertificate(serverCertificate)
        .build()
    return sslSocketFactory(certificates.sslSocketFactory(), certificates.trustManager)
}
