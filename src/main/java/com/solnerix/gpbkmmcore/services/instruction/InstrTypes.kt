/*
 * Builds one instruction-type record from a list of string fields read by position: name,
 * instruction type, type id, mask and a places string. A missing field becomes an empty string or
 * -1. The companion object checks numeric codes against the supported instruction types and the
 * deposit types.
 */
package com.solnerix.gpbkmmcore.services.instruction

class InstrTypes(field: List<String>) {
    val name: String = field.getOrNull(0) ?: ""
    /**
     * Only a missing field gives -1; a field that is present but not numeric makes toInt throw
     * NumberFormatException.
     */
    val instrType: Int = field.getOrNull(1)?.toInt() ?: -1
    val typeId: Int = field.getOrNull(2)?.toInt() ?: -1
    val mask: String = field.getOrNull(3) ?: ""
    private val places: String = field.getOrNull(4) ?: ""
    val placesList: Array<String> = run {
        // The string is split only at a comma followed by whitespace: "A,  B" gives ["A","B"], but
        // "A,B" stays as one item.
        val list = places.trim { it <= ' ' }.split(Regex(",\\s+"))
        // Drops trailing empty items; for an empty places string, split gives [""], indexOfLast
        // returns -1, and the result is an empty array.
        list.take(list.indexOfLast { it.isNotEmpty() } + 1).toTypedArray()
    }

    companion object {
        private const val CASHLESS_DEPOSIT = 0
        private const val CASH_DEPOSIT = 1
        private const val CASH_WITHDRAWAL_REMINDER = 2
        private const val CASHLESS_WITHDRAWAL = 5
        private const val CASH_WITHDRAWAL = 6
        private const val CASHLESS_WITHDRAWAL_REMINDER = 7
        private val types = listOf (
            CASHLESS_DEPOSIT,
            CASH_DEPOSIT,
            CASH_WITHDRAWAL_REMINDER,
            CASHLESS_WITHDRAWAL,
            CASH_WITHDRAWAL,
            CASHLESS_WITHDRAWAL_REMINDER
        )

        /**
         * True for 0, 1, 2, 5, 6 and 7; false for 3, 4 and any other code.
         */
        fun checkInstructions(type: Int) = types.contains(type)

        fun isDepositType(type: Int) = (type == CASHLESS_DEPOSIT) || (type == CASH_DEPOSIT)
    }
}
