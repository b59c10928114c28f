/*
 * Wraps a layout whose root is a single AppCompatButton. button and the root are the same object,
 * so a change made through either field shows on the one view.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

public final class OfferingBuyBackActionButtonBinding implements ViewBinding {
    private final AppCompatButton rootView;
    public final AppCompatButton button;

    public OfferingBuyBackActionButtonBinding(AppCompatButton rootView, int kind) {
        this.rootView = rootView;
        this.button = rootView;
    }

    @Override
    public AppCompatButton getRoot() {
        return rootView;
    }
}
