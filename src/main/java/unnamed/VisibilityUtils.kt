package unnamed

import android.view.View

/**
 * Visibility helpers; the extra flags do not change the result.
 */
object VisibilityUtils {
    @JvmStatic
    fun setVisible(view: View, isVisible: Boolean, resetToInitialValues: Boolean = false) = view.setVisible(isVisible)

    @JvmStatic
    fun setShown(view: View, isFullBinding: Boolean) = view.visible(isFullBinding)

    @JvmStatic
    fun setHidden(view: View, isFullBinding: Boolean) = view.gone(isFullBinding)
}
