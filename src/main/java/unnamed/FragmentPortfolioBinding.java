/*
 * Binds the fragment_portfolio layout, a LinearLayout root holding a single ViewPager2. inflate
 * creates the tree, optionally attaches it, and passes it to bind, which succeeds only when the
 * pager is found beneath the root.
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

public final class FragmentPortfolioBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ViewPager2 viewPager;

    private FragmentPortfolioBinding(LinearLayout rootView, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.viewPager = viewPager;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentPortfolioBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so parent only shapes the layout params; a null parent is fine
        // unless attachToParent is true, when addView throws.
        View root = inflater.inflate(R.layout.fragment_portfolio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentPortfolioBinding bind(View rootView) {
        int id;
        // With a single lookup, the labeled block either returns the binding or breaks to report
        // viewPager's resource name.
        missingId: {
            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }
            // Throws ClassCastException if rootView is not a LinearLayout.
            return new FragmentPortfolioBinding((LinearLayout) rootView, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
