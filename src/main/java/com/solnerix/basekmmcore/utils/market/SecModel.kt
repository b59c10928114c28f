package com.solnerix.basekmmcore.utils.market

import com.solnerix.basekmmcore.quikmessages.inmessages.common.Sec

class SecModel(
    val classModel: ClassModel,
    var sec: Sec
) {
    fun getClassCode(): String {
        return classModel.tradeClass.ccode
    }

    fun getSecCode(): String {
        return sec.scode
    }

    /**
     * The class code is read from the owning classModel on each call, so replacing its tradeClass
     * changes this result.
     */
    fun getCsCode(): String {
        return makeCSCode(getClassCode(), getSecCode())
    }
}
