package com.dorbero.invest.ui.neworder.money;

import android.view.View;

import unnamed.AppUtils;
import unnamed.NewOrderMoneyConfirmBinding;
import unnamed.oj2;

/**
 * Handles several buttons of the money confirm screen. Any type other than 0 or 1 means the
 * confirm action.
 */
public final class NewOrderMoneyConfirmClickListener implements View.OnClickListener {
    // Selects which click action this listener performs
    public final int type;
    public final NewOrderMoneyConfirmFragment fragment;

    public NewOrderMoneyConfirmClickListener(NewOrderMoneyConfirmFragment newOrderMoneyConfirmFragment, int i) {
        this.type = i;
        this.fragment = newOrderMoneyConfirmFragment;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        NewOrderMoneyConfirmFragment newOrderMoneyConfirmFragment = this.fragment;
        // Types 0 and 1 run the same two navigation calls and return. Neither touches the button
        // or sends a request.
        switch (type) {
            case 0:
                oj2.v(newOrderMoneyConfirmFragment, "this$0");
                AppUtils.Y(newOrderMoneyConfirmFragment).q();
                AppUtils.Y(newOrderMoneyConfirmFragment).p();
                return;
            case 1:
                oj2.v(newOrderMoneyConfirmFragment, "this$0");
                AppUtils.Y(newOrderMoneyConfirmFragment).q();
                AppUtils.Y(newOrderMoneyConfirmFragment).p();
                return;
            default:
                int defaultIndex = NewOrderMoneyConfirmFragment.DEFAULT_INDEX;
                oj2.v(newOrderMoneyConfirmFragment, "this$0");
                // The binding can be null here, so every read of it is guarded. A null binding
                // skips only the visual change, and the trade-access request below still runs.
                NewOrderMoneyConfirmBinding binding = (NewOrderMoneyConfirmBinding) newOrderMoneyConfirmFragment.binding;
                View button = binding != null ? binding.confirmButton : null;
                if (button != null) {
                    button.setEnabled(false);
                }
                NewOrderMoneyConfirmBinding latestBinding = (NewOrderMoneyConfirmBinding) newOrderMoneyConfirmFragment.binding;
                View latestButton = latestBinding != null ? latestBinding.confirmButton : null;
                if (latestButton != null) {
                    // Half alpha is set along with setEnabled(false), so the button also looks
                    // inactive.
                    latestButton.setAlpha(0.5f);
                }
                newOrderMoneyConfirmFragment.getViewModel().tradeAccess.onTradeAccess("NewOrderMoneyConfirmViewModel", new NewOrderMoneyConfirmFragment$onViewCreated$2$1(newOrderMoneyConfirmFragment));
                return;
        }
    }
}
