/*
 * Converts dp to pixels at the display's density and truncates the result. For example, 8 dp at
 * density 1.5 gives 12.
 */
package unnamed

import android.content.Context
import android.util.TypedValue
import androidx.fragment.app.Fragment

fun dpToPx(context: Context, dp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

fun Int.dpToPx(fragment: Fragment): Int = dpToPx(fragment.requireContext(), this)
