/*
 * Gives typed access to the views of the public_offering layout, whose root is a NestedScrollView.
 * inflate builds the tree and passes the root to bind. bind finds each child by id in field order,
 * stops at the first absent one and throws a NullPointerException naming it; otherwise it builds
 * the binding through the private constructor. loaderImage has no lookup of its own: the
 * constructor points it at the same ImageView as imageViewDocumentsLoading.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

/**
 * Only bind can create instances, so every public field, including the aliased loaderImage, is
 * non-null in any binding a caller holds.
 */
public final class PublicOfferingBinding implements ViewBinding {
    private final NestedScrollView rootView;
    public final TextView textViewDescription;
    public final TextView textViewPriceTitle;
    public final TextView textViewPriceValue;
    public final TextView textViewOrderPriceTitle;
    public final TextView tvOfferingPriceTitle;
    public final TextView tvOfferingPriceValue;
    /**
     * Dividers are typed as plain View, so any view class under these ids is accepted. bind checks
     * only that a view with the id is present.
     */
    public final View dividerOfferingPrice;
    public final TextView textViewPlacementStartValue;
    public final TextView textViewPlacementEndValue;
    public final TextView textViewResultsDateValue;
    public final TextView textViewRegNumber;
    public final TextView textViewRegNumberValue;
    public final View dividerRegNumber;
    public final TextView textViewSecCode;
    public final TextView textViewSecCodeValue;
    public final View dividerSecCode;
    public final TextView tvIsinTitle;
    public final TextView tvIsinValue;
    public final View dividerIsin;
    public final TextView textViewFaceValue;
    public final TextView textViewFaceValueValue;
    public final View dividerFaceValueValue;
    public final TextView tvFaceValueBondTitle;
    public final TextView tvFaceValueBondValue;
    public final View dividerFaceValueBond;
    public final TextView textViewTimeToExpiration;
    public final TextView textViewTimeToExpirationValue;
    public final View dividerTimeToExpirationValue;
    public final TextView textViewDocuments;
    public final ImageView imageViewDocumentsLoading;
    /**
     * Has neither a lookup nor a constructor parameter of its own and refers to the same ImageView
     * as imageViewDocumentsLoading. Hiding or animating the view through one field therefore
     * changes what the other field shows.
     */
    public final ImageView loaderImage;
    public final Button buttonBuy;

    /**
     * Takes one parameter fewer than there are public fields, because loaderImage is filled from
     * imageViewDocumentsLoading. Arguments must arrive in the same order bind found the views;
     * many of them are TextViews, and a swap would bind the wrong view without any error.
     */
    private PublicOfferingBinding(NestedScrollView rootView, TextView textViewDescription, TextView textViewPriceTitle, TextView textViewPriceValue, TextView textViewOrderPriceTitle, TextView tvOfferingPriceTitle, TextView tvOfferingPriceValue, View dividerOfferingPrice, TextView textViewPlacementStartValue, TextView textViewPlacementEndValue, TextView textViewResultsDateValue, TextView textViewRegNumber, TextView textViewRegNumberValue, View dividerRegNumber, TextView textViewSecCode, TextView textViewSecCodeValue, View dividerSecCode, TextView tvIsinTitle, TextView tvIsinValue, View dividerIsin, TextView textViewFaceValue, TextView textViewFaceValueValue, View dividerFaceValueValue, TextView tvFaceValueBondTitle, TextView tvFaceValueBondValue, View dividerFaceValueBond, TextView textViewTimeToExpiration, TextView textViewTimeToExpirationValue, View dividerTimeToExpirationValue, TextView textViewDocuments, ImageView imageViewDocumentsLoading, Button buttonBuy) {
        this.rootView = rootView;
        this.textViewDescription = textViewDescription;
        this.textViewPriceTitle = textViewPriceTitle;
        this.textViewPriceValue = textViewPriceValue;
        this.textViewOrderPriceTitle = textViewOrderPriceTitle;
        this.tvOfferingPriceTitle = tvOfferingPriceTitle;
        this.tvOfferingPriceValue = tvOfferingPriceValue;
        this.dividerOfferingPrice = dividerOfferingPrice;
        this.textViewPlacementStartValue = textViewPlacementStartValue;
        this.textViewPlacementEndValue = textViewPlacementEndValue;
        this.textViewResultsDateValue = textViewResultsDateValue;
        this.textViewRegNumber = textViewRegNumber;
        this.textViewRegNumberValue = textViewRegNumberValue;
        this.dividerRegNumber = dividerRegNumber;
        this.textViewSecCode = textViewSecCode;
        this.textViewSecCodeValue = textViewSecCodeValue;
        this.dividerSecCode = dividerSecCode;
        this.tvIsinTitle = tvIsinTitle;
        this.tvIsinValue = tvIsinValue;
        this.dividerIsin = dividerIsin;
        this.textViewFaceValue = textViewFaceValue;
        this.textViewFaceValueValue = textViewFaceValueValue;
        this.dividerFaceValueValue = dividerFaceValueValue;
        this.tvFaceValueBondTitle = tvFaceValueBondTitle;
        this.tvFaceValueBondValue = tvFaceValueBondValue;
        this.dividerFaceValueBond = dividerFaceValueBond;
        this.textViewTimeToExpiration = textViewTimeToExpiration;
        this.textViewTimeToExpirationValue = textViewTimeToExpirationValue;
        this.dividerTimeToExpirationValue = dividerTimeToExpirationValue;
        this.textViewDocuments = textViewDocuments;
        this.imageViewDocumentsLoading = imageViewDocumentsLoading;
        // Second name for the documents loading image, set from the same argument. If this line
        // took a different value, the two fields would stop referring to one view.
        this.loaderImage = imageViewDocumentsLoading;
        this.buttonBuy = buttonBuy;
    }

