/*
 * Declares a class that cannot be instantiated, holding only an empty companion object.
 */
package com.dorbero.invest.ui.authorization.changepassword

class ChangePasswordFragmentDirections private constructor() {
    companion object
}
