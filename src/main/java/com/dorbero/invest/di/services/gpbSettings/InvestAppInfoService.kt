package com.dorbero.invest.di.services.gpbSettings

/**
 * Always false here, so every check on it takes the false branch.
 */
fun isArqaBuild(): Boolean = false
