/*
 * Binds a LinearLayout root holding an instrument image and five TextViews, among them a security
 * code, a last value and its change. bind checks each id in field order and builds the binding
 * through the private constructor once all six views are found; otherwise it throws naming the
 * first missing id. Callers inflate the layout and pass its root in.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class HolderIdeaQuotesShareBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * Shares its first three ids with HolderIdeaQuotesBondBinding; the last three differ:
     * textViewSecCode, textViewLast and textViewLastChange.
     */
    public final ImageView imageViewInstrument;
    public final TextView textViewInstrumentText;
    public final TextView textViewName;
    public final TextView textViewSecCode;
    public final TextView textViewLast;
    public final TextView textViewLastChange;

    /**
     * Only bind calls this, after its null checks, so every field holds a found view.
     */
    private HolderIdeaQuotesShareBinding(LinearLayout rootView, ImageView imageViewInstrument, TextView textViewInstrumentText, TextView textViewName, TextView textViewSecCode, TextView textViewLast, TextView textViewLastChange) {
        this.rootView = rootView;
        this.imageViewInstrument = imageViewInstrument;
        this.textViewInstrumentText = textViewInstrumentText;
        this.textViewName = textViewName;
        this.textViewSecCode = textViewSecCode;
        this.textViewLast = textViewLast;
        this.textViewLastChange = textViewLastChange;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static HolderIdeaQuotesShareBinding bind(View rootView) {
        int id;
        // Each id is set before its lookup. A layout lacking textViewLastChange fails last, after
        // five successful lookups, with that id named in the message.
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
            // Throws ClassCastException here if the root is not a LinearLayout.
            return new HolderIdeaQuotesShareBinding((LinearLayout) rootView, imageViewInstrument, textViewInstrumentText, textViewName, textViewSecCode, textViewLast, textViewLastChange);
        }
        // Converts the failing id to its package:type/name resource string.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
