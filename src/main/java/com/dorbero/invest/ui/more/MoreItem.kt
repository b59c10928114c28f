/*
 * Defines the fixed set of menu entries as a sealed class, so each when over it must handle every
 * subclass. Each entry resolves its title text and optional icon once, at construction. The title
 * comes from getStringRes on a string resource id. The icon is a drawable resource id, or null for
 * Version, and the adapter hides the icon view in that case.
 */
package com.dorbero.invest.ui.more

import androidx.annotation.DrawableRes
import com.dorbero.invest.R
import unnamed.getStringRes

sealed class MoreItem {
    class Mnp : MoreItem()
    class Withdrawal : MoreItem()
    class Messages : MoreItem()
    class Settings : MoreItem()
    class Contacts : MoreItem()
    class UserAgreement : MoreItem()
    class Exit : MoreItem()
    class Version : MoreItem()
    class ClearCache : MoreItem()

    /**
     * Runs in the base-class initializer. The when still works because this is already the
     * concrete subclass, and no subclass has state of its own.
     */
    val title: String = when (this) {
        is Mnp -> R.string.more_mnp
        is Withdrawal -> R.string.more_withdrawal
        is Messages -> R.string.more_messages
        is Settings -> R.string.more_settings
        is Contacts -> R.string.more_contacts
        is UserAgreement -> R.string.more_user_agreement
        is Exit -> R.string.lock_pin_exit
        is Version -> R.string.more_version
        is ClearCache -> R.string.more_clear_cache
    }.getStringRes()

    @DrawableRes
    val icon: Int? = when (this) {
        is Mnp -> R.drawable.ic_mnp
        is Withdrawal -> R.drawable.ic_sending_money
        is Messages -> R.drawable.ic_chat
        is Settings -> R.drawable.ic_settings
        is Contacts -> R.drawable.ic_contacts
        is UserAgreement -> R.drawable.ic_sign
        is Exit -> R.drawable.ic_exit
        is Version -> null
        is ClearCache -> R.drawable.ic_trash_black
    }
}
