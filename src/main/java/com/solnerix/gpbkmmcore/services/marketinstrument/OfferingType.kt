/*
 * Pairs each offering kind with its lowercase string code, atrate or atprice.
 */
package com.solnerix.gpbkmmcore.services.marketinstrument

sealed class OfferingType(val code: String) {
    data object AtRate : OfferingType("atrate")
    data object AtPrice : OfferingType("atprice")
}
