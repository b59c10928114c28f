/*
 * Routes a view click to one of the numbered cases 0 to 27, or to a default branch, chosen by the
 * stored type code. Each case casts the stored target to the one class it expects and acts on it.
 * The actions are clearing input fields, toggling password masking, navigating back or to fixed
 * destinations, opening a link in an external viewer once it passes a check, and building or
 * sending a buy-back order. Cases share no state; each reads only the target and, in cases 9 and
 * 23, the clicked view. The caller must pair each code with a matching target, because a mismatch
 * only fails as a ClassCastException when the view is clicked.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.solnerix.basekmmcore.quikmessages.inmessages.common.Sec;
import com.solnerix.basekmmcore.quikmessages.outmessages.orders.NewPOSOrder;
import com.solnerix.basekmmcore.utils.market.SecModel;
import com.dorbero.invest.ui.authorization.LoaderInteractionListener;
import com.dorbero.invest.ui.authorization.biometric.BiometricDialogV23;
import com.dorbero.invest.ui.authorization.changepassword.ChangePasswordFragment;
import com.dorbero.invest.ui.authorization.registration.RegistrationFragment;
import com.dorbero.invest.ui.authorization.requestpassword.RequestPasswordFragment;
import com.dorbero.invest.ui.authorization.requestpassword.RequestPasswordFragmentArgs;
import com.dorbero.invest.ui.authorization.requestpassword.RequestPasswordResultFragment;
import com.dorbero.invest.ui.authorization.requestpassword.RequestPasswordViewModel;
import com.dorbero.invest.ui.instruction.transfer.TransferMoneyFragment;
import com.dorbero.invest.ui.instruction.transfer.confirm.TransferConfirmFragment;
import com.dorbero.invest.ui.instrument.OffersFragment;
import com.dorbero.invest.ui.instrument.OffersFragmentArgs;
import com.dorbero.invest.ui.instrument.PublicOfferingFragment;
import com.dorbero.invest.ui.more.mnp.MnpFragment;
import com.dorbero.invest.ui.more.settings.SettingsFragment;
import com.dorbero.invest.ui.more.withdrawal.WithdrawalFragment;
import com.dorbero.invest.ui.neworder.order.market.NewOrderMarketFragment;
import com.dorbero.invest.ui.portfolio.history.historyFilters.HistoryFiltersDialogFragment;
import com.dorbero.invest.ui.portfolio.iis.IisDetailsFragment;
import com.dorbero.invest.ui.portfolio.iis.IisScreenState;
import com.dorbero.invest.ui.portfolio.iis.IisViewModel;
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders.OfferingBuyBackAccountSelectorVH;
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders.OfferingBuyBackEditableDoubleRowVH;
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders.OfferingBuyBackEditableRowVH;
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders.OfferingBuyBackHeaderVH;
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.viewholders.OfferingBuyBackViewHolder;
import com.dorbero.invest.ui.portfolio.offeringbuyback.generators.confirm.OfferingBuyBackConfirmGenerator;
import com.dorbero.invest.ui.portfolio.offeringbuyback.generators.confirm.OfferingBuyBackNewOrderParams;
import com.dorbero.invest.ui.portfolio.offeringbuyback.generators.order.OfferingBuyBackOrderGenerator;
import com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackconfirm.OfferingBuyBackConfirmFragment;
import com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackconfirm.OfferingBuyBackConfirmViewModel;
import com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackinfo.OfferingBuyBackInfoFragment;
import com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackorder.OfferingBuyBackOrderFragment;
import com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybacksuccess.OfferingBuyBackSuccessFragment;
import com.dorbero.invest.ui.portfolio.stories.IStoriesListener;
import com.dorbero.invest.ui.portfolio.stories.StoriesItemViewHolder;
import com.dorbero.invest.ui.touchId.TouchIdFragment;
import com.dorbero.invest.ui.touchId.TouchIdViewModel;

/**
 * Shared click listener; {@code type} selects the action performed on {@code target}.
 */
public final class ActionClickListener implements View.OnClickListener {

    /**
     * Picks the branch in onClick. Values 0 to 27 have their own case, and any other value,
     * negatives included, takes the default branch.
     */
    public final int type;
    /**
     * Object the chosen branch acts on. Its runtime class must match the class that the type's
     * case casts to.
     */
    public final Object target;

