/*
 * Maps three instruction kinds to the integer type codes they carry.
 */
package com.solnerix.gpbkmmcore.services.instruction

enum class INSTRUCTIONS(val type: Int) {
    ALL_INN(7),
    WITHDRAW(5),
    TRANSFER_MONEY(3)
}
