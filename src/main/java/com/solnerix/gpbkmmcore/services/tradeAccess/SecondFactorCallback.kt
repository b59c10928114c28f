/*
 * Pairs a request tag with the callback to run once access is confirmed.
 */
package com.solnerix.gpbkmmcore.services.tradeAccess

class SecondFactorCallback (
    val tag: String,
    val onResult: () -> Unit
)
