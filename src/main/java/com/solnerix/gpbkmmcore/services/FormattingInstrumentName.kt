/*
 * Cleans an instrument name by applying a fixed list of literal substring replacements in order.
 * Order matters: " ПАО " becomes one space before the "ПАО " rule can delete it. The double-space
 * rule makes a single pass, so four spaces become two.
 */
package com.solnerix.gpbkmmcore.services


fun String.formattingInstrumentName(): String {
    if(this.length == 0) return ""
    val replacements = listOf(Pair("-ПК", ""),
        Pair("-ПД", ""),
        Pair("-ИН", ""),
        Pair("-АД", ""),
        Pair(" (ПАО)", ""),
        Pair("(ПАО)", ""),
        Pair(" ПАО ", " "),
        Pair("ПАО ", ""),
        Pair(" ПАО", ""),
        Pair(" ООО ", " "),
        Pair("ООО ", ""),
        Pair(" ООО", ""),
        Pair("  ", " "),
        Pair("\"", ""))
    var str = this
    for (el in replacements) {
        str = str.replace(el.first, el.second)
    }
    return str
}
