/*
 * Returns true for any pair of strings; neither argument is read.
 */
package com.solnerix.gpbkmmcore.services.account

internal object SecModelAlwaysTrue {
    operator fun invoke(str1: String, str2: String) = true
}
