/*
 * Holds no navigation actions, only an empty companion object.
 */
package com.dorbero.invest.ui.more.settings

class SettingsFragmentDirections private constructor() {
    companion object
}
