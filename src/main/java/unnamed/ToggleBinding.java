/*
 * Holds a row with a button, an image and two check boxes, with the views passed in by the caller.
 * The check boxes are reachable under two pairs of names, and the second pair reverses their
 * order.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class ToggleBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AppCompatButton button;
    public final AppCompatImageView imageView;
    public final AppCompatCheckBox checkBox;
    public final AppCompatCheckBox checkBox1;
    public final AppCompatCheckBox firstCheck;
    public final AppCompatCheckBox secondCheck;

    public ToggleBinding(LinearLayout rootView, AppCompatButton button, AppCompatImageView imageView, AppCompatCheckBox checkBox, AppCompatCheckBox checkBox1) {
        this.rootView = rootView;
        this.button = button;
        this.imageView = imageView;
        this.checkBox = checkBox;
        this.checkBox1 = checkBox1;
        // firstCheck is checkBox1, the fifth constructor argument, and secondCheck is checkBox,
        // the fourth. Code that reads firstCheck expecting checkBox gets the other box.
        this.firstCheck = checkBox1;
        this.secondCheck = checkBox;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
