/*
 * Gives typed access to the header views of the fragment_full_header layout: a tab strip, text
 * views for sum, profit and period, two buttons and an image button. A caller either uses inflate,
 * which creates the layout and passes its root to bind, or calls bind on a view it has already
 * inflated. bind looks up the listed children by id in a fixed order and returns a binding whose
 * final fields hold them. If any lookup finds nothing, it throws instead, naming the first id that
 * was missing. getRoot hands back the top LinearLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentFullHeaderBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
     * LinearLayout.
     */
    private final LinearLayout rootView;
    public final TabLayout tabLayout;
    public final TextView sumText;
    public final TextView profitText;
    public final Button symbolButton;
    public final TextView periodText;
    public final Button ordersButton;
    public final ImageButton extraButton;

    /**
     * Private, so bind is the only way to build an instance; that is why every public field is
     * non-null once construction succeeds.
     */
    private FragmentFullHeaderBinding(LinearLayout rootView, TabLayout tabLayout, TextView sumText, TextView profitText, Button symbolButton, TextView periodText, Button ordersButton, ImageButton extraButton) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.sumText = sumText;
        this.profitText = profitText;
        this.symbolButton = symbolButton;
        this.periodText = periodText;
        this.ordersButton = ordersButton;
        this.extraButton = extraButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The view is inflated with attachToRoot false, so parent only supplies layout params, and is
     * then added by hand when attachToParent is true. A null parent is therefore only allowed with
     * attachToParent false, since addView is called on it otherwise.
     */
    public static FragmentFullHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_full_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentFullHeaderBinding bind(View rootView) {
        // Holds the id of the lookup in progress; after a break it still names the view that came
        // back null, and the error message reports that view.
        int id;
        // Any null lookup breaks out of this labeled block to the throw below, so reaching the
        // return means all seven children were found.
        missingId: {
            id = R.id.tabLayout;
            // findChildViewById is generic and casts to the declared type, so a view with this id
            // but a different class fails with ClassCastException rather than taking the
            // missing-view path.
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.sumText;
            TextView sumText = ViewBindings.findChildViewById(rootView, id);
            if (sumText == null) {
                break missingId;
            }
            id = R.id.profitText;
            TextView profitText = ViewBindings.findChildViewById(rootView, id);
            if (profitText == null) {
                break missingId;
            }
            id = R.id.symbolButton;
            Button symbolButton = ViewBindings.findChildViewById(rootView, id);
            if (symbolButton == null) {
                break missingId;
            }
            id = R.id.periodText;
            TextView periodText = ViewBindings.findChildViewById(rootView, id);
            if (periodText == null) {
                break missingId;
            }
            id = R.id.ordersButton;
            Button ordersButton = ViewBindings.findChildViewById(rootView, id);
            if (ordersButton == null) {
                break missingId;
            }
            id = R.id.extraButton;
            ImageButton extraButton = ViewBindings.findChildViewById(rootView, id);
            if (extraButton == null) {
                break missingId;
            }
            // The cast requires the root of the layout to be a LinearLayout; any other root class
            // throws ClassCastException here.
            return new FragmentFullHeaderBinding((LinearLayout) rootView, tabLayout, sumText, profitText, symbolButton, periodText, ordersButton, extraButton);
        }
        // Example: if tabLayout is found but sumText is not, id is R.id.sumText, so the message
        // ends with a resource name of the form package:id/sumText.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
