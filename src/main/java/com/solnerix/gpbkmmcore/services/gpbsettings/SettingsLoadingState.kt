/*
 * An IAppEvent that carries a single Boolean flag, loaded.
 */
package com.solnerix.gpbkmmcore.services.gpbsettings

import com.solnerix.basekmmcore.subscriptionservice.IAppEvent

class SettingsLoadingState(val loaded: Boolean) : IAppEvent
