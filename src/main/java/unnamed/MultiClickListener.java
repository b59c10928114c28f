/*
 * One click listener serves many screens: the integer type picks the action, and first and second
 * carry the two objects that action works on. onClick casts the two objects to whatever the chosen
 * branch expects, so a listener built with a mismatched pair fails with a ClassCastException on
 * click. Most branches check their arguments with Intrinsics and then forward an identifier or
 * item to a listener, a callback or a view model. The amount branch (type 12) validates an order
 * amount before it continues. Any type without its own case, 16 included, falls to the custom
 * keyboard backspace action.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.solnerix.basekmmcore.quikmessages.inmessages.common.Sec;
import com.solnerix.basekmmcore.utils.market.SecModel;
import com.solnerix.gpbkmmcore.services.operationHistory.HistoryFilters;
import com.dorbero.invest.R;
import com.dorbero.invest.ui.authorization.LoaderInteractionListener;
import com.dorbero.invest.ui.authorization.login.LoginFragment;
import com.dorbero.invest.ui.authorization.requestpassword.RequestPasswordFragment;
import com.dorbero.invest.ui.authorization.requestpassword.RequestPasswordViewModel;
import com.dorbero.invest.ui.dialog.calendar.adapters.QCalendarAdapter;
import com.dorbero.invest.ui.dialog.calendar.adapters.QCalendarDaysAdapter;
import com.dorbero.invest.ui.dialog.calendar.enities.QCalendarItems;
import com.dorbero.invest.ui.dialog.calendar.enities.QDay;
import com.dorbero.invest.ui.ideas.details.IdeaDetailInstrumentItem;
import com.dorbero.invest.ui.ideas.details.IdeaDetailsInstrumentListener;
import com.dorbero.invest.ui.ideas.details.IdeaDetailsInstrumentVH;
import com.dorbero.invest.ui.ideas.recycler.IdeaInstrumentItem;
import com.dorbero.invest.ui.ideas.recycler.IdeaInstrumentVH;
import com.dorbero.invest.ui.ideas.recycler.IdeaInstrumentsListener;
import com.dorbero.invest.ui.ideas.recycler.IdeaItem;
import com.dorbero.invest.ui.ideas.recycler.IdeaVH;
import com.dorbero.invest.ui.ideas.recycler.IdeasAdapterListener;
import com.dorbero.invest.ui.instruction.withdrawal.confirm.WithdrawalConfirmFragment;
import com.dorbero.invest.ui.market.quotesViewModels.QuotesPosition;
import com.dorbero.invest.ui.market.quotesadapters.QuotesBaseAdapter;
import com.dorbero.invest.ui.market.quotesadapters.QuotesBaseAdapterListener;
import com.dorbero.invest.ui.more.MoreItem;
import com.dorbero.invest.ui.more.MoreListAdapterListener;
import com.dorbero.invest.ui.neworder.NewOrderType;
import com.dorbero.invest.ui.neworder.base.BaseNewOrderItemFragment;
import com.dorbero.invest.ui.neworder.money.NewOrderMoneyFragment;
import com.dorbero.invest.ui.neworder.money.NewOrderMoneyViewModel;
import com.dorbero.invest.ui.neworder.order.market.NewOrderMarketFragment;
import com.dorbero.invest.ui.portfolio.active_orders.ActiveOrderItem;
import com.dorbero.invest.ui.portfolio.active_orders.recycler.ActiveOrderVH;
import com.dorbero.invest.ui.portfolio.active_orders.recycler.ActiveOrdersAdapterListener;
import com.dorbero.invest.ui.portfolio.history.historyFilters.HistoryFiltersDialogFragment;
import com.dorbero.invest.ui.portfolio.history.historyFilters.HistoryFiltersViewModel;
import com.dorbero.invest.ui.portfolio.iis.IisAdapter;
import com.dorbero.invest.ui.portfolio.iis.IisViewHolder;
import com.dorbero.invest.ui.portfolio.iis.IisViewState;
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackItem;
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders.OfferingBuyBackParameterRowWithInfoButtonVH;
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders.OfferingBuyBackViewHolder;
import com.dorbero.invest.ui.search.BaseSearchHistoryAdapter;
import com.dorbero.invest.utils.customviews.CustomKeyboardView;

import java.util.List;

public final class MultiClickListener implements View.OnClickListener {
    /**
     * Branch selector read on every click; it is fixed at construction, and values without a case
     * run the default branch.
     */
    public final int type;
    /**
     * First captured object, usually the fragment, view holder, adapter, listener, binding or list
     * that owns the action; its runtime type must match what the branch for type casts it to.
     */
    public final Object first;
    /**
     * Second captured object, usually the item, binding, string or fragment the action works on;
     * like first, it is cast per branch.
     */
    public final Object second;

    public MultiClickListener(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        // Set to 1 only in the amount branch, when the parsed amount is a whole number.
        int isWhole = 0;
        final int type = this.type;
        Object secondArg = this.second;
        Object firstArg = this.first;
        switch (type) {
            // Clears any earlier error, then starts login with a request built from the app's
            // additional settings, the login field text and a false flag.
            case 0:
                LoginFragment loginFragment = (LoginFragment) firstArg;
                LoginFormBinding loginFormBinding = (LoginFormBinding) secondArg;
                int loginInit = LoginFragment.defaultState;
                Intrinsics.checkNotNullParameter(loginFragment, "this$0");
                Intrinsics.checkNotNullParameter(loginFormBinding, "$this_apply");
                loginFragment.clearError();
                try {
                    loginFragment.startLogin(LoginRequestFactory.create(loginFragment.getViewModel().appInfoService.getAdditionalSettings(), loginFormBinding.loginField.getText().toString(), false));
                    return;
                } catch (ActivityNotFoundException ignored) {
                    return;
                }
            // Shows the loader when a loader listener is attached, then asks the view model for
            // password recovery with the phone text, the fragment's fieldKey, the constant 1 and
            // the code text.
            case 1:
                RequestPasswordFragment requestPasswordFragment = (RequestPasswordFragment) firstArg;
                RequestPasswordBinding requestPasswordBinding = (RequestPasswordBinding) secondArg;
                int requestPasswordInit = RequestPasswordFragment.baseValue;
                Intrinsics.checkNotNullParameter(requestPasswordFragment, "this$0");
                Intrinsics.checkNotNullParameter(requestPasswordBinding, "$this_apply");
                LoaderInteractionListener loaderInteractionListener = requestPasswordFragment.loaderListener;
                if (loaderInteractionListener != null) {
                    loaderInteractionListener.showLoader();
                }
                RequestPasswordViewModel viewModel = requestPasswordFragment.getViewModel();
                Editable text = requestPasswordBinding.phoneField.getText();
                String codeText = null;
                // An empty phone field becomes "", while an empty code field stays null, so the
                // two values reach the view model differently.
                String phoneText = text != null ? text.toString() : null;
                if (phoneText == null) {
                    phoneText = "";
                }
                String fieldKey = requestPasswordFragment.fieldKey;
                Editable text2 = requestPasswordBinding.codeField.getText();
                if (text2 != null) {
                    codeText = text2.toString();
                }
                viewModel.requestPasswordRecovery(phoneText, fieldKey, 1, codeText);
                return;
            // Passes the day's dateLong to the adapter's primaryFactory callback; nothing happens
            // when no callback is set.
            case 2:
                QCalendarAdapter qCalendarAdapter = (QCalendarAdapter) firstArg;
                QDay qDay = (QDay) secondArg;
                int daysInit = QCalendarAdapter.QCalendarDaysVH.ZERO;
                Intrinsics.checkNotNullParameter(qCalendarAdapter, "this$0");
                Intrinsics.checkNotNullParameter(qDay, "$day");
                SelectionCallback valueCallback = qCalendarAdapter.primaryFactory;
                if (valueCallback != null) {
                    valueCallback.invoke(qDay.dateLong);
                    return;
                }
                return;
            case 3:
                QCalendarAdapter qCalendarAdapter2 = (QCalendarAdapter) firstArg;
                QCalendarItems.Month month = (QCalendarItems.Month) secondArg;
                int titleDaysInit = QCalendarAdapter.QCalendarTitleDaysVH.ZERO;
                Intrinsics.checkNotNullParameter(qCalendarAdapter2, "this$0");
                Intrinsics.checkNotNullParameter(month, "$daysItem");
                if (qCalendarAdapter2.secondaryFactory != null) {
                    throw null;
                }
                return;
            case 4:
                QCalendarDaysAdapter qCalendarDaysAdapter = (QCalendarDaysAdapter) firstArg;
                QDay qDay2 = (QDay) secondArg;
                int calendarDaysInit = QCalendarDaysAdapter.QCalendarDaysVH.viewType;
                Intrinsics.checkNotNullParameter(qCalendarDaysAdapter, "this$0");
                Intrinsics.checkNotNullParameter(qDay2, "$item");
                return;
            // Forwards the item's ccode and scode to the holder's listener, if one is attached.
            case 5:
                IdeaDetailsInstrumentVH ideaDetailsInstrumentVH = (IdeaDetailsInstrumentVH) firstArg;
                IdeaDetailInstrumentItem ideaDetailInstrumentItem = (IdeaDetailInstrumentItem) secondArg;
                int detailsInit = IdeaDetailsInstrumentVH.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(ideaDetailsInstrumentVH, "this$0");
                Intrinsics.checkNotNullParameter(ideaDetailInstrumentItem, "$content");
                IdeaDetailsInstrumentListener ideaDetailsInstrumentListener = ideaDetailsInstrumentVH.listener;
                if (ideaDetailsInstrumentListener != null) {
                    ideaDetailsInstrumentListener.onInstrumentClick(ideaDetailInstrumentItem.ccode, ideaDetailInstrumentItem.scode);
                    return;
                }
                return;
            // Same forwarding as the detail holder above, for an instrument row in the ideas list.
            case 6:
                IdeaInstrumentVH ideaInstrumentVH = (IdeaInstrumentVH) firstArg;
                IdeaInstrumentItem ideaInstrumentItem = (IdeaInstrumentItem) secondArg;
                int instrumentInit = IdeaInstrumentVH.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(ideaInstrumentVH, "this$0");
                Intrinsics.checkNotNullParameter(ideaInstrumentItem, "$content");
                IdeaInstrumentsListener ideaInstrumentsListener = ideaInstrumentVH.listener;
                if (ideaInstrumentsListener != null) {
                    ideaInstrumentsListener.onInstrumentClick(ideaInstrumentItem.ccode, ideaInstrumentItem.scode);
                    return;
                }
                return;
            // Reports the idea's itemId and selected flag to the adapter listener; a missing
            // listener makes the click a no-op.
            case 7:
                IdeaVH ideaVH = (IdeaVH) firstArg;
                IdeaItem ideaItem = (IdeaItem) secondArg;
                int ideaInit = IdeaVH.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(ideaVH, "this$0");
                Intrinsics.checkNotNullParameter(ideaItem, "$content");
                IdeasAdapterListener ideasAdapterListener = ideaVH.listener;
                if (ideasAdapterListener != null) {
                    ideasAdapterListener.onIdeaClick(ideaItem.itemId, ideaItem.selected);
                    return;
                }
                return;
            // Delegates to a static helper; the trade access request comes first and the fragment
            // second.
            case 8:
                WithdrawalConfirmFragment.requestTradeAccess((TradeAccessRequest) firstArg, (WithdrawalConfirmFragment) secondArg);
                return;
            // The listener was captured directly rather than through a holder field, so it is only
            // checked for null and then receives the quote's classCode and secCode.
            case 9:
                QuotesBaseAdapterListener quotesBaseAdapterListener = (QuotesBaseAdapterListener) firstArg;
                QuotesPosition quotesPosition = (QuotesPosition) secondArg;
                int quotesInit = QuotesBaseAdapter.QuotesBaseHolder.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(quotesBaseAdapterListener, "$l");
                Intrinsics.checkNotNullParameter(quotesPosition, "$content");
                quotesBaseAdapterListener.onQuoteClick(quotesPosition.classCode, quotesPosition.secCode);
                return;
            // checkNotNull on the item throws a NullPointerException for a null item before the
            // listener is called.
            case 10:
                MoreListAdapterListener moreListAdapterListener = (MoreListAdapterListener) firstArg;
                MoreItem moreItem = (MoreItem) secondArg;
                Intrinsics.checkNotNullParameter(moreListAdapterListener, "$l");
                Intrinsics.checkNotNull(moreItem);
                moreListAdapterListener.onItemClick(moreItem);
                return;
            // Delegates to a static helper that takes the item list first and the fragment second.
            case 11:
                BaseNewOrderItemFragment.onItemsClick((List) firstArg, (BaseNewOrderItemFragment) secondArg);
                return;
            // Amount confirmation on the money order screen. The keyboard is hidden first, then
            // the parsed field text decides the path. For example, "10" gives floor 10 == 10, a
            // whole number, so the order proceeds. "10.5" gives floor 10 != 10.5, so the quantity
            // is stored and an error dialog is shown instead.
            case 12:
                NewOrderMoneyBinding newOrderMoneyBinding = (NewOrderMoneyBinding) firstArg;
                NewOrderMoneyFragment newOrderMoneyFragment = (NewOrderMoneyFragment) secondArg;
                int moneyInit = NewOrderMoneyFragment.ZERO;
                Intrinsics.checkNotNullParameter(newOrderMoneyBinding, "$this_apply");
                Intrinsics.checkNotNullParameter(newOrderMoneyFragment, "this$0");
                Intrinsics.checkNotNull(view);
                KeyboardUtils.hideKeyboard(view);
                EditText editText = newOrderMoneyBinding.amountField;
                double amount = CharConstants.toDouble(editText.getText().toString());
                if (Math.floor(amount) == amount) {
                    isWhole = 1;
                }
                if (isWhole == 0) {
                    // The cleaned text is normalised with the fragment's decimal separator, and
                    // that same string is both parsed into quantity and saved as lastCountLot.
                    String formatDecimal = StringUtils.formatDecimal(CharConstants.clean(editText.getText().toString()), newOrderMoneyFragment.decimalSeparator);
                    newOrderMoneyFragment.getViewModel().quantity = CharConstants.toDouble(formatDecimal);
                    // Entering the same quantity as last time clears isRateChanged and the
                    // processor flag and recalculates with true. A new quantity sets both and
                    // recalculates with false.
                    if (Intrinsics.areEqual(formatDecimal, CoroutineUtils.formatQuantity(newOrderMoneyFragment.lastCountLot))) {
                        newOrderMoneyFragment.isRateChanged = false;
                        newOrderMoneyFragment.getViewModel().setProcessorFlag(false);
                        newOrderMoneyFragment.getViewModel().recalculate(true);
                    } else {
                        newOrderMoneyFragment.isRateChanged = true;
                        newOrderMoneyFragment.getViewModel().setProcessorFlag(true);
                        newOrderMoneyFragment.getViewModel().recalculate(false);
                    }
                    newOrderMoneyFragment.lastCountLot = formatDecimal;
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(newOrderMoneyFragment.requireActivity(), 2132017500);
                    alertDialogBuilder.setTitle(AndroidUtils.getString(R.string.net_assets_error, newOrderMoneyFragment));
                    String string = AndroidUtils.getString(R.string.btn_close, newOrderMoneyFragment);
                    ButtonListener buttonListener = new ButtonListener(2);
                    AlertParams alertParams = (AlertParams) alertDialogBuilder.params;
                    alertParams.positiveText = string;
                    alertParams.positiveListener = buttonListener;
                    String messageTemplate = newOrderMoneyFragment.getViewModel().currencyIsInteger;
                    SecModel secModel = newOrderMoneyFragment.getViewModel().getSecModel();
                    Sec sec = secModel != null ? secModel.getSec() : null;
                    // The message template has {currcode} replaced by the security's face unit;
                    // with no SecModel, no Sec or no face unit, String.valueOf yields the text
                    // null.
                    alertDialogBuilder.setMessage(StringUtils.replace(messageTemplate, "{currcode}", String.valueOf(sec != null ? sec.getFaceUnit() : null), false));
                    // The dialog cannot be dismissed by tapping outside, so it closes only through
                    // its close button.
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.create().show();
                    return;
                }
                // Whole amount path: show the loader and force a view model update before sending.
                LoaderInteractionListener loaderInteractionListener2 = newOrderMoneyFragment.loaderListener;
                if (loaderInteractionListener2 != null) {
                    loaderInteractionListener2.showLoader();
                }
                NewOrderMoneyViewModel viewModel2 = newOrderMoneyFragment.getViewModel();
                viewModel2.forceUpdate = true;
                // Market orders start a quote request. Other order types reset the processor only
                // when its value is above zero, and otherwise stop here.
                if (viewModel2.orderType == NewOrderType.MARKET) {
                    viewModel2.sendStartQuote();
                    return;
                } else if (viewModel2.getProcessor().getValue() > 0.0d) {
                    viewModel2.getProcessor().reset();
                    return;
                } else {
                    return;
                }
            // Re-applies the stavkaTitle string together with the view model's current rate.
            case 13:
                NewOrderMarketFragment newOrderMarketFragment = (NewOrderMarketFragment) firstArg;
                String stavkaTitle = (String) secondArg;
                int marketInit = NewOrderMarketFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(newOrderMarketFragment, "this$0");
                Intrinsics.checkNotNullParameter(stavkaTitle, "$stavkaTitle");
                newOrderMarketFragment.applyTitle(stavkaTitle, newOrderMarketFragment.getViewModel().rate);
                return;
            // Passes the whole active order item to the holder's listener, if one is attached.
            case 14:
                ActiveOrderVH activeOrderVH = (ActiveOrderVH) firstArg;
                ActiveOrderItem activeOrderItem = (ActiveOrderItem) secondArg;
                int activeOrderInit = ActiveOrderVH.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(activeOrderVH, "this$0");
                Intrinsics.checkNotNullParameter(activeOrderItem, "$activeOrder");
                ActiveOrdersAdapterListener activeOrdersAdapterListener = activeOrderVH.listener;
                if (activeOrdersAdapterListener != null) {
                    activeOrdersAdapterListener.onOrderClick(activeOrderItem);
                    return;
                }
                return;
            // Makes both chips checkable again, then clears the filters and refreshes the view
            // model; both steps are skipped when no filters object exists yet.
            case 15:
                HistoryFiltersBinding historyFiltersBinding = (HistoryFiltersBinding) firstArg;
                HistoryFiltersDialogFragment historyFiltersDialogFragment = (HistoryFiltersDialogFragment) secondArg;
                HistoryFiltersDialogFragment.Companion companion = HistoryFiltersDialogFragment.INSTANCE_COMPANION;
                Intrinsics.checkNotNullParameter(historyFiltersBinding, "$this_apply");
                Intrinsics.checkNotNullParameter(historyFiltersDialogFragment, "this$0");
                historyFiltersBinding.firstChip.setCheckable(true);
                historyFiltersBinding.secondChip.setCheckable(true);
                HistoryFiltersViewModel viewModel3 = historyFiltersDialogFragment.getViewModel();
                HistoryFilters historyFilters = viewModel3.historyFilters;
                if (historyFilters != null) {
                    historyFilters.clearFilter();
                    viewModel3.refresh();
                }
                return;
            // Sends the row's clientCode to the holder's client code listener, if one is set.
            case 17:
                IisViewHolder iisViewHolder = (IisViewHolder) firstArg;
                IisViewState iisViewState = (IisViewState) secondArg;
                int iisInit = IisViewHolder.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(iisViewHolder, "this$0");
                Intrinsics.checkNotNullParameter(iisViewState, "$content");
                IisAdapter.OnClientCodeClickListener onClientCodeClickListener = iisViewHolder.clientCodeListener;
                if (onClientCodeClickListener != null) {
                    onClientCodeClickListener.onClientCodeClick(iisViewState.clientCode);
                    return;
                }
                return;
            // The holder's listener is called without a null check and receives the item's id for
            // the info button.
            case 18:
                OfferingBuyBackViewHolder offeringBuyBackViewHolder = (OfferingBuyBackParameterRowWithInfoButtonVH) firstArg;
                OfferingBuyBackItem offeringBuyBackItem = (OfferingBuyBackItem) secondArg;
                int buyBackInit = OfferingBuyBackParameterRowWithInfoButtonVH.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(offeringBuyBackViewHolder, "this$0");
                Intrinsics.checkNotNullParameter(offeringBuyBackItem, "$item");
                offeringBuyBackViewHolder.listener.onInfoClick(offeringBuyBackItem.getItemId());
                return;
            // Invokes the holder's onClickItem function with the captured search string.
            case 19:
                BaseSearchHistoryAdapter.SearchHolder searchHolder = (BaseSearchHistoryAdapter.SearchHolder) firstArg;
                String content = (String) secondArg;
                int searchInit = BaseSearchHistoryAdapter.SearchHolder.DEFAULT_LAYOUT;
                Intrinsics.checkNotNullParameter(searchHolder, "this$0");
                Intrinsics.checkNotNullParameter(content, "$content");
                searchHolder.onClickItem.invoke(content);
                return;
            // Backspace for the custom keyboard, reached by every type without its own case.
            default:
                CustomKeyboardView customKeyboardView = (CustomKeyboardView) firstArg;
                EditText editText2 = (EditText) secondArg;
                int keyboardInit = CustomKeyboardView.defaultValue;
                Intrinsics.checkNotNullParameter(customKeyboardView, "this$0");
                Intrinsics.checkNotNullParameter(editText2, "$textView");
                // Backspace: drop the last character if there is any text
                if (!Intrinsics.areEqual(editText2.getText().toString(), "")) {
                    String currentText = editText2.getText().toString();
                    // Keeps the first length - 1 characters, so "123" becomes "12".
                    editText2.setText(StringExtensions.takeFirst(editText2.getText().toString().length() - 1, currentText));
                }
                // Places the cursor at the end of the new text, so further key presses append
                // rather than insert.
                editText2.setSelection(editText2.getText().toString().length());
                return;
        }
    }
}
