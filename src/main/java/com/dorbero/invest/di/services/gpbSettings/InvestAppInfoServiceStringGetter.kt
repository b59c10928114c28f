/*
 * Source of the default server address and of the host pattern and two pins used for settings.xml
 * pinning.
 */
package com.dorbero.invest.di.services.gpbSettings

interface InvestAppInfoServiceStringGetter {
    val serverURL: String
    val sslPattern: String
    val sslPin1: String
    val sslPin2: String
}
