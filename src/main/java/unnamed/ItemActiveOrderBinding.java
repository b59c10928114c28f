/*
 * Holds typed references to the views of one active-order row whose root is a LinearLayout. The
 * static bind looks up fourteen child views by id and stops at the first one that is missing,
 * throwing with that view's resource name. Only when every lookup succeeds does it call the
 * private constructor, so every public field of a built instance is non-null. getRoot hands back
 * the root view that bind received.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class ItemActiveOrderBinding implements ViewBinding {
    /**
     * The row's own root is kept private and exposed through getRoot, while the child views are
     * public final fields.
     */
    private final LinearLayout rootView;
    public final ImageView instrumentImage;
    public final TextView instrumentText;
    public final TextView instrumentName;
    /**
     * Typed as a plain View, so bind accepts any view class under the posOrderBadge id.
     */
    public final View posOrderBadge;
    public final TextView operationLabel;
    public final TextView accountName;
    public final TextView volumeText;
    public final TextView dateTimeText;
    public final TextView typeLabel;
    public final TextView priceText;
    public final TextView statusLabel;
    public final TextView quantityText;
    public final TextView sourceLabel;
    public final TextView statusText;

    /**
     * Private, so instances come only from bind, which has checked each argument for null first.
     */
    private ItemActiveOrderBinding(LinearLayout rootView, ImageView instrumentImage, TextView instrumentText, TextView instrumentName, View posOrderBadge, TextView operationLabel, TextView accountName, TextView volumeText, TextView dateTimeText, TextView typeLabel, TextView priceText, TextView statusLabel, TextView quantityText, TextView sourceLabel, TextView statusText) {
        this.rootView = rootView;
        this.instrumentImage = instrumentImage;
        this.instrumentText = instrumentText;
        this.instrumentName = instrumentName;
        this.posOrderBadge = posOrderBadge;
        this.operationLabel = operationLabel;
        this.accountName = accountName;
        this.volumeText = volumeText;
        this.dateTimeText = dateTimeText;
        this.typeLabel = typeLabel;
        this.priceText = priceText;
        this.statusLabel = statusLabel;
        this.quantityText = quantityText;
        this.sourceLabel = sourceLabel;
        this.statusText = statusText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Expects the inflated row root, and the final cast throws ClassCastException if it is not a
     * LinearLayout. Each lookup searches the views below rootView, not rootView itself.
     */
    public static ItemActiveOrderBinding bind(View rootView) {
        // Set before every lookup so that, on a break, it still holds the id of the view that was
        // not found.
        int id;
        // Any break leaves this block and falls to the throw below, while the normal path returns
        // from inside it.
        missingId: {
            id = R.id.instrumentImage;
            ImageView instrumentImage = ViewBindings.findChildViewById(rootView, id);
            if (instrumentImage == null) {
                break missingId;
            }
            id = R.id.instrumentText;
            TextView instrumentText = ViewBindings.findChildViewById(rootView, id);
            if (instrumentText == null) {
                break missingId;
            }
            id = R.id.instrumentName;
            TextView instrumentName = ViewBindings.findChildViewById(rootView, id);
            if (instrumentName == null) {
                break missingId;
            }
            // Lookups run in a fixed order and stop at the first failure. If both posOrderBadge
            // and statusText are missing, id still holds R.id.posOrderBadge at the break, so only
            // that name is reported and the later views are never searched.
            id = R.id.posOrderBadge;
            View posOrderBadge = ViewBindings.findChildViewById(rootView, id);
            if (posOrderBadge == null) {
                break missingId;
            }
            id = R.id.operationLabel;
            TextView operationLabel = ViewBindings.findChildViewById(rootView, id);
            if (operationLabel == null) {
                break missingId;
            }
            id = R.id.accountName;
            TextView accountName = ViewBindings.findChildViewById(rootView, id);
            if (accountName == null) {
                break missingId;
            }
            id = R.id.volumeText;
            TextView volumeText = ViewBindings.findChildViewById(rootView, id);
            if (volumeText == null) {
                break missingId;
            }
            id = R.id.dateTimeText;
            TextView dateTimeText = ViewBindings.findChildViewById(rootView, id);
            if (dateTimeText == null) {
                break missingId;
            }
            id = R.id.typeLabel;
            TextView typeLabel = ViewBindings.findChildViewById(rootView, id);
            if (typeLabel == null) {
                break missingId;
            }
            id = R.id.priceText;
            TextView priceText = ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }
            id = R.id.statusLabel;
            TextView statusLabel = ViewBindings.findChildViewById(rootView, id);
            if (statusLabel == null) {
                break missingId;
            }
            id = R.id.quantityText;
            TextView quantityText = ViewBindings.findChildViewById(rootView, id);
            if (quantityText == null) {
                break missingId;
            }
            id = R.id.sourceLabel;
            TextView sourceLabel = ViewBindings.findChildViewById(rootView, id);
            if (sourceLabel == null) {
                break missingId;
            }
            id = R.id.statusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }
            return new ItemActiveOrderBinding((LinearLayout) rootView, instrumentImage, instrumentText, instrumentName, posOrderBadge, operationLabel, accountName, volumeText, dateTimeText, typeLabel, priceText, statusLabel, quantityText, sourceLabel, statusText);
        }
        // getResourceName gives the full package:type/entry name of the failed id, so the message
        // tells which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means a caller never receives a partly bound row.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
