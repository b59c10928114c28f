/*
 * Declares one lookup: the trade currency string for a SecModel.
 */
package unnamed

import com.solnerix.basekmmcore.utils.market.SecModel

interface UtilsService {
    fun getTradeCurrency(sm: SecModel): String
}
