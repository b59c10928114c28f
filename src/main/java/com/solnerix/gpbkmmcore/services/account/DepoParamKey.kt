/*
 * Data-class equality and hashing compare all four code fields together.
 */
package com.solnerix.gpbkmmcore.services.account

data class DepoParamKey(val ucode: String, val ccode: String, val scode: String, val firm: String)
