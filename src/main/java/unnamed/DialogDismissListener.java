/*
 * Handles a click on a dialog button, with the kind chosen at construction picking the branch.
 * Every branch reads one static value from a screen class, and all branches but one then dismiss
 * the dialog. The clicked button index (which) is never consulted, so every button of a dialog
 * behaves the same.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorbero.invest.ui.authorization.changepassword.ChangePasswordFragment;
import com.dorbero.invest.ui.authorization.login.LoginFragment;
import com.dorbero.invest.ui.ideas.IdeasFragment;
import com.dorbero.invest.ui.ideas.details.IdeaDetailsFragment;
import com.dorbero.invest.ui.instruction.transfer.TransferMoneyFragment;
import com.dorbero.invest.ui.instruction.withdrawal.WithdrawalMoneyFragment;
import com.dorbero.invest.ui.instrument.InfoFragment;
import com.dorbero.invest.ui.instrument.InstrumentDetailsFragment;
import com.dorbero.invest.ui.instrument.PublicOfferingFragment;
import com.dorbero.invest.ui.instrument.review.ReviewFragment;
import com.dorbero.invest.ui.instrument.review.reviewNews.ReviewNewsFragment;
import com.dorbero.invest.ui.market.quotesfragments.QuotesBaseFragment;
import com.dorbero.invest.ui.market.search.MarketSearchFragment;
import com.dorbero.invest.ui.more.MoreFragment;
import com.dorbero.invest.ui.neworder.NewOrderGeneralFragment;
import com.dorbero.invest.ui.neworder.base.BaseNewOrderItemFragment;
import com.dorbero.invest.ui.neworder.order.market.NewOrderMarketFragment;
import com.dorbero.invest.ui.news.NewsFragment;
import com.dorbero.invest.ui.news.details.NewsBodyFragment;
import com.dorbero.invest.ui.portfolio.active_orders.ActiveOrdersFragment;
import com.dorbero.invest.ui.portfolio.history.HistoryTransactionsFragment;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick: 0 to 28 have their own cases, and any other value, negative
     * ones included, falls to the default branch.
     */
    public final int kind;

    public DialogDismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                int defaultValue = ChangePasswordFragment.DEFAULT_VALUE;
                dialog.dismiss();
                break;
            }
            // Kind 1 is the only branch that never calls dismiss; it only reads
            // LoginFragment.defaultState.
            case 1: {
                int defaultState = LoginFragment.defaultState;
                break;
            }
            case 2: {
                int firstItemPosition = IdeasFragment.firstItemPosition;
                dialog.dismiss();
                break;
            }
            case 3: {
                int initialState = IdeaDetailsFragment.INITIAL_STATE;
                dialog.dismiss();
                break;
            }
            case 4: {
                int defaultState = TransferMoneyFragment.DEFAULT_STATE;
                dialog.dismiss();
                break;
            }
            // Kinds 5, 6 and 7 behave identically, as do the pairs 8–9, 14–15, 20–21 and 23–24,
            // and the run 10 to 13. A new kind can reuse any of these branches without changing
            // them.
            case 5: {
                int initialFlag = WithdrawalMoneyFragment.INITIAL_FLAG;
                dialog.dismiss();
                break;
            }
            case 6: {
                int initialFlag = WithdrawalMoneyFragment.INITIAL_FLAG;
                dialog.dismiss();
                break;
            }
            case 7: {
                int initialFlag = WithdrawalMoneyFragment.INITIAL_FLAG;
                dialog.dismiss();
                break;
            }
            case 8: {
                int defaultIndex = InfoFragment.defaultIndex;
                dialog.dismiss();
                break;
            }
            case 9: {
                int defaultIndex = InfoFragment.defaultIndex;
                dialog.dismiss();
                break;
            }
            case 10: {
                int flagNone = InstrumentDetailsFragment.FLAG_NONE;
                dialog.dismiss();
                break;
            }
            case 11: {
                int flagNone = InstrumentDetailsFragment.FLAG_NONE;
                dialog.dismiss();
                break;
            }
            case 12: {
                int flagNone = InstrumentDetailsFragment.FLAG_NONE;
                dialog.dismiss();
                break;
            }
            case 13: {
                int flagNone = InstrumentDetailsFragment.FLAG_NONE;
                dialog.dismiss();
                break;
            }
            case 14: {
                int defaultValue = PublicOfferingFragment.DEFAULT_VALUE;
                dialog.dismiss();
                break;
            }
            case 15: {
                int defaultValue = PublicOfferingFragment.DEFAULT_VALUE;
                dialog.dismiss();
                break;
            }
            case 16: {
                int defaultValue = ReviewFragment.DEFAULT_VALUE;
                dialog.dismiss();
                break;
            }
            case 17: {
                int defaultValue = ReviewNewsFragment.DEFAULT_VALUE;
                dialog.dismiss();
                break;
            }
            case 18: {
                int defaultIndex = QuotesBaseFragment.defaultIndex;
                dialog.dismiss();
                break;
            }
            case 19: {
                int defaultIndex = MarketSearchFragment.defaultIndex;
                dialog.dismiss();
                break;
            }
            case 20: {
                int defaultValue = MoreFragment.DEFAULT_VALUE;
                dialog.dismiss();
                break;
            }
            case 21: {
                int defaultValue = MoreFragment.DEFAULT_VALUE;
                dialog.dismiss();
                break;
            }
            case 22: {
                int defaultIndex = NewOrderGeneralFragment.DEFAULT_INDEX;
                dialog.dismiss();
                break;
            }
            case 23: {
                int zeroValue = BaseNewOrderItemFragment.zeroValue;
                dialog.dismiss();
                break;
            }
            case 24: {
                int zeroValue = BaseNewOrderItemFragment.zeroValue;
                dialog.dismiss();
                break;
            }
            case 25: {
                int defaultIndex = NewOrderMarketFragment.DEFAULT_INDEX;
                dialog.dismiss();
                break;
            }
            case 26: {
                int startIndex = NewsFragment.startIndex;
                dialog.dismiss();
                break;
            }
            case 27: {
                int defaultIndex = NewsBodyFragment.DEFAULT_INDEX;
                dialog.dismiss();
                break;
            }
            // ActiveOrdersFragment is reached through its Companion object rather than through a
            // static field.
            case 28: {
                ActiveOrdersFragment.Companion companion = ActiveOrdersFragment.Companion;
                dialog.dismiss();
                break;
            }
            // Kind 29 and every value not listed above read
            // HistoryTransactionsFragment.EMPTY_COUNT and dismiss.
            default: {
                int emptyCount = HistoryTransactionsFragment.EMPTY_COUNT;
                dialog.dismiss();
                break;
            }
        }
    }
}
