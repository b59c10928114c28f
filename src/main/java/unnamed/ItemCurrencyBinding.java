/*
 * Binds a currency list row made of a LinearLayout root, a nested icon-and-text part and five
 * further child views. bind finds each by id in a fixed order, wraps the iconText child by passing
 * it to IconTextBinding.bind, and throws a NullPointerException naming the first id it cannot
 * find. The constructor stores the root twice, so layoutInstrument and getRoot return the same
 * view.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class ItemCurrencyBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout layoutInstrument;
    public final IconTextBinding iconText;
    public final TextView textViewName;
    public final TextView textViewSecCode;
    public final TextView textViewLast;
    public final TextView textViewLastChange;
    public final ImageView imageViewIsFavorite;

    private ItemCurrencyBinding(LinearLayout rootView, IconTextBinding iconText, TextView textViewName, TextView textViewSecCode, TextView textViewLast, TextView textViewLastChange, ImageView imageViewIsFavorite) {
        this.rootView = rootView;
        // This is the same object as rootView. bind does no separate lookup for it, so it can
        // never differ from getRoot().
        this.layoutInstrument = rootView;
        this.iconText = iconText;
        this.textViewName = textViewName;
        this.textViewSecCode = textViewSecCode;
        this.textViewLast = textViewLast;
        this.textViewLastChange = textViewLastChange;
        this.imageViewIsFavorite = imageViewIsFavorite;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemCurrencyBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.iconText;
            // Fetched as a plain View because the whole part is bound by IconTextBinding rather
            // than as one widget.
            View iconText = ViewBindings.findChildViewById(rootView, id);
            if (iconText == null) {
                break missingId;
            }
            // Runs before the remaining lookups, so the nested binding is built even if a later id
            // turns out to be missing and the method throws.
            IconTextBinding binding_iconText = IconTextBinding.bind(iconText);
            id = R.id.textViewName;
            TextView textViewName = ViewBindings.findChildViewById(rootView, id);
            if (textViewName == null) {
                break missingId;
            }
            id = R.id.textViewSecCode;
            TextView textViewSecCode = ViewBindings.findChildViewById(rootView, id);
            if (textViewSecCode == null) {
                break missingId;
            }
            id = R.id.textViewLast;
            TextView textViewLast = ViewBindings.findChildViewById(rootView, id);
            if (textViewLast == null) {
                break missingId;
            }
            id = R.id.textViewLastChange;
            TextView textViewLastChange = ViewBindings.findChildViewById(rootView, id);
            if (textViewLastChange == null) {
                break missingId;
            }
            id = R.id.imageViewIsFavorite;
            ImageView imageViewIsFavorite = ViewBindings.findChildViewById(rootView, id);
            if (imageViewIsFavorite == null) {
                break missingId;
            }
            return new ItemCurrencyBinding((LinearLayout) rootView, binding_iconText, textViewName, textViewSecCode, textViewLast, textViewLastChange, imageViewIsFavorite);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
