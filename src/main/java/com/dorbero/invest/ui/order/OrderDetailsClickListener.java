package com.dorbero.invest.ui.order;

import android.view.View;

import unnamed.oj2;

/**
 * Handles the three action buttons of the order details screen. Type 0, type 1 and every other
 * value each pass their own callback.
 */
public final class OrderDetailsClickListener implements View.OnClickListener {
    // Selects which click action this listener performs
    public final int type;
    public final OrderDetailsFragment fragment;

    public OrderDetailsClickListener(OrderDetailsFragment orderDetailsFragment, int i) {
        this.type = i;
        this.fragment = orderDetailsFragment;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        OrderDetailsFragment orderDetailsFragment = this.fragment;
        // No branch acts directly. Each hands its work to tradeAccess under the same tag, and only
        // the callback class tells them apart.
        switch (type) {
            case 0: {
                int defaultMode = OrderDetailsFragment.defaultMode;
                oj2.v(orderDetailsFragment, "this$0");
                orderDetailsFragment.getViewModel().tradeAccess.onTradeAccess("OrderDetailsViewModel", new OrderDetailsFragment$initButtonsClickListeners$1$1(orderDetailsFragment));
                return;
            }
            case 1: {
                int defaultMode = OrderDetailsFragment.defaultMode;
                oj2.v(orderDetailsFragment, "this$0");
                orderDetailsFragment.getViewModel().tradeAccess.onTradeAccess("OrderDetailsViewModel", new OrderDetailsFragment$initButtonsClickListeners$2$1(orderDetailsFragment));
                return;
            }
            default: {
                int defaultMode = OrderDetailsFragment.defaultMode;
                oj2.v(orderDetailsFragment, "this$0");
                orderDetailsFragment.getViewModel().tradeAccess.onTradeAccess("OrderDetailsViewModel", new OrderDetailsFragment$initButtonsClickListeners$3$1(orderDetailsFragment));
                return;
            }
        }
    }
}
