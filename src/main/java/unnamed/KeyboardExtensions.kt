/*
 * Hides the soft keyboard from a view, a fragment or an activity. The fragment and activity forms
 * pick a view and call View.hideKeyboard.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(windowToken, 0)
}

fun Fragment.hideKeyboard() {
    view?.hideKeyboard()
}

fun Activity.closeKeyboard() {
    (currentFocus ?: View(this)).hideKeyboard()
}
