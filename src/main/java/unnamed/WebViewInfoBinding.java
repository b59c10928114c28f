/*
 * Holds a FrameLayout root and the FrameLayout container inside it. The views come in already
 * found, and getRoot returns the root as given.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class WebViewInfoBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final FrameLayout container;

    public WebViewInfoBinding(FrameLayout rootView, FrameLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
