/*
 * Routes three order-details button clicks through the view model's trade access service, choosing
 * the action by the constructor's integer. Type 0 gives ButtonsClickOneAction, type 1 gives
 * ButtonsClickTwoAction, and any other value gives ButtonsClickThreeAction; each is built around
 * the fragment. No action runs directly in onClick, and all requests share the tag
 * "OrderDetailsViewModel".
 */
package com.dorbero.invest.ui.order;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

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
        // Values above 1, and negative values, all take the third action.
        switch (type) {
            case 0: {
                Intrinsics.checkNotNullParameter(orderDetailsFragment, "this$0");
                // Each click makes a new action object, so nothing from an earlier click is
                // reused.
                orderDetailsFragment.getViewModel().getTradeAccessService().onTradeAccess("OrderDetailsViewModel", new ButtonsClickOneAction(orderDetailsFragment));
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(orderDetailsFragment, "this$0");
                orderDetailsFragment.getViewModel().getTradeAccessService().onTradeAccess("OrderDetailsViewModel", new ButtonsClickTwoAction(orderDetailsFragment));
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(orderDetailsFragment, "this$0");
                orderDetailsFragment.getViewModel().getTradeAccessService().onTradeAccess("OrderDetailsViewModel", new ButtonsClickThreeAction(orderDetailsFragment));
                return;
            }
        }
    }
}
