/*
 * Wraps one AppCompatTextView that is both the binding's root and its textView field, so getRoot()
 * and textView hand back the same view object.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class OfferingBuyBackTextBinding implements ViewBinding {
    private final AppCompatTextView rootView;
    public final AppCompatTextView textView;

    public OfferingBuyBackTextBinding(AppCompatTextView rootView, int kind) {
        this.rootView = rootView;
        this.textView = rootView;
    }

    @Override
    public AppCompatTextView getRoot() {
        return rootView;
    }
}
