/*
 * Gives typed access to a login form: two text fields, each with a clear button, a save-login
 * checkbox, an error TextView and four buttons. inflate builds the view tree from
 * R.layout.login_form and passes it to bind. bind resolves all ten children by id in declaration
 * order and throws on the first one missing, so a binding exists only when every field is
 * non-null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class LoginFormBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final EditText editTextLogin;
    public final ImageButton buttonClearLogin;
    public final EditText editTextPassword;
    public final ImageButton buttonClearPassword;
    public final CheckBox checkBoxSaveLogin;
    public final TextView textViewError;
    public final Button buttonSubmit;
    public final ImageButton buttonTouchId;
    public final Button buttonRecover;
    public final Button buttonRegister;

    private LoginFormBinding(LinearLayout rootView, EditText editTextLogin, ImageButton buttonClearLogin, EditText editTextPassword, ImageButton buttonClearPassword, CheckBox checkBoxSaveLogin, TextView textViewError, Button buttonSubmit, ImageButton buttonTouchId, Button buttonRecover, Button buttonRegister) {
        this.rootView = rootView;
        this.editTextLogin = editTextLogin;
        this.buttonClearLogin = buttonClearLogin;
        this.editTextPassword = editTextPassword;
        this.buttonClearPassword = buttonClearPassword;
        this.checkBoxSaveLogin = checkBoxSaveLogin;
        this.textViewError = textViewError;
        this.buttonSubmit = buttonSubmit;
        this.buttonTouchId = buttonTouchId;
        this.buttonRecover = buttonRecover;
        this.buttonRegister = buttonRegister;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * parent must not be null when attachToParent is true, because addView is then called on it.
     */
    public static LoginFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false is always passed to the inflater so that it returns the layout's own root rather
        // than parent; bind then finds children under that root and casts it to LinearLayout.
        // Attaching is done by hand on the next lines.
        View root = inflater.inflate(R.layout.login_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing child still throws even though the view is
        // already attached to parent.
        return bind(root);
    }

    public static LoginFormBinding bind(View rootView) {
        int id;
        // Each of the ten lookups either stores a view or breaks to the throw below. For example,
        // if only buttonTouchId is absent, the eight views before it are found, buttonRecover and
        // buttonRegister are never searched, and the message names buttonTouchId.
        missingId: {
            id = R.id.editTextLogin;
            EditText editTextLogin = ViewBindings.findChildViewById(rootView, id);
            if (editTextLogin == null) {
                break missingId;
            }
            id = R.id.buttonClearLogin;
            ImageButton buttonClearLogin = ViewBindings.findChildViewById(rootView, id);
            if (buttonClearLogin == null) {
                break missingId;
            }
            id = R.id.editTextPassword;
            EditText editTextPassword = ViewBindings.findChildViewById(rootView, id);
            if (editTextPassword == null) {
                break missingId;
            }
            id = R.id.buttonClearPassword;
            ImageButton buttonClearPassword = ViewBindings.findChildViewById(rootView, id);
            if (buttonClearPassword == null) {
                break missingId;
            }
            id = R.id.checkBoxSaveLogin;
            CheckBox checkBoxSaveLogin = ViewBindings.findChildViewById(rootView, id);
            if (checkBoxSaveLogin == null) {
                break missingId;
            }
            id = R.id.textViewError;
            TextView textViewError = ViewBindings.findChildViewById(rootView, id);
            if (textViewError == null) {
                break missingId;
            }
            id = R.id.buttonSubmit;
            Button buttonSubmit = ViewBindings.findChildViewById(rootView, id);
            if (buttonSubmit == null) {
                break missingId;
            }
            id = R.id.buttonTouchId;
            ImageButton buttonTouchId = ViewBindings.findChildViewById(rootView, id);
            if (buttonTouchId == null) {
                break missingId;
            }
            id = R.id.buttonRecover;
            Button buttonRecover = ViewBindings.findChildViewById(rootView, id);
            if (buttonRecover == null) {
                break missingId;
            }
            id = R.id.buttonRegister;
            Button buttonRegister = ViewBindings.findChildViewById(rootView, id);
            if (buttonRegister == null) {
                break missingId;
            }
            // The constructor arguments follow the field order; the root must be a LinearLayout or
            // the cast throws ClassCastException.
            return new LoginFormBinding((LinearLayout) rootView, editTextLogin, buttonClearLogin, editTextPassword, buttonClearPassword, checkBoxSaveLogin, textViewError, buttonSubmit, buttonTouchId, buttonRecover, buttonRegister);
        }
        // Reached only after a break; id still holds the first id that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
