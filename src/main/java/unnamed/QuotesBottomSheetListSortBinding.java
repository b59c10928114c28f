/*
 * Binds a bottom-sheet layout for choosing a list sort order, made of a RadioGroup, an rbDefault
 * button and five min or max buttons. bind looks each id up under the given root in a fixed order
 * and builds the binding only when every one is found. The first id that comes back null is turned
 * into its resource name and thrown as a NullPointerException.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class QuotesBottomSheetListSortBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RadioGroup rgSort;
    public final RadioButton rbDefault;
    public final RadioButton rbMinVolume;
    public final RadioButton rbMaxRate;
    public final RadioButton rbMinRate;
    public final RadioButton rbMaxTerm;
    public final RadioButton rbMinTerm;

    /**
     * Private, so every instance comes from bind with all seven child views already checked
     * non-null.
     */
    private QuotesBottomSheetListSortBinding(LinearLayout rootView, RadioGroup rgSort, RadioButton rbDefault, RadioButton rbMinVolume, RadioButton rbMaxRate, RadioButton rbMinRate, RadioButton rbMaxTerm, RadioButton rbMinTerm) {
        this.rootView = rootView;
        this.rgSort = rgSort;
        this.rbDefault = rbDefault;
        this.rbMinVolume = rbMinVolume;
        this.rbMaxRate = rbMaxRate;
        this.rbMinRate = rbMinRate;
        this.rbMaxTerm = rbMaxTerm;
        this.rbMinTerm = rbMinTerm;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be the inflated LinearLayout of this sheet. It is cast unchecked after the
     * lookups, so any other root type throws ClassCastException even when all ids are present.
     */
    public static QuotesBottomSheetListSortBinding bind(View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the failing
        // id. The code after the block runs only on that path, since a full pass returns inside
        // it.
        missingId: {
            // Lookups run in declaration order, so when several views are absent the error names
            // the first. For example, a layout missing both rgSort and rbMinTerm reports rgSort.
            id = R.id.rgSort;
            RadioGroup rgSort = ViewBindings.findChildViewById(rootView, id);
            if (rgSort == null) {
                break missingId;
            }
            id = R.id.rbDefault;
            RadioButton rbDefault = ViewBindings.findChildViewById(rootView, id);
            if (rbDefault == null) {
                break missingId;
            }
            id = R.id.rbMinVolume;
            RadioButton rbMinVolume = ViewBindings.findChildViewById(rootView, id);
            if (rbMinVolume == null) {
                break missingId;
            }
            id = R.id.rbMaxRate;
            RadioButton rbMaxRate = ViewBindings.findChildViewById(rootView, id);
            if (rbMaxRate == null) {
                break missingId;
            }
            id = R.id.rbMinRate;
            RadioButton rbMinRate = ViewBindings.findChildViewById(rootView, id);
            if (rbMinRate == null) {
                break missingId;
            }
            id = R.id.rbMaxTerm;
            RadioButton rbMaxTerm = ViewBindings.findChildViewById(rootView, id);
            if (rbMaxTerm == null) {
                break missingId;
            }
            id = R.id.rbMinTerm;
            RadioButton rbMinTerm = ViewBindings.findChildViewById(rootView, id);
            if (rbMinTerm == null) {
                break missingId;
            }
            return new QuotesBottomSheetListSortBinding((LinearLayout) rootView, rgSort, rbDefault, rbMinVolume, rbMaxRate, rbMinRate, rbMaxTerm, rbMinTerm);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        // It throws Resources.NotFoundException if the id has no resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
