/*
 * Links one security to its owning class model.
 */
package com.solnerix.basekmmcore.utils.market

import com.solnerix.basekmmcore.quikmessages.inmessages.common.Sec

class SecModel(
    val classModel: ClassModel,
    var sec: Sec
) {
    val classCode: String
        get() = classModel.tradeClass.ccode

    val secCode: String
        get() = sec.scode

    /**
     * Recomputed on every read, so it follows any reassignment of tradeClass or sec.
     */
    val csCode: String
        get() = makeCSCode(classCode, secCode)
}
