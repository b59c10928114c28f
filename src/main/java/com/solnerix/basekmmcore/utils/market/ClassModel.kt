/*
 * Groups the securities of one trade class, kept in a mutable list.
 */
package com.solnerix.basekmmcore.utils.market

import com.solnerix.basekmmcore.quikmessages.inmessages.common.TradeClass

class ClassModel(
    var tradeClass: TradeClass
) {

    val secs: ArrayList<SecModel> = arrayListOf()

    /**
     * True only when trade classes are equal and sec counts match; the secs themselves are never
     * compared.
     */
    fun compareTo(otherClassModel: ClassModel): Boolean {
        return tradeClass == otherClassModel.tradeClass && secs.size == otherClassModel.secs.size
    }
}
