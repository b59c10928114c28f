/*
 * Handles the buy and sell buttons on the position info screen: type 0 starts a BUY new order and
 * any other value starts a SELL one. Both paths first ask the fragment whether a restriction
 * dialog must be shown, and stop if the answer is true. Otherwise they show the loader when a
 * listener exists. They then pass the trade access service a lambda that navigates to the new
 * order screen with the chosen operation.
 */
package com.dorbero.invest.ui.portfolio.positionInfo;

import android.view.View;

import com.dorbero.invest.ui.authorization.LoaderInteractionListener;
import com.dorbero.invest.ui.neworder.NewOrderOperation;

import kotlin.Unit;

public final class PositionInfoClickListener implements View.OnClickListener {
    // Selects which click action this listener performs
    public final int type;
    public final PositionInfoFragment fragment;

    public PositionInfoClickListener(PositionInfoFragment positionInfoFragment, int i) {
        this.type = i;
        this.fragment = positionInfoFragment;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        PositionInfoFragment positionInfoFragment = this.fragment;
        switch (type) {
            case 0: {
                // A true result means the restriction dialog takes over, and the click does
                // nothing more: no loader and no trade access request.
                if (!positionInfoFragment.showRestrictionDialogIfNeeded()) {
                    // The loader is shown before the access request, so it is visible while the
                    // service decides.
                    LoaderInteractionListener loaderInteractionListener = positionInfoFragment.getLoaderListener();
                    if (loaderInteractionListener != null) {
                        loaderInteractionListener.showLoader();
                    }
                    // Navigation happens only inside the lambda, so reaching the new order screen
                    // depends on the trade access service invoking it.
                    positionInfoFragment.getViewModel().getTradeAccessService().onTradeAccess("PositionInfoViewModel", () -> {
                        positionInfoFragment.navigateToNewOrder(NewOrderOperation.BUY);
                        return Unit.INSTANCE;
                    });
                    return;
                }
                return;
            }
            default: {
                // Same steps as case 0; only the operation passed to navigateToNewOrder differs.
                if (!positionInfoFragment.showRestrictionDialogIfNeeded()) {
                    LoaderInteractionListener loaderInteractionListener = positionInfoFragment.getLoaderListener();
                    if (loaderInteractionListener != null) {
                        loaderInteractionListener.showLoader();
                    }
                    positionInfoFragment.getViewModel().getTradeAccessService().onTradeAccess("PositionInfoViewModel", () -> {
                        positionInfoFragment.navigateToNewOrder(NewOrderOperation.SELL);
                        return Unit.INSTANCE;
                    });
                    return;
                }
                return;
            }
        }
    }
}
