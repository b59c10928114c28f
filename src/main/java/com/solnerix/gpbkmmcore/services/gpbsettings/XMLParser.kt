/*
 * For each requested tag, takes the text between the first <tag> and the next </tag>, or an empty
 * string when <tag> does not occur.
 */
package com.solnerix.gpbkmmcore.services.gpbsettings

fun String.parseXmlStringByTags(tags: List<String>): Map<String, String> {
    val result = HashMap<String, String>()
    for (tag in tags) {
        val value = if (this.contains("<$tag>")) {
            // If the closing tag is missing, substringBefore returns everything after <tag>; for
            // example "<a>x" gives "x".
            this.substringAfter("<$tag>", this).substringBefore("</$tag>")
        } else {
            ""
        }
        result[tag] = value
    }
    return result
}
