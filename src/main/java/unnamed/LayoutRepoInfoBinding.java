/*
 * Binds a repo info panel: a LinearLayout root holding a description, the repoKid image, text,
 * arrow and divider, a PDF image and text, and six value texts for ISIN, instrument type, rate,
 * currency, duration and open date. bind looks up all thirteen children by id in that order and
 * passes them to the private constructor, so every public field of a built instance is non-null.
 * The first missing child stops the lookups and is reported by resource name in a
 * NullPointerException.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class LayoutRepoInfoBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView repoDescr;
    public final ImageView repoKidImage;
    public final TextView repoKidText;
    public final ImageView repoKidArrow;
    /**
     * Typed as a plain View, so any view class under repoKidDivider satisfies bind.
     */
    public final View repoKidDivider;
    public final ImageView repoPdfImage;
    /**
     * Declared as AppCompatTextView, unlike the other texts. bind's generic lookup casts to that
     * type, so the view under repoPdfText must be an AppCompatTextView or a subclass, or
     * ClassCastException results.
     */
    public final AppCompatTextView repoPdfText;
    public final TextView repoIsin;
    public final TextView repoInstrumentType;
    public final TextView repoRate;
    public final TextView repoCurrency;
    public final TextView repoDuration;
    public final TextView repoOpenDate;

    /**
     * Private, so only bind creates instances, after its null check on each of the thirteen views.
     */
    private LayoutRepoInfoBinding(LinearLayout rootView, TextView repoDescr, ImageView repoKidImage, TextView repoKidText, ImageView repoKidArrow, View repoKidDivider, ImageView repoPdfImage, AppCompatTextView repoPdfText, TextView repoIsin, TextView repoInstrumentType, TextView repoRate, TextView repoCurrency, TextView repoDuration, TextView repoOpenDate) {
        this.rootView = rootView;
        this.repoDescr = repoDescr;
        this.repoKidImage = repoKidImage;
        this.repoKidText = repoKidText;
        this.repoKidArrow = repoKidArrow;
        this.repoKidDivider = repoKidDivider;
        this.repoPdfImage = repoPdfImage;
        this.repoPdfText = repoPdfText;
        this.repoIsin = repoIsin;
        this.repoInstrumentType = repoInstrumentType;
        this.repoRate = repoRate;
        this.repoCurrency = repoCurrency;
        this.repoDuration = repoDuration;
        this.repoOpenDate = repoOpenDate;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutRepoInfoBinding bind(View rootView) {
        // Reassigned before each lookup, and the throw below reads it to name the view that was
        // not found. For example, with repoIsin missing it still holds R.id.repoIsin, and
        // repoInstrumentType through repoOpenDate are never searched.
        int id;
        missingId: {
            id = R.id.repoDescr;
            TextView repoDescr = ViewBindings.findChildViewById(rootView, id);
            if (repoDescr == null) {
                break missingId;
            }
            id = R.id.repoKidImage;
            ImageView repoKidImage = ViewBindings.findChildViewById(rootView, id);
            if (repoKidImage == null) {
                break missingId;
            }
            id = R.id.repoKidText;
            TextView repoKidText = ViewBindings.findChildViewById(rootView, id);
            if (repoKidText == null) {
                break missingId;
            }
            id = R.id.repoKidArrow;
            ImageView repoKidArrow = ViewBindings.findChildViewById(rootView, id);
            if (repoKidArrow == null) {
                break missingId;
            }
            id = R.id.repoKidDivider;
            View repoKidDivider = ViewBindings.findChildViewById(rootView, id);
            if (repoKidDivider == null) {
                break missingId;
            }
            id = R.id.repoPdfImage;
            ImageView repoPdfImage = ViewBindings.findChildViewById(rootView, id);
            if (repoPdfImage == null) {
                break missingId;
            }
            id = R.id.repoPdfText;
            AppCompatTextView repoPdfText = ViewBindings.findChildViewById(rootView, id);
            if (repoPdfText == null) {
                break missingId;
            }
            id = R.id.repoIsin;
            TextView repoIsin = ViewBindings.findChildViewById(rootView, id);
            if (repoIsin == null) {
                break missingId;
            }
            id = R.id.repoInstrumentType;
            TextView repoInstrumentType = ViewBindings.findChildViewById(rootView, id);
            if (repoInstrumentType == null) {
                break missingId;
            }
            id = R.id.repoRate;
            TextView repoRate = ViewBindings.findChildViewById(rootView, id);
            if (repoRate == null) {
                break missingId;
            }
            id = R.id.repoCurrency;
            TextView repoCurrency = ViewBindings.findChildViewById(rootView, id);
            if (repoCurrency == null) {
                break missingId;
            }
            id = R.id.repoDuration;
            TextView repoDuration = ViewBindings.findChildViewById(rootView, id);
            if (repoDuration == null) {
                break missingId;
            }
            id = R.id.repoOpenDate;
            TextView repoOpenDate = ViewBindings.findChildViewById(rootView, id);
            if (repoOpenDate == null) {
                break missingId;
            }
            return new LayoutRepoInfoBinding((LinearLayout) rootView, repoDescr, repoKidImage, repoKidText, repoKidArrow, repoKidDivider, repoPdfImage, repoPdfText, repoIsin, repoInstrumentType, repoRate, repoCurrency, repoDuration, repoOpenDate);
        }
        // getResourceName yields the full package:type/entry name for the failed id, so the
        // message points at the exact entry the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        // An exception instead of a null return means a caller never receives a panel with some
        // fields unset.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
