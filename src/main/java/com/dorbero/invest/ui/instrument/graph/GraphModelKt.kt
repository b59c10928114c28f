/*
 * Removes dashes, spaces and colons and parses what remains as a Long: "1-2 3:4" gives 1234. Any
 * other non-digit character throws NumberFormatException.
 */
@file:JvmName("GraphModelKt")

package com.dorbero.invest.ui.instrument.graph

fun String.parseTimestamp() = replace("-", "")
    .replace(" ", "")
    .replace(":", "")
    .toLong()
