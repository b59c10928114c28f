package com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackorderdetail;

import android.view.View;

import unnamed.AppUtils;
import unnamed.oj2;

/**
 * Handles the buttons of the buyback order detail screen. Any type above 1 falls to the default
 * branch.
 */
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
        // All trade-access calls here use the same view model tag. Only the callback differs by
        // branch.
        switch (type) {
            case 0:
                OfferingBuyBackOrderDetailFragment.Companion companion = OfferingBuyBackOrderDetailFragment.companion;
                oj2.v(offeringBuyBackOrderDetailFragment, "this$0");
                offeringBuyBackOrderDetailFragment.getViewModel().tradeAccess.onTradeAccess("OfferingBuyBackOrderDetailViewModel", new OfferingBuyBackOrderDetailFragment$initButtonListener$1$1(offeringBuyBackOrderDetailFragment));
                return;
            case 1:
                OfferingBuyBackOrderDetailFragment.Companion cancelCompanion = OfferingBuyBackOrderDetailFragment.companion;
                oj2.v(offeringBuyBackOrderDetailFragment, "this$0");
                // When the screen state is Cancelled, this button only runs the two navigation
                // calls and returns, with no trade-access request. In every other state it goes
                // through tradeAccess.
                if (offeringBuyBackOrderDetailFragment.getViewModel().screenState instanceof OfferingBuyBackOrderDetailScreenState.Cancelled) {
                    AppUtils.Y(offeringBuyBackOrderDetailFragment).q();
                    AppUtils.Y(offeringBuyBackOrderDetailFragment).p();
                    return;
                }
                offeringBuyBackOrderDetailFragment.getViewModel().tradeAccess.onTradeAccess("OfferingBuyBackOrderDetailViewModel", new OfferingBuyBackOrderDetailFragment$initButtonListener$2$1(offeringBuyBackOrderDetailFragment));
                return;
            default:
                OfferingBuyBackOrderDetailFragment.Companion defaultCompanion = OfferingBuyBackOrderDetailFragment.companion;
                oj2.v(offeringBuyBackOrderDetailFragment, "this$0");
                offeringBuyBackOrderDetailFragment.getViewModel().tradeAccess.onTradeAccess("OfferingBuyBackOrderDetailViewModel", new OfferingBuyBackOrderDetailFragment$initButtonListener$3$1(offeringBuyBackOrderDetailFragment));
                return;
        }
    }
}
