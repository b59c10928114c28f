/*
 * Wraps EditText text callbacks so they deliver a String, with null text turned into "". Every
 * call registers one more watcher. textChangedListener is another name for afterTextChanged.
 */
package unnamed

import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.core.widget.doOnTextChanged

fun EditText.onTextChanged(onChanged: (String) -> Unit) {
    doOnTextChanged { text, _, _, _ -> onChanged(text?.toString().orEmpty()) }
}

fun EditText.afterTextChanged(onChanged: (String) -> Unit) {
    doAfterTextChanged { onChanged(it?.toString().orEmpty()) }
}

fun EditText.textChangedListener(onChanged: (String) -> Unit) = afterTextChanged(onChanged)
