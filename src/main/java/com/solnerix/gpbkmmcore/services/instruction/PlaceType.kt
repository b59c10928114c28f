/*
 * Models three money storage places. Each takes a full label and a short label from a
 * PlaceTypeStringGetter when it is built. The private constructor keeps the set of subclasses to
 * these three nested ones.
 */
package com.solnerix.gpbkmmcore.services.instruction

sealed class PlaceType private constructor(val localName: String, val abbreviatedName: String){
    class MoexMoney(stringGetter: PlaceTypeStringGetter) : PlaceType(stringGetter.moneyAccount, stringGetter.moscowExchangeAbbreviated)
    class OTCMoney(stringGetter: PlaceTypeStringGetter) : PlaceType(stringGetter.currencyAccount, stringGetter.outExchangeMarketAbbreviated)
    /**
     * Shares its localName with MoexMoney, so only abbreviatedName tells the two apart.
     */
    class SpbMoney(stringGetter: PlaceTypeStringGetter) : PlaceType(stringGetter.moneyAccount, stringGetter.spbExchange)

    companion object {
        /**
         * Creates new instances on each call, in the order Moex, Spb, OTC.
         */
        fun entries(stringGetter: PlaceTypeStringGetter): List<PlaceType> {
            return listOf(
                MoexMoney(stringGetter),
                SpbMoney(stringGetter),
                OTCMoney(stringGetter)
            )
        }
    }
}
