/*
 * Reacts to checked-state changes of chips in the history filters dialog, with kind choosing
 * between operation-type chips (0) and direction chips (any other value). Each branch maps the
 * chip's view id to an OperationType or Direction, edits the view model's HistoryFilters in place,
 * marks filters applied, and clears the selected codes when a change drops the choices they depend
 * on. It then raises the fragment's isUpdatingChips flag while it empties the instruments adapter
 * and refreshes the dependent chips and visibility, and lowers the flag afterwards, so any
 * listener callback fired during that refresh returns at the guard.
 */
package unnamed;

import android.widget.CompoundButton;

import com.solnerix.gpbkmmcore.services.operationHistory.Direction;
import com.solnerix.gpbkmmcore.services.operationHistory.HistoryFilters;
import com.solnerix.gpbkmmcore.services.operationHistory.OperationType;
import com.dorbero.invest.ui.portfolio.history.historyFilters.HistoryFiltersDialogFragment;
import com.dorbero.invest.ui.portfolio.history.historyFilters.HistoryFiltersViewModel;

import androidx.lifecycle.MutableLiveData;

import com.dorbero.invest.ui.portfolio.history.historyFilters.recycler.HFInstrumentsSelectorAdapter;

import java.util.ArrayList;

import kotlin.Pair;

