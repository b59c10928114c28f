/*
 * Holds a ConstraintLayout root and three AppCompatTextView children passed straight to the public
 * constructor, with no lookup or null check.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class OfferingBuyBackAccountSelectorBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final AppCompatTextView accountBalance;
    public final AppCompatTextView accountName;
    public final AppCompatTextView title;
    public final View selectorView;

    public OfferingBuyBackAccountSelectorBinding(ConstraintLayout rootView, AppCompatTextView accountBalance, AppCompatTextView accountName, AppCompatTextView title, int kind) {
        this.rootView = rootView;
        this.accountBalance = accountBalance;
        this.accountName = accountName;
        this.title = title;
        // selectorView is the root itself, so any listener or state set through it applies to the
        // whole layout rather than to one child.
        this.selectorView = rootView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
