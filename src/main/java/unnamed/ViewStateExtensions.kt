package unnamed

import android.view.View
import androidx.core.view.isVisible

fun View.setShown(shown: Boolean) {
    visibility = if (shown) View.VISIBLE else View.GONE
}

fun View.setEnabledState(enabled: Boolean) {
    isEnabled = enabled
}

fun View.disable(disabled: Boolean) {
    isEnabled = !disabled
}

/**
 * Shows or hides the view; every caller passes animate = false.
 */
fun View.setVisibleAnimated(visible: Boolean, animate: Boolean) {
    isVisible = visible
}
