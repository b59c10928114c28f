/*
 * View binding for one instrument row in a list. bind searches the row for each required child and
 * builds a nested IconTextBinding for the included icon view. It also exposes that binding's image
 * and text views as top-level fields. Lookups run in declaration order, and the first missing view
 * stops the search with a NullPointerException that names its resource. There is no inflate
 * method: the caller inflates the row and passes its root.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class ShareListItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout layoutInstrument;
    public final IconTextBinding iconText;
    public final ImageView imageViewInstrument;
    public final TextView textViewInstrumentText;
    public final TextView textViewName;
    public final TextView textViewSecCode;
    public final TextView textViewLast;
    public final TextView textViewLastChange;
    public final TextView tvDecimalPlacesCount;
    public final ImageView imageViewIsFavorite;
    public final ImageView ivAccruedInterest;
    public final ImageView ivOfferDepth;

    private ShareListItemBinding(LinearLayout rootView, IconTextBinding iconText, TextView textViewName, TextView textViewSecCode, TextView textViewLast, TextView textViewLastChange, TextView tvDecimalPlacesCount, ImageView imageViewIsFavorite, ImageView ivAccruedInterest, ImageView ivOfferDepth) {
        this.rootView = rootView;
        // layoutInstrument is the root itself, not a separate child, so both fields refer to one
        // LinearLayout.
        this.layoutInstrument = rootView;
        this.iconText = iconText;
        // These two fields are taken from the nested binding, so they are the very views
        // iconText.imageViewInstrument and iconText.textViewInstrumentText, not copies.
        this.imageViewInstrument = iconText.imageViewInstrument;
        this.textViewInstrumentText = iconText.textViewInstrumentText;
        this.textViewName = textViewName;
        this.textViewSecCode = textViewSecCode;
        this.textViewLast = textViewLast;
        this.textViewLastChange = textViewLastChange;
        this.tvDecimalPlacesCount = tvDecimalPlacesCount;
        this.imageViewIsFavorite = imageViewIsFavorite;
        this.ivAccruedInterest = ivAccruedInterest;
        this.ivOfferDepth = ivOfferDepth;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be a LinearLayout; the cast at the end fails for any other root type.
     */
    public static ShareListItemBinding bind(View rootView) {
        int id;
        // Each lookup stores its id before searching. On a miss, the break leaves id pointing at
        // the absent view for the message below.
        missingId: {
            id = R.id.iconText;
            View iconText = ViewBindings.findChildViewById(rootView, id);
            if (iconText == null) {
                break missingId;
            }
            // The nested binding is made as soon as the included view is found, so its own lookups
            // run before textViewName is checked.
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
            id = R.id.tvDecimalPlacesCount;
            TextView tvDecimalPlacesCount = ViewBindings.findChildViewById(rootView, id);
            if (tvDecimalPlacesCount == null) {
                break missingId;
            }
            id = R.id.imageViewIsFavorite;
            ImageView imageViewIsFavorite = ViewBindings.findChildViewById(rootView, id);
            if (imageViewIsFavorite == null) {
                break missingId;
            }
            id = R.id.ivAccruedInterest;
            ImageView ivAccruedInterest = ViewBindings.findChildViewById(rootView, id);
            if (ivAccruedInterest == null) {
                break missingId;
            }
            id = R.id.ivOfferDepth;
            ImageView ivOfferDepth = ViewBindings.findChildViewById(rootView, id);
            if (ivOfferDepth == null) {
                break missingId;
            }
            // Reached only when all nine lookups succeeded.
            return new ShareListItemBinding((LinearLayout) rootView, binding_iconText, textViewName, textViewSecCode, textViewLast, textViewLastChange, tvDecimalPlacesCount, imageViewIsFavorite, ivAccruedInterest, ivOfferDepth);
        }
        // getResourceName returns a name of the form "package:id/entry". If several views are
        // missing, only the first in lookup order is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
