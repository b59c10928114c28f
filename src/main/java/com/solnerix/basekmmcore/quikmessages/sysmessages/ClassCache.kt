package com.solnerix.basekmmcore.quikmessages.sysmessages

import com.solnerix.basekmmcore.quikmessages.inmessages.common.TradeClass
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ClassCache(
    val ccode: String,
) {
    /**
     * Хеш секций класса к которому пренадлижит кеш.
     */
    var secs_hash: Long = 0

    /**
     * Хеш параметров класса к которому пренадлижит кеш.
     */
    var pars_hash: Long = 0

    /**
     * Базовый объект одного класса. Нужно для того что-бы знать какие номера секций и пар у данного класса.
     */
    @Transient
    var classObj: TradeClass? = null

    /**
     * Если true, то кеш корректный.
     */
    @Transient
    public var valid: Boolean = false

    /**
     * Если true, то кеш был полностью обработан.
     */
    @Transient
    public var processed: Boolean = false

    @Transient
    public var enableQuotes: Int = 0

    @Transient
    public var enableTran: Int = 0

    @Transient
    public var notForSave: Boolean = false

    @Transient
    public var enableStop: Int = 0

    @Transient
    public var enableStopPeriod: Int = 0

    @Transient
    public var enableLimit: Int = 0

    @Transient
    public var tranAvailable: Int = 0

    @Transient
    public var firm: String = ""

    @Transient
    public var getClassFromStr: TradeClass? = null

    public override fun toString(): String {
        return "ClassCache(ccode=${ccode})"
    }

    /**
     * Equality uses ccode alone and ignores the hashes and all runtime flags.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ClassCache) {
            return false
        }
        if (this.ccode != other.ccode) {
            return false
        }
        return true
    }

    /**
     * Matches equals, so a cache stays a stable map or set key while its mutable fields change.
     */
    public override fun hashCode(): Int = this.ccode.hashCode()

}
