/*
 * Gives a SettingsLoadingState its own type through an inline value class, with equality following
 * the wrapped value.
 */
package com.dorbero.invest.di.services.notifier

import com.solnerix.gpbkmmcore.services.gpbsettings.SettingsLoadingState

@JvmInline
value class IAISSettingsLoadingState(val value: SettingsLoadingState)
