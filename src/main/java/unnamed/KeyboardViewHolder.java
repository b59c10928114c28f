package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorbero.invest.utils.customviews.CustomKeyboardView;

/**
 * Holds a layout's root together with its custom keyboard and input field. getRoot() hands back the root
 * layout.
 */
public final class KeyboardViewHolder implements ViewBinding {
    public final ConstraintLayout rootView;
    public final CustomKeyboardView customKeyboardViewTwoFactor;
    public final EditText editTextPinCode;

    public KeyboardViewHolder(ConstraintLayout constraintLayout, CustomKeyboardView customKeyboardView, EditText editText) {
        this.rootView = constraintLayout;
        this.customKeyboardViewTwoFactor = customKeyboardView;
        this.editTextPinCode = editText;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
