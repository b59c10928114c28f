/*
 * Sends the buy-back order detail screen's button clicks through the view model's trade access
 * service as lambdas that call back into the fragment. Type 0 wraps onCancelAccessed, and any
 * value other than 0 or 1 wraps onAcceptAccessed. Type 1 depends on the screen state: when the
 * state is Cancelled, the screen is left by popping the back stack and navigating up; otherwise
 * onActionAccessed is wrapped.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackorderdetail;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import kotlin.Unit;

public final class OfferingBuyBackOrderDetailClickListener implements View.OnClickListener {
    // Selects which click action this listener performs
    public final int type;
    public final OfferingBuyBackOrderDetailFragment fragment;

    public OfferingBuyBackOrderDetailClickListener(OfferingBuyBackOrderDetailFragment offeringBuyBackOrderDetailFragment, int i) {
        this.type = i;
        this.fragment = offeringBuyBackOrderDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        OfferingBuyBackOrderDetailFragment offeringBuyBackOrderDetailFragment = this.fragment;
        switch (type) {
            case 0:
                // Each lambda captures the fragment and returns Unit.INSTANCE, so the fragment
                // callback runs only if the service invokes the lambda.
                offeringBuyBackOrderDetailFragment.getViewModel().getTradeAccessService().onTradeAccess("OfferingBuyBackOrderDetailViewModel", () -> {
                    offeringBuyBackOrderDetailFragment.onCancelAccessed();
                    return Unit.INSTANCE;
                });
                return;
            case 1:
                // The screen state is read at click time, so the same button closes the screen
                // once the order is cancelled and requests onActionAccessed before that.
                if (offeringBuyBackOrderDetailFragment.getViewModel().getScreenState() instanceof OfferingBuyBackOrderDetailScreenState.Cancelled) {
                    NavHostFragment.findNavController(offeringBuyBackOrderDetailFragment).popBackStack();
                    // Popping then navigating up gives two back steps on the NavController,
                    // leaving two destinations when the stack has them.
                    NavHostFragment.findNavController(offeringBuyBackOrderDetailFragment).navigateUp();
                    return;
                }
                offeringBuyBackOrderDetailFragment.getViewModel().getTradeAccessService().onTradeAccess("OfferingBuyBackOrderDetailViewModel", () -> {
                    offeringBuyBackOrderDetailFragment.onActionAccessed();
                    return Unit.INSTANCE;
                });
                return;
            // Any type other than 0 or 1 lands here, so it must be used only for the accept
            // button.
            default:
                offeringBuyBackOrderDetailFragment.getViewModel().getTradeAccessService().onTradeAccess("OfferingBuyBackOrderDetailViewModel", () -> {
                    offeringBuyBackOrderDetailFragment.onAcceptAccessed();
                    return Unit.INSTANCE;
                });
                return;
        }
    }
}
