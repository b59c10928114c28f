package unnamed;

import android.view.View;

import com.dorbero.invest.ui.portfolio.history.HistoryTransactionsFragment;
import com.dorbero.invest.ui.portfolio.history.historyCalendar.HistoryCalendarDialogFragment;
import com.dorbero.invest.ui.portfolio.history.historyFilters.HistoryFiltersDialogFragment;

/**
 * Opens a dialog from the history screen: mode 0 opens the calendar, and any other mode opens the
 * filters.
 */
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
        cf0 historyTransactionsFragment = this.fragment;
        switch (mode) {
            case 0: {
                int emptyCount = HistoryTransactionsFragment.EMPTY_COUNT;
                oj2.v(historyTransactionsFragment, "this$0");
                HistoryCalendarDialogFragment.Companion companion = HistoryCalendarDialogFragment.companion;
                cg0 childFragmentManager = historyTransactionsFragment.b0();
                oj2.u(childFragmentManager, "getChildFragmentManager(...)");
                companion.getClass();
                // A new dialog is built on every click and passed the child fragment manager, with
                // its class name as the tag.
                new HistoryCalendarDialogFragment().d1(childFragmentManager, "HistoryCalendarDialogFragment");
                return;
            }
            default: {
                int emptyCount = HistoryTransactionsFragment.EMPTY_COUNT;
                oj2.v(historyTransactionsFragment, "this$0");
                HistoryFiltersDialogFragment.Companion companion2 = HistoryFiltersDialogFragment.INSTANCE_COMPANION;
                cg0 childFragmentManager2 = historyTransactionsFragment.b0();
                oj2.u(childFragmentManager2, "getChildFragmentManager(...)");
                companion2.getClass();
                // Same steps as mode 0, using the filters dialog and its own tag.
                new HistoryFiltersDialogFragment().d1(childFragmentManager2, "HistoryFiltersDialogFragment");
                return;
            }
        }
    }
}
