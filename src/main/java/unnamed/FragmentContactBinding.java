/*
 * Holds a FrameLayout root and one FrameLayout container, both passed in. The container is where
 * content can be placed inside the root.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FragmentContactBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final FrameLayout container;

    public FragmentContactBinding(FrameLayout rootView, FrameLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
