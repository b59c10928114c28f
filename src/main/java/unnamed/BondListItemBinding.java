/*
 * Holds the twelve child views of a bond list row, made up of icons, texts and a favourite image,
 * under a LinearLayout root. The row is inflated elsewhere and handed to bind, which finds each
 * child by id and builds the binding only when all are present. Otherwise bind throws a
 * NullPointerException that names the first missing id. The constructor is private, so bind is the
 * only way to make an instance.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class BondListItemBinding implements ViewBinding {
    /**
     * The view given to bind, cast to LinearLayout; getRoot returns it.
     */
    private final LinearLayout rootView;
    public final ImageView imageViewInstrument;
    public final ImageView ivLogo;
    public final TextView textViewInstrumentText;
    public final TextView textViewName;
    public final TextView tvOfferValue;
    public final TextView textViewStatus;
    public final TextView textViewYield;
    public final TextView tvLastPrice;
    public final TextView textViewMaturity;
    public final TextView tvPlaceDate;
    public final TextView tvRating;
    public final ImageView imageViewIsFavorite;

    private BondListItemBinding(LinearLayout rootView, ImageView imageViewInstrument, ImageView ivLogo, TextView textViewInstrumentText, TextView textViewName, TextView tvOfferValue, TextView textViewStatus, TextView textViewYield, TextView tvLastPrice, TextView textViewMaturity, TextView tvPlaceDate, TextView tvRating, ImageView imageViewIsFavorite) {
        this.rootView = rootView;
        this.imageViewInstrument = imageViewInstrument;
        this.ivLogo = ivLogo;
        this.textViewInstrumentText = textViewInstrumentText;
        this.textViewName = textViewName;
        this.tvOfferValue = tvOfferValue;
        this.textViewStatus = textViewStatus;
        this.textViewYield = textViewYield;
        this.tvLastPrice = tvLastPrice;
        this.textViewMaturity = textViewMaturity;
        this.tvPlaceDate = tvPlaceDate;
        this.tvRating = tvRating;
        this.imageViewIsFavorite = imageViewIsFavorite;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be a LinearLayout row of this layout, or the cast at the end throws
     * ClassCastException after every lookup has succeeded.
     */
    public static BondListItemBinding bind(View rootView) {
        int id;
        // Each lookup sets id before it searches, so a break leaves id holding the first child not
        // found, in order from imageViewInstrument to imageViewIsFavorite.
        missingId: {
            id = R.id.imageViewInstrument;
            ImageView imageViewInstrument = ViewBindings.findChildViewById(rootView, id);
            if (imageViewInstrument == null) {
                break missingId;
            }
            id = R.id.ivLogo;
            ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }
            id = R.id.textViewInstrumentText;
            TextView textViewInstrumentText = ViewBindings.findChildViewById(rootView, id);
            if (textViewInstrumentText == null) {
                break missingId;
            }
            id = R.id.textViewName;
            TextView textViewName = ViewBindings.findChildViewById(rootView, id);
            if (textViewName == null) {
                break missingId;
            }
            id = R.id.tvOfferValue;
            TextView tvOfferValue = ViewBindings.findChildViewById(rootView, id);
            if (tvOfferValue == null) {
                break missingId;
            }
            id = R.id.textViewStatus;
            TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
            if (textViewStatus == null) {
                break missingId;
            }
            id = R.id.textViewYield;
            TextView textViewYield = ViewBindings.findChildViewById(rootView, id);
            if (textViewYield == null) {
                break missingId;
            }
            id = R.id.tvLastPrice;
            TextView tvLastPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvLastPrice == null) {
                break missingId;
            }
            id = R.id.textViewMaturity;
            TextView textViewMaturity = ViewBindings.findChildViewById(rootView, id);
            if (textViewMaturity == null) {
                break missingId;
            }
            id = R.id.tvPlaceDate;
            TextView tvPlaceDate = ViewBindings.findChildViewById(rootView, id);
            if (tvPlaceDate == null) {
                break missingId;
            }
            id = R.id.tvRating;
            TextView tvRating = ViewBindings.findChildViewById(rootView, id);
            if (tvRating == null) {
                break missingId;
            }
            id = R.id.imageViewIsFavorite;
            ImageView imageViewIsFavorite = ViewBindings.findChildViewById(rootView, id);
            if (imageViewIsFavorite == null) {
                break missingId;
            }
            // Reached only when all twelve lookups returned a view.
            return new BondListItemBinding((LinearLayout) rootView, imageViewInstrument, ivLogo, textViewInstrumentText, textViewName, tvOfferValue, textViewStatus, textViewYield, tvLastPrice, textViewMaturity, tvPlaceDate, tvRating, imageViewIsFavorite);
        }
        // The exception text carries the full resource name of the missing id, for example one
        // ending in "id/tvRating" when only that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
