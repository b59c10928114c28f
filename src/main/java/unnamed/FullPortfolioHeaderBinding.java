/*
 * Binds the portfolio header layout: an account TabLayout, three value TextViews and three
 * Buttons. inflate creates the view tree from R.layout.full_portfolio_header and passes its root
 * to bind. bind resolves every child id in turn and builds the binding only when all are found.
 * Callers then read the public final fields, and getRoot returns the LinearLayout root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;
import com.google.android.material.tabs.TabLayout;

public final class FullPortfolioHeaderBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * The assignment in bind casts the found view to TabLayout. A view of any other class under
     * this id throws ClassCastException rather than the missing-view exception.
     */
    public final TabLayout fullPortfolioHeaderAccountTabs;
    public final TextView fullPortfolioHeaderPortfolioValue;
    public final TextView fullPortfolioHeaderPortfolioChangeValue;
    public final TextView fullPortfolioHeaderPeriodValue;
    public final Button fullPortfolioHeaderCurrencyBtn;
    public final Button fullPortfolioHeaderOrdersBtn;
    public final Button fullPortfolioHeaderHistoryBtn;

    /**
     * Private: instances come only from bind, which has already checked each argument for null.
     */
    private FullPortfolioHeaderBinding(LinearLayout rootView, TabLayout fullPortfolioHeaderAccountTabs, TextView fullPortfolioHeaderPortfolioValue, TextView fullPortfolioHeaderPortfolioChangeValue, TextView fullPortfolioHeaderPeriodValue, Button fullPortfolioHeaderCurrencyBtn, Button fullPortfolioHeaderOrdersBtn, Button fullPortfolioHeaderHistoryBtn) {
        this.rootView = rootView;
        this.fullPortfolioHeaderAccountTabs = fullPortfolioHeaderAccountTabs;
        this.fullPortfolioHeaderPortfolioValue = fullPortfolioHeaderPortfolioValue;
        this.fullPortfolioHeaderPortfolioChangeValue = fullPortfolioHeaderPortfolioChangeValue;
        this.fullPortfolioHeaderPeriodValue = fullPortfolioHeaderPeriodValue;
        this.fullPortfolioHeaderCurrencyBtn = fullPortfolioHeaderCurrencyBtn;
        this.fullPortfolioHeaderOrdersBtn = fullPortfolioHeaderOrdersBtn;
        this.fullPortfolioHeaderHistoryBtn = fullPortfolioHeaderHistoryBtn;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FullPortfolioHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the call returns the inflated header root rather than the
        // parent, and addView attaches it when asked. Passing a null parent with attachToParent
        // true throws at addView.
        View root = inflater.inflate(R.layout.full_portfolio_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FullPortfolioHeaderBinding bind(View rootView) {
        int id;
        // Lookups run in field order and stop at the first null. Since id was set just before that
        // lookup, the exception text carries its resource name: with only the orders button
        // absent, it ends in id/fullPortfolioHeaderOrdersBtn.
        missingId: {
            id = R.id.fullPortfolioHeaderAccountTabs;
            TabLayout fullPortfolioHeaderAccountTabs = ViewBindings.findChildViewById(rootView, id);
            if (fullPortfolioHeaderAccountTabs == null) {
                break missingId;
            }
            id = R.id.fullPortfolioHeaderPortfolioValue;
            TextView fullPortfolioHeaderPortfolioValue = ViewBindings.findChildViewById(rootView, id);
            if (fullPortfolioHeaderPortfolioValue == null) {
                break missingId;
            }
            id = R.id.fullPortfolioHeaderPortfolioChangeValue;
            TextView fullPortfolioHeaderPortfolioChangeValue = ViewBindings.findChildViewById(rootView, id);
            if (fullPortfolioHeaderPortfolioChangeValue == null) {
                break missingId;
            }
            id = R.id.fullPortfolioHeaderPeriodValue;
            TextView fullPortfolioHeaderPeriodValue = ViewBindings.findChildViewById(rootView, id);
            if (fullPortfolioHeaderPeriodValue == null) {
                break missingId;
            }
            id = R.id.fullPortfolioHeaderCurrencyBtn;
            Button fullPortfolioHeaderCurrencyBtn = ViewBindings.findChildViewById(rootView, id);
            if (fullPortfolioHeaderCurrencyBtn == null) {
                break missingId;
            }
            id = R.id.fullPortfolioHeaderOrdersBtn;
            Button fullPortfolioHeaderOrdersBtn = ViewBindings.findChildViewById(rootView, id);
            if (fullPortfolioHeaderOrdersBtn == null) {
                break missingId;
            }
            id = R.id.fullPortfolioHeaderHistoryBtn;
            Button fullPortfolioHeaderHistoryBtn = ViewBindings.findChildViewById(rootView, id);
            if (fullPortfolioHeaderHistoryBtn == null) {
                break missingId;
            }
            // The root itself is cast to LinearLayout, so a layout whose top element is another
            // type throws ClassCastException here.
            return new FullPortfolioHeaderBinding((LinearLayout) rootView, fullPortfolioHeaderAccountTabs, fullPortfolioHeaderPortfolioValue, fullPortfolioHeaderPortfolioChangeValue, fullPortfolioHeaderPeriodValue, fullPortfolioHeaderCurrencyBtn, fullPortfolioHeaderOrdersBtn, fullPortfolioHeaderHistoryBtn);
        }
        // getResourceName turns the numeric id back into a readable package:type/name string for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
