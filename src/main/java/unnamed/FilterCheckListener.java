/*
 * One checkbox listener serves two lists, chosen by kind. Kind 0 adds or removes a client code in
 * the history filter dialog's selected set. Any other kind marks an instrument item checked and
 * reports it. owner and payload change type with kind, and each branch casts them, so a mismatched
 * kind throws ClassCastException on the first check change.
 */
package unnamed;

import android.widget.CompoundButton;

import com.solnerix.gpbkmmcore.services.account.ClientCode;
import com.solnerix.gpbkmmcore.services.operationHistory.HFInstrumentItem;
import com.solnerix.gpbkmmcore.services.operationHistory.HistoryFilters;
import com.dorbero.invest.ui.portfolio.history.historyFilters.HistoryFiltersDialogFragment;
import com.dorbero.invest.ui.portfolio.history.historyFilters.HistoryFiltersViewModel;
import com.dorbero.invest.ui.portfolio.history.historyFilters.recycler.HFInstrumentItemViewHolder;

import java.util.Set;

public final class FilterCheckListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Only 0 is tested; every other value takes the instrument-item branch.
     */
    public final int kind;


    public final Object owner;
    public final Object payload;

    public FilterCheckListener(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean z) {
        switch (kind) {
            case 0 -> {
                HistoryFiltersDialogFragment fragment = (HistoryFiltersDialogFragment) owner;
                ClientCode clientCode = (ClientCode) payload;

                HistoryFiltersViewModel viewModel = fragment.getViewModel();

                // Checked adds the code and unchecked removes it. With no filters or no selected
                // set the change is dropped, and adding a code already present leaves the set
                // unchanged.
                if (z) {
                    HistoryFilters filters = viewModel.getHistoryFilters();
                    if (filters != null) {
                        Set set = filters.getSelectedClientCodes();
                        if (set != null) {
                            set.add(clientCode);
                        }
                    }
                } else {
                    HistoryFilters filters = viewModel.getHistoryFilters();
                    if (filters != null) {
                        Set set = filters.getSelectedClientCodes();
                        if (set != null) {
                            set.remove(clientCode);
                        }
                    }
                }
            }
            default -> {
                HFInstrumentItem instrumentItem = (HFInstrumentItem) owner;
                HFInstrumentItemViewHolder.HFInstrumentItemListener listener =
                        (HFInstrumentItemViewHolder.HFInstrumentItemListener) payload;

                // The item's state is set before the listener hears of it, and a null listener
                // just skips the report of its CsCode.
                instrumentItem.setChecked(z);
                if (listener != null) listener.onItemChecked(instrumentItem.getCsCode(), z);
            }
        }
    }
}
