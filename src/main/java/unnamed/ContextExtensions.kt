@file:JvmName("ContextExtensionsKt")

package unnamed

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * Shows a notice (an order's broker remark, a fee warning) over the current screen; flag makes it
 * cancelable, and its button runs action.
 */
fun Context.showMessage(text: String, flag: Boolean, action: (() -> Unit)?) {
    AlertDialog.Builder(this)
        .setMessage(text)
        .setCancelable(flag)
        .setPositiveButton(android.R.string.ok) { _, _ -> action?.invoke() }
        .show()
}
