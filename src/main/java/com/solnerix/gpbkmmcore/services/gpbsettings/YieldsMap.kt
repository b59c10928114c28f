/*
 * Builds a HashMap from yields by dropping spaces, splitting at commas, then splitting each piece
 * at %.
 */
package com.solnerix.gpbkmmcore.services.gpbsettings

/** Пары вида «ключ%значение», разделённые запятыми; пробелы удаляются */
internal class YieldsMap(private val settings: InvestAppSettings) : () -> HashMap<String, String> {
    /**
     * Pieces without exactly one % are skipped, and a repeated key keeps its last value, so
     * "a%1,a%2" gives {a=2}.
     */
    override fun invoke(): HashMap<String, String> =
        if (settings.yields.isEmpty()) hashMapOf()
        else
            settings.yields
                .replace(" ", "")
                .split(",")
                .fold(hashMapOf()) { map, pair ->
                    pair.split("%")
                        .takeIf { it.size == 2 }
                        ?.let { map.put(it[0], it[1]) }
                    // fold passes this same map to the next step, and the old value that put
                    // returns is ignored.
                    map
                }
}
