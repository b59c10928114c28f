/*
 * Removes all spaces from classOutMnp before splitting it at commas, so items come out unpadded.
 */
package com.solnerix.gpbkmmcore.services.gpbsettings

internal class ClassOutMnpList(private val settings: InvestAppSettings) : () -> List<String> {
    override fun invoke(): List<String> =
        settings.classOutMnp.replace(" ", "").split(",")
}
