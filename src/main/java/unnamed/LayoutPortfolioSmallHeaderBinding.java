/*
 * Holds the views of a compact portfolio header: a ConstraintLayout root with an account
 * TabLayout, a constraint Group and four text values for currency, period, portfolio change and
 * portfolio value. There is no bind method. The public constructor stores the views passed in
 * without lookups or null checks, and getRoot returns the root given first.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

public final class LayoutPortfolioSmallHeaderBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TabLayout smallPortfolioHeaderAccountTabs;
    public final TextView smallPortfolioHeaderCurrencyValue;
    /**
     * A ConstraintLayout Group is not drawn itself. Setting its visibility shows or hides all the
     * views it references together.
     */
    public final Group smallPortfolioHeaderMainGroup;
    public final TextView smallPortfolioHeaderPeriodValue;
    public final TextView smallPortfolioHeaderPortfolioChangeValue;
    public final TextView smallPortfolioHeaderPortfolioValue;

    public LayoutPortfolioSmallHeaderBinding(ConstraintLayout rootView, TabLayout smallPortfolioHeaderAccountTabs, TextView smallPortfolioHeaderCurrencyValue, Group smallPortfolioHeaderMainGroup, TextView smallPortfolioHeaderPeriodValue, TextView smallPortfolioHeaderPortfolioChangeValue, TextView smallPortfolioHeaderPortfolioValue, int kind) {
        this.rootView = rootView;
        this.smallPortfolioHeaderAccountTabs = smallPortfolioHeaderAccountTabs;
        this.smallPortfolioHeaderCurrencyValue = smallPortfolioHeaderCurrencyValue;
        this.smallPortfolioHeaderMainGroup = smallPortfolioHeaderMainGroup;
        this.smallPortfolioHeaderPeriodValue = smallPortfolioHeaderPeriodValue;
        this.smallPortfolioHeaderPortfolioChangeValue = smallPortfolioHeaderPortfolioChangeValue;
        this.smallPortfolioHeaderPortfolioValue = smallPortfolioHeaderPortfolioValue;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
