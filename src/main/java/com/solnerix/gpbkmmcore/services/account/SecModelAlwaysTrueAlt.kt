/*
 * Predicate that returns true for every pair of strings without reading them.
 */
package com.solnerix.gpbkmmcore.services.account

internal object SecModelAlwaysTrueAlt {
    operator fun invoke(str1: String, str2: String) = true
}
