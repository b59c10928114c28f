/*
 * Pairs a ucode with its account type, broker or IIS, and compares by value as a data class.
 */
package com.solnerix.gpbkmmcore.services.account

data class ClientCode(
    val ucode: String,
    val type: Type
) {
    enum class Type { BROKER, IIS }
}
