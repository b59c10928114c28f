/*
 * Routes one asynchronous result to the fragment that created this callback, with kind deciding
 * how both the fragment and the result object are cast. For kind 0 the result is a
 * password-recovery reply: its status either navigates to a result screen, disables PIN entry with
 * an inline message, or switches the screen to PIN entry and may start a countdown. Kind 1 shows a
 * message string through the fragment's context, and any other kind refreshes a search list. Every
 * binding read is null-checked, so when the fragment has no view the UI updates are skipped,
 * though navigation calls still run.
 */
package com.dorbero.invest.ui.authorization.requestpassword;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solnerix.basekmmcore.quikmessages.inmessages.auth.requestpassword.PswRecovery;
import com.dorbero.invest.ui.authorization.LoaderInteractionListener;
import com.dorbero.invest.ui.authorization.ToolbarInteractionListener;
import com.dorbero.invest.ui.base.BaseFragment;
import com.dorbero.invest.ui.neworder.confirm.NewOrderConfirmFragment;
import com.dorbero.invest.ui.search.BaseSearchFragment;

import java.util.List;

import unnamed.ContextExtensionsKt;
import unnamed.RequestPasswordBinding;
import unnamed.ResultCallback;
import unnamed.ViewExtensionsKt;

/**
 * Callback shared by several fragments; {@code kind} selects which fragment's handler runs.
 */
public final class FragmentResultCallback implements ResultCallback {
    /**
     * Selects the branch in onResult: 0 expects a RequestPasswordFragment, 1 a
     * NewOrderConfirmFragment, and any other value a BaseSearchFragment. A mismatch with the
     * fragment's real type fails with a ClassCastException when a result arrives.
     */
    public final int kind;
    public final BaseFragment fragment;

