/*
 * Returns true for every Double input; null also yields true.
 */
package com.solnerix.gpbkmmcore.services.account

internal object ProcessCurDataChange {
    operator fun invoke(i: Double?) = true
}
