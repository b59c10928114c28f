package com.solnerix.gpbkmmcore.services.account

private object SecModelAlwaysTrue {
    /**
     * Returns true for any two strings, which are never read.
     */
    operator fun invoke(str1: String, str2: String) = true
}
