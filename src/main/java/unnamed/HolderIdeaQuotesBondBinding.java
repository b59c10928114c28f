/*
 * Binds a LinearLayout root holding an instrument image and five TextViews. bind looks up each id
 * under the given root and calls the private constructor only when all six are present; otherwise
 * it throws with the name of the first missing id. Callers inflate the layout themselves and pass
 * its root to bind.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class HolderIdeaQuotesBondBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * imageViewInstrument, textViewInstrumentText and textViewName use the same ids as the first
     * three fields of HolderIdeaQuotesShareBinding.
     */
    public final ImageView imageViewInstrument;
    public final TextView textViewInstrumentText;
    public final TextView textViewName;
    public final TextView textViewStatus;
    public final TextView textViewYield;
    public final TextView textViewMaturity;

    /**
     * Private, so bind is the only way in, and every field holds a view that bind found.
     */
    private HolderIdeaQuotesBondBinding(LinearLayout rootView, ImageView imageViewInstrument, TextView textViewInstrumentText, TextView textViewName, TextView textViewStatus, TextView textViewYield, TextView textViewMaturity) {
        this.rootView = rootView;
        this.imageViewInstrument = imageViewInstrument;
        this.textViewInstrumentText = textViewInstrumentText;
        this.textViewName = textViewName;
        this.textViewStatus = textViewStatus;
        this.textViewYield = textViewYield;
        this.textViewMaturity = textViewMaturity;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static HolderIdeaQuotesBondBinding bind(View rootView) {
        int id;
        // id is updated before each lookup, so on a null result it still names that view. For
        // example, a layout without textViewYield fails with a message naming id/textViewYield.
        missingId: {
            id = R.id.imageViewInstrument;
            ImageView imageViewInstrument = ViewBindings.findChildViewById(rootView, id);
            if (imageViewInstrument == null) {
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
            id = R.id.textViewMaturity;
            TextView textViewMaturity = ViewBindings.findChildViewById(rootView, id);
            if (textViewMaturity == null) {
                break missingId;
            }
            // The root must be a LinearLayout or this cast throws ClassCastException.
            return new HolderIdeaQuotesBondBinding((LinearLayout) rootView, imageViewInstrument, textViewInstrumentText, textViewName, textViewStatus, textViewYield, textViewMaturity);
        }
        // getResourceName returns the package:type/name form of the id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
