package unnamed

import com.solnerix.basekmmcore.quikmessages.inmessages.common.Param

/**
 * A new value of one parameter of one security (csCode = class¦security), from CurData.
 */
data class BookEvent(val csCode: String, val param: Param, val price: Double)
