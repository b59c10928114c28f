/*
 * Invokable object that accepts an Int and ignores it; its body is empty.
 */
package com.solnerix.gpbkmmcore.services.account

internal object AuthResultCodeIgnorer {
    operator fun invoke(int: Int) {

    }
}
