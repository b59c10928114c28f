package unnamed

import android.view.View

/**
 * Shows the view when visible is true; otherwise hides it, keeping its space when isInvisible is
 * set.
 */
fun View.setVisible(visible: Boolean, isInvisible: Boolean = false) {
    visibility = if (visible) View.VISIBLE else if (isInvisible) View.INVISIBLE else View.GONE
}

fun View.setGone(gone: Boolean) = setVisible(!gone)

fun View.setViewVisible(visible: Boolean) = setVisible(visible)

fun View.setViewGone(gone: Boolean) = setGone(gone)

fun View.visibleOrGone(visible: Boolean) = setVisible(visible)

fun View.visibleOrInvisible(visible: Boolean) = setVisible(visible, isInvisible = true)

/**
 * Shows the view when condition holds; otherwise it is gone, or invisible when gone is false.
 */
fun View.visibleIf(condition: Boolean, gone: Boolean) = setVisible(condition, isInvisible = !gone)

// The flag of the helpers below does not change what they do.
fun View.visible(isFullBinding: Boolean = false) {
    visibility = View.VISIBLE
}

fun View.show(isFullBinding: Boolean = false) = visible(isFullBinding)

fun View.makeVisible(isFullBinding: Boolean = false) = visible(isFullBinding)

fun View.invisible(isFullBinding: Boolean = false) {
    visibility = View.INVISIBLE
}

fun View.gone(isFullBinding: Boolean = false) {
    visibility = View.GONE
}

fun View.hide(isFullBinding: Boolean = false) = gone(isFullBinding)

fun View.makeHidden(isFullBinding: Boolean = false) = gone(isFullBinding)

fun View.hide(visibility: Int, isFullBinding: Boolean) {
    this.visibility = visibility
}