    /**
     * Stores both values without checking them. Their pairing is only tested by the casts in
     * onClick.
     */
    public ActionClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Every case returns right after its action, so no case falls through into the next one.
        switch (type) {
            case 0: {
                // Clears the controller's field and then tells the controller that its content
                // changed. If the field is null, nothing is cleared and no change is reported.
                InputController controller = (InputController) target;
                EditText nativeField = controller.input;
                if (nativeField != null) {
                    Editable editable = nativeField.getText();
                    if (editable != null) {
                        // Editable.clear empties the existing buffer in place instead of giving
                        // the field new text. A null Editable is skipped, but notifyChanged still
                        // runs.
                        editable.clear();
                    }
                    controller.notifyChanged();
                }
                return;
            }
            case 1: {
                ValidatedInputController$Presenter presenter =
                        (ValidatedInputController$Presenter) target;
                presenter.onButtonClick();
                return;
            }
            case 2: {
                // Switches the password field between masked and plain text and keeps the cursor
                // where it was.
                PasswordToggle receiver = (PasswordToggle) target;
                TextView editText = receiver.passwordField;
                if (editText != null) {
                    // The cursor end is saved before the transformation method is swapped so that
                    // it can be put back afterwards. getSelectionEnd returns -1 when there is no
                    // selection, and the check further down skips restoring in that case.
                    int position = editText.getSelectionEnd();
                    TextView passwordField = receiver.passwordField;
                    // Non-null while the password is currently hidden
                    TextView hiddenField = passwordField != null
                            && passwordField.getTransformationMethod() instanceof PasswordTransformationMethod
                            ? passwordField
                            : null;

                    TextView field = receiver.passwordField;
                    // Example: if the field uses PasswordTransformationMethod, hiddenField is
                    // non-null and the method becomes null, so the text shows. Otherwise the
                    // shared PasswordTransformationMethod instance is applied and the text is
                    // masked again.
                    field.setTransformationMethod((hiddenField != null) ?
                            null :
                            PasswordTransformationMethod.getInstance());
                    if (position >= 0) {
                        receiver.passwordField.setSelection(position);
                    }
                    receiver.notifyChanged();
                }
                return;
            }
            case 3: {
                // Cancels the biometric dialog in a fixed order. The dialog is dismissed first,
                // then the cancel action runs, and last the biometric callback's onCancel is
                // called.
                BiometricDialogV23 dialog = (BiometricDialogV23) target;
                int defaultInt = BiometricDialogV23.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.dismiss();
                dialog.onCancelAction.invoke();
                dialog.biometricCallback.onCancel();
                return;
            }
            case 4:
                ChangePasswordFragment.onSaveClick((ChangePasswordFragment) target);
                return;
            case 5: {
                // Pops the top entry of the fragment's navigation back stack.
                RegistrationFragment fragment = (RegistrationFragment) target;
                int defaultInt = RegistrationFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                AppUtils.findNavController(fragment).popBackStack();
                return;
            }
            case 6: {
                // Sends a password request built from the login nav argument, the fragment's
                // stored request value and the text the user entered. The literal 2 is passed
                // through unchanged as the third argument.
                RequestPasswordFragment fragment = (RequestPasswordFragment) target;
                int defaultInt = RequestPasswordFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                RequestPasswordViewModel viewModel = fragment.getViewModel();
                RequestPasswordFragmentArgs args = (RequestPasswordFragmentArgs) fragment.navArgs.getValue();
                String requestValue = fragment.requestValue;
                String enteredText = fragment.getEnteredText();
                viewModel.requestPassword(args.login, requestValue, 2, enteredText);
                LoaderInteractionListener loaderListener = fragment.loaderListener;
                if (loaderListener != null) {
                    // The loader is shown only after requestPassword returns. With no listener
                    // attached, the request is still sent but no loader appears.
                    loaderListener.showLoader();
                }
                return;
            }
            case 7: {
                RequestPasswordResultFragment fragment = (RequestPasswordResultFragment) target;
                int defaultInt = RequestPasswordResultFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Navigates up from the result screen through the fragment's NavController.
                AppUtils.findNavController(fragment).navigateUp();
                return;
            }
            case 8: {
                // Empties the transfer amount field by setting its text to an empty string.
                TransferMoneyBinding binding = (TransferMoneyBinding) target;
                int defaultInt = TransferMoneyFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(binding, "$this_apply");
                binding.amountInput.setText("");
                return;
            }
            case 9:
                TransferConfirmFragment.onConfirmClick((TransferConfirmFragment) target, v);
                return;
            case 10: {
                // Opens the account link from the navigation arguments in an ACTION_VIEW activity,
                // but only when URLUtil.isValidUrl accepts it. A rejected link makes the click do
                // nothing.
                OffersFragment offersFragment = (OffersFragment) target;
                int defaultInt = OffersFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(offersFragment, "this$0");
                Lazy navArgs = offersFragment.navArgs;
                if (URLUtil.isValidUrl(((OffersFragmentArgs) navArgs.getValue()).accountLink)) {
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse(((OffersFragmentArgs) navArgs.getValue()).accountLink));
                    offersFragment.startActivity(intent);
                }
                return;
            }
            case 11:
                PublicOfferingFragment.onPurchaseClick((PublicOfferingFragment) target);
                return;
            case 12: {
                // Uses the same check-then-open pattern as case 10. Here the link comes from the
                // view model's settings service, which is queried once for the check and again for
                // the intent.
                MnpFragment mnpFragment = (MnpFragment) target;
                int defaultInt = MnpFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(mnpFragment, "this$0");
                if (URLUtil.isValidUrl(mnpFragment.getViewModel().settingsService.getSettings().getAccountInLink())) {
                    mnpFragment.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse(mnpFragment.getViewModel().settingsService.getSettings().getAccountInLink())));
                }
                return;
            }
            case 13: {
                SettingsFragment fragment = (SettingsFragment) target;
                int defaultInt = SettingsFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Navigates to a fixed destination id with no arguments and no navigation options.
                AppUtils.findNavController(fragment).navigate(2131361921, null, null);
                return;
            }
            case 14:
                WithdrawalFragment.subscribeToViewModel((WithdrawalFragment) target);
                return;
            case 15: {
                // Builds an information dialog with a fixed theme. Its title comes from a string
                // resource and its message from the view model's infoText. It has a single
                // positive button whose listener is a DialogClickListener made with code 25. The
                // dialog is created and shown at once, and no reference to it is kept.
                NewOrderMarketFragment newOrderMarketFragment = (NewOrderMarketFragment) target;
                int defaultIndex = NewOrderMarketFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(newOrderMarketFragment, "this$0");
                DialogBuilder builder = new DialogBuilder(newOrderMarketFragment.requireContext(), 2132017500);
                builder.setTitle(AndroidUtils.getString(2131952240, newOrderMarketFragment));
                builder.setMessage(newOrderMarketFragment.getViewModel().infoText);
                builder.setPositiveButton(2131952131, new DialogClickListener(25));
                builder.create().show();
                return;
            }
            case 16: {
                // Empties the history filter's search field.
                HistoryFiltersBinding historyFiltersBinding = (HistoryFiltersBinding) target;
                HistoryFiltersDialogFragment.Companion companion =
                        HistoryFiltersDialogFragment.INSTANCE_COMPANION;
                Intrinsics.checkNotNullParameter(historyFiltersBinding, "$this_apply");
                historyFiltersBinding.searchInput.setText("");
                return;
            }
            case 17: {
                // Sets the view model's screen state flow back to IisScreenState.LIST.
                IisDetailsFragment fragment = (IisDetailsFragment) target;
                int defaultPosition = IisDetailsFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                IisViewModel viewModel = (IisViewModel) fragment.viewModelLazy.getValue();
                viewModel.getClass();
                viewModel.screenStateFlow.setValue(IisScreenState.LIST);
                return;
            }
            case 18: {
                // Passes the account-selector tap on to the holder's listener without any local
                // work.
                OfferingBuyBackViewHolder holder =
                        (OfferingBuyBackAccountSelectorVH) target;
                int defaultValue = OfferingBuyBackAccountSelectorVH.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                holder.listener.onAccountClick();
                return;
            }
            case 19: {
                // Empties the price edit field before the listener receives EDIT_BUY_BACK_PRICE,
                // so any listener code that reads the field sees it blank.
                OfferingBuyBackEditableDoubleRowVH holder =
                        (OfferingBuyBackEditableDoubleRowVH) target;
                int defaultValue = OfferingBuyBackEditableDoubleRowVH.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                ((AppCompatEditText) holder.binding.priceEdit).setText("");
                holder.listener.onEditClick("EDIT_BUY_BACK_PRICE");
                return;
            }
            case 20: {
                // Empties the quantity edit field before the listener receives EDIT_QTY, in the
                // same order as case 19.
                OfferingBuyBackEditableRowVH holder =
                        (OfferingBuyBackEditableRowVH) target;
                int defaultValue = OfferingBuyBackEditableRowVH.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                ((AppCompatEditText) holder.binding.qtyEdit).setText("");
                holder.listener.onEditClick("EDIT_QTY");
                return;
            }
            case 21: {
                // Passes the header's info tap on to the holder's listener.
                OfferingBuyBackViewHolder holder =
                        (OfferingBuyBackHeaderVH) target;
                int defaultValue = OfferingBuyBackHeaderVH.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                holder.listener.onInfoClick();
                return;
            }
            case 22: {
                // Sends the buy-back order only when a security model resolves for the offering
                // class code and sec code. In both outcomes the confirm button is disabled
                // afterwards.
                OfferingBuyBackConfirmFragment fragment = (OfferingBuyBackConfirmFragment) target;
                OfferingBuyBackConfirmFragment.Companion companion =
                        OfferingBuyBackConfirmFragment.companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                OfferingBuyBackConfirmViewModel viewModel =
                        (OfferingBuyBackConfirmViewModel) fragment.viewModel.getValue();

                if (viewModel.confirmGenerator.buyBackSecModelResolver.resolveFromSecCode(
                        viewModel.offeringClassCode, viewModel.secCode) != null) {
                    OfferingBuyBackConfirmGenerator confirmGenerator = viewModel.confirmGenerator;
                    OfferingBuyBackNewOrderParams newOrderParams = confirmGenerator.newOrderParams;
                    String priceText = confirmGenerator.params.price;
                    double price = CharConstants.toDouble(priceText);
                    // The order is built from the generator's account, class code, sec code and
                    // client code, together with the parsed price and quantity and the order
                    // comment from the invest settings. The remaining literals are passed as
                    // given.
                    NewPOSOrder order = new NewPOSOrder(newOrderParams.account,
                            newOrderParams.classCode, newOrderParams.secCode,
                            Double.valueOf(price), "Q",
                            Long.valueOf(Long.parseLong(newOrderParams.quantity)),
                            null, 0, newOrderParams.clientCode, null, "",
                            viewModel.accountService.getInvestSettings().getOrderComment(),
                            Integer.valueOf(1), 704, null);
                    viewModel.transportService.send(order);
                    // pendingOrderNum is set only on the path where an order was actually sent.
                    viewModel.pendingOrderNum = 5;
                }

                OfferingBuyBackConfirmBinding binding = (OfferingBuyBackConfirmBinding) fragment.binding;
                // A null binding, or a null button inside it, is skipped instead of failing, so
                // the click still completes.
                AppCompatButton button = binding != null ? binding.confirmButton : null;
                if (button != null) {
                    button.setEnabled(false);
                }
                return;
            }
            case 23:
                OfferingBuyBackInfoFragment.onTradeAccessClick((OfferingBuyBackInfoFragment) target,
                        v);
                return;

            case 24: {
                // Gathers the order screen's values into a Bundle and navigates with it to a fixed
                // destination. The keys are fixed strings such as CLASS_CODE_KEY, and any reader
                // of the bundle must use the same strings.
                OfferingBuyBackOrderFragment fragment =
                        (OfferingBuyBackOrderFragment) target;
                OfferingBuyBackOrderFragment.Companion orderCompanion =
                        OfferingBuyBackOrderFragment.companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                OfferingBuyBackConfirmFragment.Companion confirmCompanion =
                        OfferingBuyBackConfirmFragment.companion;
                String classCode = fragment.getViewModel().classCode;
                String secCode = fragment.getViewModel().secCode;
                String accountName = fragment.getViewModel().orderGenerator.state.accountName;
                String tradeAcc = fragment.getViewModel().tradeAcc;
                String clientCode = fragment.getViewModel().clientCode;
                // The quantity is read as a Number and truncated with intValue, so a value of 12.7
                // becomes "12". The cast fails if the state value is not a Number.
                String qty = String.valueOf(((Number) fragment.getViewModel().orderGenerator.state.quantity.value).intValue());

                OfferingBuyBackOrderGenerator orderGenerator = fragment.getViewModel().orderGenerator;

                Double priceValue = orderGenerator.getPrice();
                // A null price from the generator is treated as 0.0.
                double priceNumber = priceValue != null ? priceValue.doubleValue() : 0.0;
                // Scale defaults to 2 decimal places. It is replaced by the security's own scale
                // only when both the SecModel and its Sec are non-null.
                int scale = 2;
                SecModel secModel = orderGenerator.secModel;
                if (secModel != null) {
                    Sec sec = secModel.getSec();
                    if (sec != null) {
                        scale = sec.getScale();
                    }
                }

                String price;
                // When the price is unavailable, the number is formatted as it is. Otherwise it is
                // first rounded to scale with DecimalConverter.round; for example, 101.456 at
                // scale 2 is rounded to two places and then formatted.
                if (orderGenerator.isPriceUnavailable()) {
                    price = AndroidUtils.formatDecimal(priceNumber,
                            scale, false);
                } else {
                    double rounded = DecimalConverter.round(priceNumber,
                            scale);
                    price = AndroidUtils.formatDecimal(rounded,
                            scale, false);
                }

                String sum = fragment.getViewModel().orderGenerator.state.sum;
                String commission = fragment.getViewModel().orderGenerator.state.commission;
                String volume = fragment.getViewModel().orderGenerator.state.volume;

                confirmCompanion.getClass();

                // Each string is passed to checkNotNullParameter with its name before the bundle
                // is built. The locally formatted price is not among them.
                Intrinsics.checkNotNullParameter(classCode, "classCode");
                Intrinsics.checkNotNullParameter(secCode, "secCode");
                Intrinsics.checkNotNullParameter(accountName, "accountName");
                Intrinsics.checkNotNullParameter(clientCode, "clientCode");
                Intrinsics.checkNotNullParameter(tradeAcc, "tradeAcc");
                Intrinsics.checkNotNullParameter(qty, "qty");
                Intrinsics.checkNotNullParameter(sum, "sum");
                Intrinsics.checkNotNullParameter(commission, "commission");
                Intrinsics.checkNotNullParameter(volume, "volume");
                Bundle bundle = AndroidUtils.bundleOf(new Pair("CLASS_CODE_KEY", classCode),
                        new Pair("SEC_CODE_KEY", secCode), new Pair("ACCOUNT_NAME_KEY", accountName),
                        new Pair("CLIENT_CODE_KEY", clientCode), new Pair("TRADE_ACC_KEY", tradeAcc),
                        new Pair("QTY_KEY", qty), new Pair("PRICE_KEY", price),
                        new Pair("SUM_KEY", sum), new Pair("COMMISSION_KEY", commission),
                        new Pair("VOLUME_KEY", volume)
                );

                // Navigates to a fixed destination id and passes the bundle built above.
                AppUtils.findNavController(fragment).navigate(2131362640, bundle, null);
                return;
            }
            case 25: {
                // Pops the back stack down to a fixed destination. Because inclusive is false,
                // that destination stays on the stack.
                OfferingBuyBackSuccessFragment fragment = (OfferingBuyBackSuccessFragment) target;
                OfferingBuyBackSuccessFragment.Companion companion = OfferingBuyBackSuccessFragment.companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                AppUtils.findNavController(fragment).popBackStack(2131362695, false);
                return;
            }
            case 26: {
                // Closes the stories view through the listener that was given as the target.
                IStoriesListener listener = (IStoriesListener) target;
                int defaultInt = StoriesItemViewHolder.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(listener, "$listener");
                listener.close();
                return;
            }
            case 27: {
                // Saves the biometric setting through the touch-ID service first, then navigates
                // up.
                TouchIdFragment fragment = (TouchIdFragment) target;
                int defaultInt = TouchIdFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                TouchIdViewModel touchIdViewModel = (TouchIdViewModel) fragment.viewModel.getValue();
                touchIdViewModel.touchIdService.saveBiometric();
                AppUtils.findNavController(fragment).navigateUp();
                return;
            }
            default: {
                // Any code without its own case lands here. The target must be a reference holder
                // whose element is the dialog. The dialog is dismissed only if one has been
                // stored; a null element is ignored.
                Ref$ObjectRef dialogRef = (Ref$ObjectRef) target;
                Intrinsics.checkNotNullParameter(dialogRef, "$dialog");
                BaseDialog alertDialogHolder = (AlertDialogHolder) dialogRef.element;
                if (alertDialogHolder != null) {
                    alertDialogHolder.dismiss();
                }
                return;
            }
        }
    }
}
