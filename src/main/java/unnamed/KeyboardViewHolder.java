package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorbero.invest.utils.customviews.CustomKeyboardView;

/**
 * Holds a layout's root together with its custom keyboard and input field. a() hands back the root
 * layout.
 */
public final class KeyboardViewHolder implements et2 {
    public final ConstraintLayout rootView;
    public final CustomKeyboardView keyboard;
    public final EditText input;

    public KeyboardViewHolder(ConstraintLayout constraintLayout, CustomKeyboardView customKeyboardView, EditText editText) {
        this.rootView = constraintLayout;
        this.keyboard = customKeyboardView;
        this.input = editText;
    }

    @Override
    public final View a() {
        return rootView;
    }
}
