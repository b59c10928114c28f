/*
 * Pairs a ConstraintLayout root with a button and a FrameLayout container. The caller builds it
 * through the public constructor.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentMnpBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Button buttonGo;
    public final FrameLayout webContainer;

    /**
     * Stores its arguments as given, with no lookup or null check, so the caller must pass the
     * views from the same layout.
     */
    public FragmentMnpBinding(ConstraintLayout rootView, Button buttonGo, FrameLayout webContainer) {
        this.rootView = rootView;
        this.buttonGo = buttonGo;
        this.webContainer = webContainer;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
