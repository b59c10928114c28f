/*
 * Kinds a MoneyPosition can be tagged with; the tag takes part in its equality and hash.
 */
package com.solnerix.gpbkmmcore.services.account.positions

enum class MoneyPositionType {
    MoexMoney, SpbMoney, OTCMoney, Unknown
}
