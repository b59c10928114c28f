/*
 * Wraps a layout whose root is itself its only view, a text view, and returns that view from
 * getRoot.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class SingleTextBinding implements ViewBinding {
    private final AppCompatTextView rootView;

    public SingleTextBinding(AppCompatTextView rootView, int kind) {
        this.rootView = rootView;
    }

    @Override
    public AppCompatTextView getRoot() {
        return rootView;
    }
}
