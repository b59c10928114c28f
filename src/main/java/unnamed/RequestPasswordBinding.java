/*
 * Holds the views of a password request screen under a ConstraintLayout root. These are login and
 * PIN sections as separate ConstraintLayouts, login and field inputs, a PIN EditText with a
 * CustomKeyboardView, and clear, reload-PIN and confirm controls. There are also a field Group and
 * text views for the label, error, hint, timer and phone. The public constructor stores all
 * seventeen views without checks, so a null argument fails only when its field is first used.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.dorbero.invest.utils.customviews.CustomKeyboardView;
import com.google.android.material.textfield.TextInputEditText;

public final class RequestPasswordBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Button buttonReloadPin;
    public final Button buttonRequestPasswordConfirm;
    public final ConstraintLayout constraintLayoutLoginLayout;
    public final ConstraintLayout constraintLayoutPinLayout;
    public final CustomKeyboardView customKeyboardViewRequestPassword;
    public final TextInputEditText editTextField;
    public final TextInputEditText editTextLogin;
    public final EditText editTextPin;
    /**
     * groupField is a ConstraintLayout Group, so visibility set on it applies to each view the
     * group references rather than to a single view.
     */
    public final Group groupField;
    public final ImageView buttonRequestPasswordPhoneClear;
    public final ImageView buttonRequestPasswordPinClear;
    public final TextView textViewRequestPasswordFieldLabel;
    public final TextView textViewError;
    public final TextView textViewPinHint;
    public final TextView textViewTimerPin;
    public final TextView textViewRequestPasswordPhone;

    /**
     * Same-typed neighbours accept swapped arguments without a compile error, so the call site
     * must keep this parameter order. These are the two ConstraintLayouts, the two
     * TextInputEditTexts, the two clear ImageViews and the five TextViews.
     */
    public RequestPasswordBinding(ConstraintLayout rootView, Button buttonReloadPin, Button buttonRequestPasswordConfirm, ConstraintLayout constraintLayoutLoginLayout, ConstraintLayout constraintLayoutPinLayout, CustomKeyboardView customKeyboardViewRequestPassword, TextInputEditText editTextField, TextInputEditText editTextLogin, EditText editTextPin, Group groupField, ImageView buttonRequestPasswordPhoneClear, ImageView buttonRequestPasswordPinClear, TextView textViewRequestPasswordFieldLabel, TextView textViewError, TextView textViewPinHint, TextView textViewTimerPin, TextView textViewRequestPasswordPhone) {
        this.rootView = rootView;
        this.buttonReloadPin = buttonReloadPin;
        this.buttonRequestPasswordConfirm = buttonRequestPasswordConfirm;
        this.constraintLayoutLoginLayout = constraintLayoutLoginLayout;
        this.constraintLayoutPinLayout = constraintLayoutPinLayout;
        this.customKeyboardViewRequestPassword = customKeyboardViewRequestPassword;
        this.editTextField = editTextField;
        this.editTextLogin = editTextLogin;
        this.editTextPin = editTextPin;
        this.groupField = groupField;
        this.buttonRequestPasswordPhoneClear = buttonRequestPasswordPhoneClear;
        this.buttonRequestPasswordPinClear = buttonRequestPasswordPinClear;
        this.textViewRequestPasswordFieldLabel = textViewRequestPasswordFieldLabel;
        this.textViewError = textViewError;
        this.textViewPinHint = textViewPinHint;
        this.textViewTimerPin = textViewTimerPin;
        this.textViewRequestPasswordPhone = textViewRequestPasswordPhone;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
