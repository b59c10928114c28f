/*
 * Holds the views of the change-password form: three password fields, each with a TextInputLayout
 * and an image button, plus a save button, a title and a subtitle. The public constructor stores
 * the views it is given, with no lookup by id and no null check, so the caller must find them.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ChangePasswordBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Button buttonSave;
    public final TextInputEditText editTextNewPassword;
    public final TextInputEditText editTextNewPasswordRepeat;
    public final TextInputEditText editTextOldPassword;
    public final ImageButton imageButtonNew;
    public final ImageButton imageButtonRepeat;
    public final ImageButton imageButtonOld;
    public final TextInputLayout textInputLayoutNewPassword;
    public final TextInputLayout textInputLayoutConfirmPassword;
    public final TextInputLayout textInputLayoutOldPassword;
    public final TextView textViewSubtitle;
    public final TextView textViewTitle;

    /**
     * Arguments come in runs of the same type (three TextInputEditText, three ImageButton, three
     * TextInputLayout and two TextView), so passing two of the same type in swapped order still
     * compiles and wires the wrong views.
     */
    public ChangePasswordBinding(ConstraintLayout rootView, Button buttonSave, TextInputEditText editTextNewPassword, TextInputEditText editTextNewPasswordRepeat, TextInputEditText editTextOldPassword, ImageButton imageButtonNew, ImageButton imageButtonRepeat, ImageButton imageButtonOld, TextInputLayout textInputLayoutNewPassword, TextInputLayout textInputLayoutConfirmPassword, TextInputLayout textInputLayoutOldPassword, TextView textViewSubtitle, TextView textViewTitle) {
        this.rootView = rootView;
        this.buttonSave = buttonSave;
        this.editTextNewPassword = editTextNewPassword;
        this.editTextNewPasswordRepeat = editTextNewPasswordRepeat;
        this.editTextOldPassword = editTextOldPassword;
        this.imageButtonNew = imageButtonNew;
        this.imageButtonRepeat = imageButtonRepeat;
        this.imageButtonOld = imageButtonOld;
        this.textInputLayoutNewPassword = textInputLayoutNewPassword;
        this.textInputLayoutConfirmPassword = textInputLayoutConfirmPassword;
        this.textInputLayoutOldPassword = textInputLayoutOldPassword;
        this.textViewSubtitle = textViewSubtitle;
        this.textViewTitle = textViewTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
