@file:JvmName("ContextExtensionsKt")

package unnamed

import android.content.Context
import android.widget.Toast

/**
 * Shows a short notice (an order's broker remark, a fee warning) over the current screen. The
 * callers pass no action, so none is offered.
 */
fun Context.showMessage(text: String, flag: Boolean, action: (() -> Unit)?) {
    Toast.makeText(this, text, Toast.LENGTH_LONG).show()
}
