/*
 * Holds the views of an offers screen: a ConstraintLayout root, a Button and a FrameLayout, all
 * passed already found through the public constructor; getRoot returns the root.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentOffersBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Button button;
    public final FrameLayout layout;

    public FragmentOffersBinding(ConstraintLayout rootView, Button button, FrameLayout layout) {
        this.rootView = rootView;
        this.button = button;
        this.layout = layout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
