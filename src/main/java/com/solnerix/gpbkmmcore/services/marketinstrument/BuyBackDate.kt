/*
 * BuyBackDate wraps one Int in either BuyBack or Mat; the sealed hierarchy makes a when over both
 * kinds exhaustive.
 */
package com.solnerix.gpbkmmcore.services.marketinstrument

sealed class BuyBackDate(val data: Int) {
    class BuyBack(data: Int) : BuyBackDate(data)
    class Mat(data: Int) : BuyBackDate(data)
}
