/*
 * Holds shared compile-time constants in a companion object.
 */
package com.solnerix.gpbkmmcore.services

class Constants {
    companion object {
        const val IS_GLOBAL_MARKET_ACTIVE = true

        const val MAX_DEC_NUMBER = 10000


        const val BIO_KEY = "_BIO_REQUIRED"
    }
}