    /**
     * Narrows ViewBinding.getRoot() to NestedScrollView and returns the view that bind was given.
     */
    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with parent but attachToRoot false, so LayoutParams come from parent while the view
     * is not yet added. The root is added only when attachToParent is true, and in that case
     * parent must be non-null.
     */
    public static PublicOfferingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.public_offering, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Runs after any addView, so a missing child throws after the root is already inside
        // parent.
        return bind(root);
    }

    /**
     * ViewBindings.findChildViewById searches the root's children, and the variable type of each
     * lookup sets the class the view must have. A view of the wrong class fails with
     * ClassCastException rather than with the missing-view message.
     */
    public static PublicOfferingBinding bind(View rootView) {
        // Updated before every lookup, so on the error path it holds the id of the first view that
        // was not found.
        int id;
        // A failed lookup breaks out of this block to the throw below; success returns from inside
        // the block.
        missingId: {
            // Lookups run in field order. If both textViewPriceTitle and dividerIsin were missing,
            // only textViewPriceTitle would be reported, because it is checked first.
            id = R.id.textViewDescription;
            TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
            if (textViewDescription == null) {
                break missingId;
            }
            id = R.id.textViewPriceTitle;
            TextView textViewPriceTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewPriceTitle == null) {
                break missingId;
            }
            id = R.id.textViewPriceValue;
            TextView textViewPriceValue = ViewBindings.findChildViewById(rootView, id);
            if (textViewPriceValue == null) {
                break missingId;
            }
            id = R.id.textViewOrderPriceTitle;
            TextView textViewOrderPriceTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewOrderPriceTitle == null) {
                break missingId;
            }
            id = R.id.tvOfferingPriceTitle;
            TextView tvOfferingPriceTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvOfferingPriceTitle == null) {
                break missingId;
            }
            id = R.id.tvOfferingPriceValue;
            TextView tvOfferingPriceValue = ViewBindings.findChildViewById(rootView, id);
            if (tvOfferingPriceValue == null) {
                break missingId;
            }
            // Dividers are looked up like any other view and must exist, even though they are held
            // only as View.
            id = R.id.dividerOfferingPrice;
            View dividerOfferingPrice = ViewBindings.findChildViewById(rootView, id);
            if (dividerOfferingPrice == null) {
                break missingId;
            }
            id = R.id.textViewPlacementStartValue;
            TextView textViewPlacementStartValue = ViewBindings.findChildViewById(rootView, id);
            if (textViewPlacementStartValue == null) {
                break missingId;
            }
            id = R.id.textViewPlacementEndValue;
            TextView textViewPlacementEndValue = ViewBindings.findChildViewById(rootView, id);
            if (textViewPlacementEndValue == null) {
                break missingId;
            }
            id = R.id.textViewResultsDateValue;
            TextView textViewResultsDateValue = ViewBindings.findChildViewById(rootView, id);
            if (textViewResultsDateValue == null) {
                break missingId;
            }
            id = R.id.textViewRegNumber;
            TextView textViewRegNumber = ViewBindings.findChildViewById(rootView, id);
            if (textViewRegNumber == null) {
                break missingId;
            }
            id = R.id.textViewRegNumberValue;
            TextView textViewRegNumberValue = ViewBindings.findChildViewById(rootView, id);
            if (textViewRegNumberValue == null) {
                break missingId;
            }
            id = R.id.dividerRegNumber;
            View dividerRegNumber = ViewBindings.findChildViewById(rootView, id);
            if (dividerRegNumber == null) {
                break missingId;
            }
            id = R.id.textViewSecCode;
            TextView textViewSecCode = ViewBindings.findChildViewById(rootView, id);
            if (textViewSecCode == null) {
                break missingId;
            }
            id = R.id.textViewSecCodeValue;
            TextView textViewSecCodeValue = ViewBindings.findChildViewById(rootView, id);
            if (textViewSecCodeValue == null) {
                break missingId;
            }
            id = R.id.dividerSecCode;
            View dividerSecCode = ViewBindings.findChildViewById(rootView, id);
            if (dividerSecCode == null) {
                break missingId;
            }
            id = R.id.tvIsinTitle;
            TextView tvIsinTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvIsinTitle == null) {
                break missingId;
            }
            id = R.id.tvIsinValue;
            TextView tvIsinValue = ViewBindings.findChildViewById(rootView, id);
            if (tvIsinValue == null) {
                break missingId;
            }
            id = R.id.dividerIsin;
            View dividerIsin = ViewBindings.findChildViewById(rootView, id);
            if (dividerIsin == null) {
                break missingId;
            }
            id = R.id.textViewFaceValue;
            TextView textViewFaceValue = ViewBindings.findChildViewById(rootView, id);
            if (textViewFaceValue == null) {
                break missingId;
            }
            id = R.id.textViewFaceValueValue;
            TextView textViewFaceValueValue = ViewBindings.findChildViewById(rootView, id);
            if (textViewFaceValueValue == null) {
                break missingId;
            }
            id = R.id.dividerFaceValueValue;
            View dividerFaceValueValue = ViewBindings.findChildViewById(rootView, id);
            if (dividerFaceValueValue == null) {
                break missingId;
            }
            id = R.id.tvFaceValueBondTitle;
            TextView tvFaceValueBondTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvFaceValueBondTitle == null) {
                break missingId;
            }
            id = R.id.tvFaceValueBondValue;
            TextView tvFaceValueBondValue = ViewBindings.findChildViewById(rootView, id);
            if (tvFaceValueBondValue == null) {
                break missingId;
            }
            id = R.id.dividerFaceValueBond;
            View dividerFaceValueBond = ViewBindings.findChildViewById(rootView, id);
            if (dividerFaceValueBond == null) {
                break missingId;
            }
            id = R.id.textViewTimeToExpiration;
            TextView textViewTimeToExpiration = ViewBindings.findChildViewById(rootView, id);
            if (textViewTimeToExpiration == null) {
                break missingId;
            }
            id = R.id.textViewTimeToExpirationValue;
            TextView textViewTimeToExpirationValue = ViewBindings.findChildViewById(rootView, id);
            if (textViewTimeToExpirationValue == null) {
                break missingId;
            }
            id = R.id.dividerTimeToExpirationValue;
            View dividerTimeToExpirationValue = ViewBindings.findChildViewById(rootView, id);
            if (dividerTimeToExpirationValue == null) {
                break missingId;
            }
            id = R.id.textViewDocuments;
            TextView textViewDocuments = ViewBindings.findChildViewById(rootView, id);
            if (textViewDocuments == null) {
                break missingId;
            }
            // The only lookup for the loading image. Its result feeds both
            // imageViewDocumentsLoading and loaderImage through the constructor.
            id = R.id.imageViewDocumentsLoading;
            ImageView imageViewDocumentsLoading = ViewBindings.findChildViewById(rootView, id);
            if (imageViewDocumentsLoading == null) {
                break missingId;
            }
            // Last lookup, and the view must be a Button. Reaching the return below means every id
            // in the sequence was found.
            id = R.id.buttonBuy;
            Button buttonBuy = ViewBindings.findChildViewById(rootView, id);
            if (buttonBuy == null) {
                break missingId;
            }
            // The cast to NestedScrollView happens only after all children are found, so a root of
            // another type fails here with ClassCastException.
            return new PublicOfferingBinding((NestedScrollView) rootView, textViewDescription, textViewPriceTitle, textViewPriceValue, textViewOrderPriceTitle, tvOfferingPriceTitle, tvOfferingPriceValue, dividerOfferingPrice, textViewPlacementStartValue, textViewPlacementEndValue, textViewResultsDateValue, textViewRegNumber, textViewRegNumberValue, dividerRegNumber, textViewSecCode, textViewSecCodeValue, dividerSecCode, tvIsinTitle, tvIsinValue, dividerIsin, textViewFaceValue, textViewFaceValueValue, dividerFaceValueValue, tvFaceValueBondTitle, tvFaceValueBondValue, dividerFaceValueBond, textViewTimeToExpiration, textViewTimeToExpirationValue, dividerTimeToExpirationValue, textViewDocuments, imageViewDocumentsLoading, buttonBuy);
        }
        // Converts the recorded numeric id into its full resource name, of the form
        // package:id/entryName, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, so no partly bound object ever reaches a caller.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
