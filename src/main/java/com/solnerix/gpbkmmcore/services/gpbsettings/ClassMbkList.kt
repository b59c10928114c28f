/*
 * Empty classMBK gives an empty list; otherwise only the ends of the text are trimmed before the
 * comma split.
 */
package com.solnerix.gpbkmmcore.services.gpbsettings

internal class ClassMbkList(private val settings: InvestAppSettings) : () -> List<String> {
    override fun invoke(): List<String> =
        if (settings.classMBK.isEmpty()) emptyList() else
        settings.classMBK.trim().split(",")
}
