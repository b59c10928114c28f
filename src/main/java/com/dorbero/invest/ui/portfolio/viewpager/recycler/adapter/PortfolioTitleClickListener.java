/*
 * Shared click handler for portfolio list items, with the constructor integer deciding how the
 * untyped target is cast. Type 0 calls onTitleClick on a PortfolioInstrumentListener, and type 1
 * calls onMoneyActionClick on a PortfolioMoneyListener. Any other value gets the listener from a
 * PortfolioInfoBannerAdapter and calls onBannerClicked. No row data is carried; only the target
 * object is needed.
 */
package com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter;

import android.view.View;

import unnamed.oj2;

public final class PortfolioTitleClickListener implements View.OnClickListener {
    // Selects which click action this listener performs
    public final int type;
    /**
     * Its runtime class must match the type: a listener for 0 and 1, the banner adapter otherwise,
     * or the cast in onClick throws ClassCastException.
     */
    public final Object target;

    public PortfolioTitleClickListener(int i, Object target) {
        this.type = i;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        Object target = this.target;
        // Every value other than 0 and 1, negative ones included, is treated as a banner click.
        switch (type) {
            case 0: {
                PortfolioInstrumentListener portfolioInstrumentListener = (PortfolioInstrumentListener) target;
                int defaultValue = PortfolioInstrumentAdapter.TitleHolder.defaultValue;
                oj2.v(portfolioInstrumentListener, "$l");
                portfolioInstrumentListener.onTitleClick();
                return;
            }
            case 1: {
                PortfolioMoneyListener portfolioMoneyListener = (PortfolioMoneyListener) target;
                int viewType = PortfolioMoneyAdapter.TitleItemHolder.VIEW_TYPE;
                oj2.v(portfolioMoneyListener, "$l");
                portfolioMoneyListener.onMoneyActionClick();
                return;
            }
            default: {
                PortfolioInfoBannerAdapter portfolioInfoBannerAdapter = (PortfolioInfoBannerAdapter) target;
                int defaultValue = PortfolioInfoBannerAdapter.PortfolioInfoBannerViewHolder.defaultValue;
                oj2.v(portfolioInfoBannerAdapter, "this$0");
                // The listener is read at click time; when it is null the banner click does
                // nothing.
                PortfolioInfoBannerListener portfolioInfoBannerListener = portfolioInfoBannerAdapter.listener;
                if (portfolioInfoBannerListener != null) {
                    portfolioInfoBannerListener.onBannerClicked();
                    return;
                }
                return;
            }
        }
    }
}
