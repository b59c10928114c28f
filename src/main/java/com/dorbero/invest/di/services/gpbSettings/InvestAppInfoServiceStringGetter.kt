package com.dorbero.invest.di.services.gpbSettings

/**
 * Supplies the server URL, an SSL pattern and two pin strings.
 */
interface InvestAppInfoServiceStringGetter {
    fun getServerURL(): String
    fun getSslPattern(): String
    fun getSslPin1(): String
    fun getSslPin2(): String
}
