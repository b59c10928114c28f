/*
 * Handles clicks on the history transactions screen by opening one of two dialogs in that
 * fragment's child fragment manager, chosen by an integer fixed at construction. Mode 0 shows a
 * new calendar dialog, and every other mode shows a new filters dialog. Each dialog is shown under
 * a tag equal to its simple class name, so the child manager can later find it by that tag.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.dorbero.invest.ui.portfolio.history.HistoryTransactionsFragment;
import com.dorbero.invest.ui.portfolio.history.historyCalendar.HistoryCalendarDialogFragment;
import com.dorbero.invest.ui.portfolio.history.historyFilters.HistoryFiltersDialogFragment;

public final class HistoryDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final HistoryTransactionsFragment fragment;

    public HistoryDialogClickListener(HistoryTransactionsFragment historyTransactionsFragment, int i) {
        this.mode = i;
        this.fragment = historyTransactionsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        HistoryTransactionsFragment historyTransactionsFragment = this.fragment;
        // The mode comes from a final field, so a given listener instance always opens the same
        // dialog.
        switch (mode) {
            case 0: {
                int emptyCount = HistoryTransactionsFragment.EMPTY_COUNT;
                // Throws at once if the captured fragment is null, before any fragment manager is
                // requested.
                Intrinsics.checkNotNullParameter(historyTransactionsFragment, "this$0");
                HistoryCalendarDialogFragment.Companion companion = HistoryCalendarDialogFragment.Companion;
                // The child manager ties the dialog to this fragment rather than to the hosting
                // activity.
                androidx.fragment.app.FragmentManager childFragmentManager = historyTransactionsFragment.getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue(childFragmentManager, "getChildFragmentManager(...)");
                companion.getClass();
                new HistoryCalendarDialogFragment().show(childFragmentManager, "HistoryCalendarDialogFragment");
                return;
            }
            default: {
                int emptyCount = HistoryTransactionsFragment.EMPTY_COUNT;
                Intrinsics.checkNotNullParameter(historyTransactionsFragment, "this$0");
                androidx.fragment.app.FragmentManager childFragmentManager2 = historyTransactionsFragment.getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue(childFragmentManager2, "getChildFragmentManager(...)");
                new HistoryFiltersDialogFragment().show(childFragmentManager2, "HistoryFiltersDialogFragment");
                return;
            }
        }
    }
}
