/*
 * Holds references to the views of a quotes screen rooted in a ConstraintLayout, including a
 * nested SortHeaderBinding for the sort header. The constructor takes eight arguments but fills
 * thirteen fields, because five fields are second names for objects already stored, so both names
 * of a pair always point to one view.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class QuotesBaseBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Group group;
    public final ConstraintLayout scrollButton;
    public final ImageButton filterButton;
    public final TextView filterCount;
    public final SortHeaderBinding sortHeader;
    public final RecyclerView recyclerView;
    public final TextView textView;
    public final Group groupQuotesButtons;
    public final RecyclerView rcvQuotesList;
    public final TextView tvEmptyList;
    public final ImageButton filterBtn;
    public final SortHeaderBinding sortBtn;

    public QuotesBaseBinding(ConstraintLayout rootView, Group group, ConstraintLayout scrollButton, ImageButton filterButton, TextView filterCount, SortHeaderBinding sortHeader, RecyclerView recyclerView, TextView textView) {
        this.rootView = rootView;
        this.group = group;
        this.scrollButton = scrollButton;
        this.filterButton = filterButton;
        this.filterCount = filterCount;
        this.sortHeader = sortHeader;
        this.recyclerView = recyclerView;
        this.textView = textView;
        // The pairs are groupQuotesButtons and group, rcvQuotesList and recyclerView, tvEmptyList
        // and textView, filterBtn and filterButton, and sortBtn and sortHeader, so a change made
        // through either name shows on the same view. A new field must also be assigned in this
        // constructor, since a final field left unset does not compile.
        this.groupQuotesButtons = group;
        this.rcvQuotesList = recyclerView;
        this.tvEmptyList = textView;
        this.filterBtn = filterButton;
        this.sortBtn = sortHeader;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
