/*
 * Builds combined class-and-security lookup keys.
 */
package com.solnerix.basekmmcore.utils.market

const val SEC_CLASS_SEPARATOR = '¦'

/**
 * For example, ("TQBR", "SBER") gives "TQBR¦SBER".
 */
fun makeCSCode(ccode: String, scode: String): String {
    return ccode + SEC_CLASS_SEPARATOR + scode
}
