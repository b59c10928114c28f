/*
 * Pairs a fixed quikName with mutable name and longName, both starting empty.
 */
package com.solnerix.gpbkmmcore.services.marketservice

class UniqueParamModel(val quikName: String) {
    var name = ""
    var longName = ""
}
