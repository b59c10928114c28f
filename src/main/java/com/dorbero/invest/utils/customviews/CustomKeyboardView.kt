/*
 * A numeric on-screen keyboard that types into a given EditText. Digit keys append their label,
 * backspace drops the last character, and an optional decimal key adds the locale's separator at
 * most once. The layout is inflated into the view itself at construction and its twelve keys are
 * gathered into a binding. bindKeys must then be called to attach the listeners, and calling it
 * again replaces them. After every key press the cursor is moved to the end of the text.
 */
package com.dorbero.invest.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.dorbero.invest.R
import java.text.DecimalFormatSymbols
import java.util.Locale
import unnamed.CustomKeyboardBinding
import unnamed.KeyboardCallbacks
import unnamed.getIntegerPart

internal class CustomKeyboardView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val keyboardBinding: CustomKeyboardBinding
    /**
     * Taken from the default locale when the view is built, for example ',' in a locale that
     * writes 1,5 and '.' in one that writes 1.5; later locale changes are not picked up by this
     * instance.
     */
    private val decimalSeparator = DecimalFormatSymbols.getInstance(Locale.getDefault()).decimalSeparator

    init {
        // Inflated straight into this view, so the key lookups below search this view.
        LayoutInflater.from(context).inflate(R.layout.custom_keyboard, this)
        keyboardBinding = run {
            // id is set to each key's ID before its lookup, so if a key is missing the exception
            // below names the first absent one.
            var id = 2131362170
            val buttonDecimal = ViewBindings.findChildViewById<Button>(this, id)
            if (buttonDecimal != null) {
                id = 2131362175
                val buttonBackspace = ViewBindings.findChildViewById<ImageButton>(this, id)
                if (buttonBackspace != null) {
                    id = 2131362280
                    val buttonSeven = ViewBindings.findChildViewById<Button>(this, id)
                    if (buttonSeven != null) {
                        id = 2131362326
                        val buttonFour = ViewBindings.findChildViewById<Button>(this, id)
                        if (buttonFour != null) {
                            id = 2131362331
                            val buttonThree = ViewBindings.findChildViewById<Button>(this, id)
                            if (buttonThree != null) {
                                id = 2131362632
                                val buttonEight = ViewBindings.findChildViewById<Button>(this, id)
                                if (buttonEight != null) {
                                    id = 2131362653
                                    val buttonZero = ViewBindings.findChildViewById<Button>(this, id)
                                    if (buttonZero != null) {
                                        id = 2131362833
                                        val buttonSix = ViewBindings.findChildViewById<Button>(this, id)
                                        if (buttonSix != null) {
                                            id = 2131362845
                                            val buttonFive = ViewBindings.findChildViewById<Button>(this, id)
                                            if (buttonFive != null) {
                                                id = 2131363100
                                                val buttonTwo = ViewBindings.findChildViewById<Button>(this, id)
                                                if (buttonTwo != null) {
                                                    id = 2131363219
                                                    val buttonOne = ViewBindings.findChildViewById<Button>(this, id)
                                                    if (buttonOne != null) {
                                                        id = 2131363343
                                                        val buttonNine =
                                                            ViewBindings.findChildViewById<Button>(this, id)
                                                        if (buttonNine != null) {
                                                            return@run CustomKeyboardBinding(
                                                                this, buttonDecimal, buttonBackspace, buttonSeven,
                                                                buttonFour, buttonThree, buttonEight, buttonZero,
                                                                buttonSix, buttonFive, buttonTwo, buttonOne,
                                                                buttonNine,
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup returned null.
            val resourceName = resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }

    /**
     * Appends the key's text at the end. The limit applies only once a separator is present: with
     * maxIntegerLength 2 and "12" after the separator, a length of 2 is not below 2, so nothing
     * is appended. Without a separator any length is accepted.
     */
    fun appendKey(button: Button?, text: EditText, maxIntegerLength: Int) {
        // Appends when no separator is there yet, or when fewer than maxIntegerLength characters
        // follow it. With a limit of 2, '1,5' accepts one more digit and becomes '1,55'.
        if (text.text.toString()
                .contains(decimalSeparator) && text.text.toString().substringAfter(decimalSeparator).length < maxIntegerLength
            || !text.text.toString().contains(decimalSeparator)
        ) {
            // The key's label is read at tap time, so the appended text follows whatever the
            // button currently shows.
            text.setText("${text.text}${button?.text?.toString()}")
        }
        // Runs even when nothing was appended, keeping the cursor at the end.
        text.setSelection(text.text.toString().length)
    }

    /**
     * decScale is passed as a function and called on every tap, so the limit can change between
     * taps without rebinding. Each call replaces the keys' earlier listeners with ones bound to
     * the new text field.
     */
    internal fun bindKeys(
        text: EditText,
        rateIsNeed: Boolean = false,
        decScale: () -> Int = KeyboardCallbacks.DEFAULT
    ) {
        keyboardBinding.buttonZero.setOnClickListener { appendKey(keyboardBinding.buttonZero, text, decScale()) }
        keyboardBinding.buttonOne.setOnClickListener { appendKey(keyboardBinding.buttonOne, text, decScale()) }
        keyboardBinding.buttonTwo.setOnClickListener { appendKey(keyboardBinding.buttonTwo, text, decScale()) }
        keyboardBinding.buttonThree.setOnClickListener { appendKey(keyboardBinding.buttonThree, text, decScale()) }
        keyboardBinding.buttonFour.setOnClickListener { appendKey(keyboardBinding.buttonFour, text, decScale()) }
        keyboardBinding.buttonFive.setOnClickListener { appendKey(keyboardBinding.buttonFive, text, decScale()) }
        keyboardBinding.buttonSix.setOnClickListener { appendKey(keyboardBinding.buttonSix, text, decScale()) }
        keyboardBinding.buttonSeven.setOnClickListener { appendKey(keyboardBinding.buttonSeven, text, decScale()) }
        keyboardBinding.buttonEight.setOnClickListener { appendKey(keyboardBinding.buttonEight, text, decScale()) }
        keyboardBinding.buttonNine.setOnClickListener { appendKey(keyboardBinding.buttonNine, text, decScale()) }
        // Removes the last character; an empty field is left as it is.
        keyboardBinding.buttonBackspace.setOnClickListener {
            val current = text.text.toString()
            if (current.isNotEmpty()) {
                text.setText(current.dropLast(1))
            }
            // As in appendKey, the cursor goes back to the end after each tap.
            text.setSelection(text.text.toString().length)
        }
        keyboardBinding.run {
            // With rateIsNeed, the key shows the separator and adds it only if none is there yet.
            // With ',' as the separator, '12' becomes '12,' and a second tap changes nothing.
            if (rateIsNeed) {
                buttonDecimal.isClickable = true
                buttonDecimal.text = decimalSeparator.toString()
                buttonDecimal.setOnClickListener {
                    if (!text.text.toString().contains(decimalSeparator)) {
                        text.setText("${text.text}${buttonDecimal.text}")
                    }
                    text.setSelection(text.text.toString().length)
                }
            } else {
                // Without rateIsNeed, the key shows no label and is set not clickable.
                buttonDecimal.isClickable = false
                buttonDecimal.text = ""
            }
        }
    }
}
