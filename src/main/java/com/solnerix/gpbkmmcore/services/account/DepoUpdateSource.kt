/*
 * A closed set of two singleton tags, Position and Type, which allows exhaustive when.
 */
package com.solnerix.gpbkmmcore.services.account

sealed class DepoUpdateSource {
    data object Position : DepoUpdateSource()

    data object Type : DepoUpdateSource()
}
