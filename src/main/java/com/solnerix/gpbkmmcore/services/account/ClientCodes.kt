/*
 * Lists the brokerage and IIS code slots, each with a fixed position from 0 to 2.
 */
package com.solnerix.gpbkmmcore.services.account

enum class ClientCodes(val position: Int) {
    BROKERAGE(0), IIS(1), BROKERAGE2(2)
}
