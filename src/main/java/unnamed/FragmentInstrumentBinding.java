/*
 * Gives typed access to the two children of the fragment_instrument layout, a TabLayout and a
 * ViewPager2, under a LinearLayout root. inflate creates the layout and hands it to bind. bind
 * looks up the tab strip first and then the pager, and returns a binding only when both are
 * present.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dorbero.invest.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentInstrumentBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TabLayout tabLayoutInstrument;
    public final ViewPager2 viewPagerInstrument;

    private FragmentInstrumentBinding(LinearLayout rootView, TabLayout tabLayoutInstrument, ViewPager2 viewPagerInstrument) {
        this.rootView = rootView;
        this.tabLayoutInstrument = tabLayoutInstrument;
        this.viewPagerInstrument = viewPagerInstrument;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * attachToRoot is false so parent only provides layout params; the view is added manually when
     * attachToParent is true, which requires parent to be non-null.
     */
    public static FragmentInstrumentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_instrument, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * If tabLayoutInstrument is missing, the break happens before the pager is looked up, so the
     * error always names the first missing view in this order.
     */
    public static FragmentInstrumentBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.tabLayoutInstrument;
            TabLayout tabLayoutInstrument = ViewBindings.findChildViewById(rootView, id);
            if (tabLayoutInstrument == null) {
                break missingId;
            }
            id = R.id.viewPagerInstrument;
            ViewPager2 viewPagerInstrument = ViewBindings.findChildViewById(rootView, id);
            if (viewPagerInstrument == null) {
                break missingId;
            }
            // Requires the layout root to be a LinearLayout; another root class makes this cast
            // throw.
            return new FragmentInstrumentBinding((LinearLayout) rootView, tabLayoutInstrument, viewPagerInstrument);
        }
        // id still holds the failing lookup, for example R.id.viewPagerInstrument when only the
        // tabs were found, and its resource name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