public final class HistoryFilterCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Selects the branch in onCheckedChanged: 0 for trade/move chips, any other value for
     * direction chips.
     */
    public final int kind;
    public final HistoryFiltersDialogFragment fragment;
    public final HistoryFiltersBinding binding;

    public HistoryFilterCheckListener(HistoryFiltersDialogFragment historyFiltersDialogFragment, HistoryFiltersBinding historyFiltersBinding, int i) {
        this.kind = i;
        this.fragment = historyFiltersDialogFragment;
        this.binding = historyFiltersBinding;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        final int i = this.kind;
        final HistoryFiltersBinding historyFiltersBinding = this.binding;
        final HistoryFiltersDialogFragment historyFiltersDialogFragment = this.fragment;
        switch (i) {
            case 0:
                // If a chip state set during the refresh below fires this listener, the guard
                // stops it from being handled as a user tap.
                if (!historyFiltersDialogFragment.isUpdatingChips) {
                    int id = compoundButton.getId();
                    // Any id other than chipTrade yields a type that is not Trade, so the else
                    // branch below handles it exactly like Move, Undefined included.
                    OperationType operationType = id == historyFiltersBinding.chipTrade.getId() ? OperationType.Trade.INSTANCE : id == historyFiltersBinding.chipMove.getId() ? OperationType.Move.INSTANCE : OperationType.Undefined.INSTANCE;
                    HistoryFiltersViewModel viewModel = historyFiltersDialogFragment.getViewModel();
                    // Fails with a NullPointerException here if getViewModel returned null.
                    viewModel.getClass();
                    HistoryFilters filters = viewModel.getHistoryFilters();
                    // When the view model has no filters, neither the toggle nor the later refresh
                    // happens.
                    if (filters != null) {
                        // Set on every toggle, even one that leaves no operation type selected.
                        viewModel.setFiltersApplied(true);
                        OperationType.Trade trade = OperationType.Trade.INSTANCE;
                        boolean areEqual = operationType.equals(trade);
                        MutableLiveData<ArrayList<Pair<String, String>>> selectedCodes = viewModel.getSelectedCodesLiveData();
                        // Trade and Move are kept mutually exclusive: selecting one removes the
                        // other if it is present.
                        if (areEqual) {
                            // Tapping Trade flips its membership, present to removed and absent to
                            // added, regardless of the chip's checked flag z.
                            if (filters.getOperationType().contains(trade)) {
                                filters.getOperationType().remove(trade);
                            } else {
                                filters.getOperationType().add(trade);
                            }
                            // If Move was also selected, it is dropped together with all
                            // directions and cs codes, and the emptied selection is pushed to
                            // selectedCodes observers.
                            if (filters.getOperationType().contains(OperationType.Move.INSTANCE)) {
                                filters.getOperationType().remove(OperationType.Move.INSTANCE);
                                filters.getDirection().clear();
                                filters.getCsCodes().clear();
                                viewModel.clearSelection();
                                selectedCodes.setValue(viewModel.getSelectedItems());
                            }
                        } else {
                            if (filters.getOperationType().contains(OperationType.Move.INSTANCE)) {
                                filters.getOperationType().remove(OperationType.Move.INSTANCE);
                            } else {
                                filters.getOperationType().add(OperationType.Move.INSTANCE);
                            }
                            // Dropping Trade also resets the currency, securities and metals
                            // flags, which the Trade path above leaves untouched.
                            if (filters.getOperationType().contains(trade)) {
                                filters.getOperationType().remove(trade);
                                filters.getDirection().clear();
                                filters.setCurrency(false);
                                filters.setSecurities(false);
                                filters.setMetals(false);
                                filters.getCsCodes().clear();
                                viewModel.clearSelection();
                                selectedCodes.setValue(viewModel.getSelectedItems());
                            }
                        }
                    }
                    // Re-reads the filters; if they are null, the method returns without any
                    // refresh.
                    final HistoryFilters historyFilters = historyFiltersDialogFragment.getViewModel().getHistoryFilters();
                    if (historyFilters != null) {
                        // Raised before the updates and lowered after them, so callbacks these
                        // updates trigger return at the guard above.
                        historyFiltersDialogFragment.isUpdatingChips = true;
                        HFInstrumentsSelectorAdapter historyAdapterHolder = historyFiltersDialogFragment.instrumentsAdapter;
                        if (historyAdapterHolder != null) {
                            // Empties the instruments list on every chip change; if the adapter
                            // field is null, this step is skipped.
                            historyAdapterHolder.submitList(new ArrayList<>());
                        }
                        // Trade/move chips are refreshed first, then operation-type and securities
                        // visibility, all while the flag is raised.
                        historyFiltersDialogFragment.updateTradeMoveChips(historyFilters);
                        historyFiltersDialogFragment.updateOperationTypeVisibility(historyFilters);
                        historyFiltersDialogFragment.updateSecuritiesVisibility();
                        historyFiltersDialogFragment.isUpdatingChips = false;
                        return;
                    }
                    return;
                }
                return;
            default:
                if (!historyFiltersDialogFragment.isUpdatingChips) {
                    int id2 = compoundButton.getId();
                    // Ids matching none of the five chips become Direction.Undefined, which is
                    // then added or removed like any other direction.
                    final Direction direction = id2 == historyFiltersBinding.chipBuy.getId() ? Direction.Buy.INSTANCE : id2 == historyFiltersBinding.chipSell.getId() ? Direction.Sell.INSTANCE : id2 == historyFiltersBinding.chipCredits.getId() ? Direction.Credits.INSTANCE : id2 == historyFiltersBinding.chipPayments.getId() ? Direction.Payments.INSTANCE : id2 == historyFiltersBinding.chipWithdrawals.getId() ? Direction.Withdrawals.INSTANCE : Direction.Undefined.INSTANCE;
                    HistoryFiltersViewModel viewModel2 = historyFiltersDialogFragment.getViewModel();
                    viewModel2.getClass();
                    HistoryFilters filters2 = viewModel2.getHistoryFilters();
                    if (filters2 != null) {
                        viewModel2.setFiltersApplied(true);
                        boolean contains = filters2.getDirection().contains(direction);
                        // Unlike the trade/move branch, the checked flag z decides membership, and
                        // the contains check means a direction is never added twice.
                        if (z) {
                            if (!contains) {
                                filters2.getDirection().add(direction);
                            }
                        } else if (contains) {
                            filters2.getDirection().remove(direction);
                        }
                        // Unchecking Payments also clears the cs codes and the selection and
                        // publishes the empty selection; for example, turning Payments off with
                        // two codes chosen leaves none.
                        if (direction.equals(Direction.Payments.INSTANCE) && !z) {
                            filters2.getCsCodes().clear();
                            viewModel2.clearSelection();
                            viewModel2.getSelectedCodesLiveData().setValue(viewModel2.getSelectedItems());
                        }
                    }
                    final HistoryFilters historyFilters2 = historyFiltersDialogFragment.getViewModel().getHistoryFilters();
                    if (historyFilters2 != null) {
                        historyFiltersDialogFragment.isUpdatingChips = true;
                        HFInstrumentsSelectorAdapter historyAdapterHolder2 = historyFiltersDialogFragment.instrumentsAdapter;
                        if (historyAdapterHolder2 != null) {
                            historyAdapterHolder2.submitList(new ArrayList<>());
                        }
                        // Only a Payments change refreshes operation-type and securities
                        // visibility; other directions only empty the instruments list, and
                        // trade/move chips are not refreshed here.
                        if (direction.equals(Direction.Payments.INSTANCE)) {
                            historyFiltersDialogFragment.updateOperationTypeVisibility(historyFilters2);
                            historyFiltersDialogFragment.updateSecuritiesVisibility();
                        }
                        historyFiltersDialogFragment.isUpdatingChips = false;
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
