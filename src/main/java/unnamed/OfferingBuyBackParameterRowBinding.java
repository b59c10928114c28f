/*
 * Holds a LinearLayout row with a name and a value AppCompatTextView, exactly as the caller passes
 * them to the public constructor. No id lookup or null check is done, so the caller must supply
 * both views from the same row.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class OfferingBuyBackParameterRowBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AppCompatTextView paramName;
    public final AppCompatTextView paramValue;

    public OfferingBuyBackParameterRowBinding(LinearLayout rootView, AppCompatTextView paramName, AppCompatTextView paramValue, int kind) {
        this.rootView = rootView;
        this.paramName = paramName;
        this.paramValue = paramValue;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
