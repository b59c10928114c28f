/*
 * Holds the views of a layout with a ConstraintLayout root, a help button and a title text. The
 * constructor takes them already found, and getRoot returns the root as given.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TouchIdBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Button buttonHelp;
    public final TextView title;

    public TouchIdBinding(ConstraintLayout rootView, Button buttonHelp, TextView title) {
        this.rootView = rootView;
        this.buttonHelp = buttonHelp;
        this.title = title;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