    public FragmentResultCallback(BaseFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object o) {
        // Starts as null so the null check below also covers a missing binding.
        TextView view = null;
        boolean z = true;
        LoaderInteractionListener loaderListener;
        switch (this.kind) {
            case 0:
                RequestPasswordFragment requestPasswordFragment = (RequestPasswordFragment) this.fragment;
                PswRecovery pswRecovery = (PswRecovery) o;
                // The loader listener may be unset, so hiding the loader is skipped in that case.
                loaderListener = requestPasswordFragment.loaderListener;
                if (loaderListener != null) {
                    loaderListener.hideLoader();
                }
                RequestPasswordBinding requestPasswordBinding2 = (RequestPasswordBinding) requestPasswordFragment.binding;
                if (requestPasswordBinding2 != null) {
                    view = requestPasswordBinding2.textViewError;
                }
                // Clears any earlier error before the new status is handled, so a stale message
                // never remains beside a new one.
                if (view != null) {
                    view.setText("");
                }
                String string = pswRecovery.getResultText();
                int status = pswRecovery.getStatus();
                // Status 1 goes to the timer branch, 7 navigates with true, 6, 10 and 11 fall
                // through to the inline error, and any other status navigates with false; for
                // example status 3 reaches the navigateToResult call with false.
                if (status != 1) {
                    if (status != 6) {
                        if (status == 7) {
                            requestPasswordFragment.navigateToResult(string, true);
                            return;
                        }
                        if (status != 10 && status != 11) {
                            requestPasswordFragment.navigateToResult(string, false);
                            return;
                        }
                    }
                    // Statuses 6, 10 and 11: block PIN input and show the message inline
                    RequestPasswordBinding errorBinding = (RequestPasswordBinding) requestPasswordFragment.binding;
                    if (errorBinding != null) {
                        EditText editTextPin = errorBinding.editTextPin;
                        editTextPin.setEnabled(false);
                        editTextPin.setText("");
                        errorBinding.textViewError.setText(string);
                    }
                } else if (pswRecovery.getRepeatTimerCount() != -1) {
                    int repeatTimerCount = pswRecovery.getRepeatTimerCount();
                    int timerCount = pswRecovery.getTimerCount();
                    RequestPasswordBinding binding4 = (RequestPasswordBinding) requestPasswordFragment.binding;
                    if (binding4 != null) {
                        // The timer count from the reply is passed as the format argument of the
                        // PIN hint string.
                        String pinInstruction = requestPasswordFragment.getString(2131951674, timerCount);
                        binding4.textViewPinHint.setText(pinInstruction);
                        EditText editTextPin = binding4.editTextPin;
                        editTextPin.setText("");
                        ToolbarInteractionListener toolbarListener = requestPasswordFragment.toolbarListener;
                        if (toolbarListener != null) {
                            String title = requestPasswordFragment.requireContext().getString(2131951784);
                            toolbarListener.setTitle(title);
                        }
                        // The binding is read again rather than reusing binding4; a null result
                        // only skips the layout swap.
                        RequestPasswordBinding layoutBinding = (RequestPasswordBinding) requestPasswordFragment.binding;
                        if (layoutBinding != null) {
                            ConstraintLayout constraintLayoutLoginLayout = layoutBinding.constraintLayoutLoginLayout;
                            ViewExtensionsKt.hide(constraintLayoutLoginLayout, true);
                            ConstraintLayout constraintLayoutPinLayout = layoutBinding.constraintLayoutPinLayout;
                            ViewExtensionsKt.show(constraintLayoutPinLayout, true);
                        }
                        // Focus is requested after the PIN layout is shown.
                        editTextPin.requestFocus();
                        TextView textViewTimerPin = binding4.textViewTimerPin;
                        Button buttonReloadPin = binding4.buttonReloadPin;
                        if (repeatTimerCount != -1) {
                            // A count of zero shows the reload button at once instead of starting
                            // a countdown.
                            if (repeatTimerCount != 0) {
                                ViewExtensionsKt.show(textViewTimerPin, true);
                                ViewExtensionsKt.hide(buttonReloadPin, true);
                                // The count plus one is converted to milliseconds in long
                                // arithmetic; for example a count of 30 gives (30 + 1) * 1000 =
                                // 31000 ms.
                                long millis = ((long) (repeatTimerCount + 1)) * 1000;
                                RequestPasswordFragment$onStatusSuccess$1$1 onTick =
                                        new RequestPasswordFragment$onStatusSuccess$1$1(binding4, requestPasswordFragment);
                                RequestPasswordFragment$onStatusSuccess$1$2 onFinish =
                                        new RequestPasswordFragment$onStatusSuccess$1$2(binding4);
                                CountDownTimer timer = new RequestPasswordUtilsKt$createTimer$1(onTick, onFinish, millis).start();
                                // Kept in the fragment's timer field, replacing any earlier
                                // reference held there.
                                requestPasswordFragment.timer = timer;
                            } else {
                                ViewExtensionsKt.hide(textViewTimerPin, true);
                                ViewExtensionsKt.show(buttonReloadPin, true);
                            }
                        } else {
                            ViewExtensionsKt.show(textViewTimerPin, true);
                            ViewExtensionsKt.hide(buttonReloadPin, true);
                        }
                    }
                } else {
                    String errorText = requestPasswordFragment.getString(2131952159);
                    requestPasswordFragment.navigateToResult(errorText, false);
                }
                break;
            case 1:
                NewOrderConfirmFragment newOrderConfirmFragment = (NewOrderConfirmFragment) this.fragment;
                String result = (String) o;
                // getContext returns null once the fragment is detached, in which case the message
                // is dropped.
                Context context = newOrderConfirmFragment.getContext();
                if (context != null) {
                    ContextExtensionsKt.showMessage(context, result, true, null);
                }
                break;
            default:
                BaseSearchFragment baseSearchFragment = (BaseSearchFragment) this.fragment;
                List list = (List) o;
                // z is always true here, so this passes true when the search query is empty and
                // false otherwise; the list itself is not used.
                baseSearchFragment.refreshList(baseSearchFragment.searchQuery.length() != 0 ? false : z);
                break;
        }
    }
}
