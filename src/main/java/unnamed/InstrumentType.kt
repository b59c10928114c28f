package unnamed

import com.solnerix.basekmmcore.utils.market.SecModel

/**
 * Kind of a security by its QUIK security type (Sec.type).
 */
sealed class InstrumentType

object SharesType : InstrumentType()

object BondType : InstrumentType()

object IndexType : InstrumentType()

object UnknownType : InstrumentType()

fun SecModel.instrumentType(): InstrumentType = when (sec.type) {
    1 -> SharesType
    2 -> BondType
    9 -> IndexType
    else -> UnknownType
}
