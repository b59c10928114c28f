package com.solnerix.gpbkmmcore.services.gpbsettings

/** Пары вида «a%b», разделённые запятыми; неверная запись даёт пару пустых строк */
internal class NominalCostPairList(private val settings: InvestAppSettings) : () -> List<Pair<String, String>> {
    /**
     * Example: "a%b,c" gives [(a, b), ("", "")]. An empty setting gives one empty pair.
     */
    override fun invoke(): List<Pair<String, String>> =
        settings.nominalCostText.split(",").map { nc ->
            nc.split("%").takeIf { it.isNotEmpty() && it.size == 2 }?.let { Pair(it[0], it[1]) } ?: Pair("", "")
        }
}
