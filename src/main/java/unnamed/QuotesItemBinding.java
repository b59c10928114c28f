/*
 * Binds one quotes list row whose root LinearLayout holds an instrument image and text, text views
 * named tvRepo and tvSel, an icEdit text view and a favorite image. bind looks the six children up
 * in order under the given root and throws a NullPointerException naming the first one not found.
 * Otherwise it casts the root to LinearLayout and passes it to the private constructor.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class QuotesItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout layoutInstrument;
    public final ImageView imageViewInstrument;
    public final TextView textViewInstrumentText;
    public final TextView tvRepo;
    public final TextView tvSel;
    public final TextView icEdit;
    public final ImageView imageViewIsFavorite;

    private QuotesItemBinding(LinearLayout rootView, ImageView imageViewInstrument, TextView textViewInstrumentText, TextView tvRepo, TextView tvSel, TextView icEdit, ImageView imageViewIsFavorite) {
        this.rootView = rootView;
        // layoutInstrument is not looked up but is the root itself, so layoutInstrument and
        // getRoot always return the same LinearLayout.
        this.layoutInstrument = rootView;
        this.imageViewInstrument = imageViewInstrument;
        this.textViewInstrumentText = textViewInstrumentText;
        this.tvRepo = tvRepo;
        this.tvSel = tvSel;
        this.icEdit = icEdit;
        this.imageViewIsFavorite = imageViewIsFavorite;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The root is cast to LinearLayout only after all six lookups pass, so a root of any other
     * type fails there with ClassCastException rather than with the missing-view message.
     */
    public static QuotesItemBinding bind(View rootView) {
        int id;
        // A null lookup breaks out of this block with id left at the failing id. Reaching the code
        // after the block therefore means one view was absent.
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
            id = R.id.tvRepo;
            TextView tvRepo = ViewBindings.findChildViewById(rootView, id);
            if (tvRepo == null) {
                break missingId;
            }
            id = R.id.tvSel;
            TextView tvSel = ViewBindings.findChildViewById(rootView, id);
            if (tvSel == null) {
                break missingId;
            }
            id = R.id.icEdit;
            TextView icEdit = ViewBindings.findChildViewById(rootView, id);
            if (icEdit == null) {
                break missingId;
            }
            id = R.id.imageViewIsFavorite;
            ImageView imageViewIsFavorite = ViewBindings.findChildViewById(rootView, id);
            if (imageViewIsFavorite == null) {
                break missingId;
            }
            return new QuotesItemBinding((LinearLayout) rootView, imageViewInstrument, textViewInstrumentText, tvRepo, tvSel, icEdit, imageViewIsFavorite);
        }
        // The message carries the resource name of the first id not found. For example, a row
        // without imageViewInstrument fails on that id before tvRepo is ever checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
