/*
 * Click handler for money rows in the portfolio list. It passes the stored InstrumentItemModel to
 * the PortfolioMoneyListener's onInstrumentClick. Both branches make the same call and differ only
 * in which holder's VIEW_TYPE constant they read, so type 0 and every other value give the same
 * outcome.
 */
package com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter;

import android.view.View;

import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.InstrumentItemModel;

import unnamed.oj2;

public final class PortfolioMoneyClickListener implements View.OnClickListener {
    // Selects which click action this listener performs
    public final int type;
    public final InstrumentItemModel content;
    public final PortfolioMoneyListener listener;

    public PortfolioMoneyClickListener(PortfolioMoneyListener portfolioMoneyListener, InstrumentItemModel instrumentItemModel, int i) {
        this.type = i;
        this.listener = portfolioMoneyListener;
        this.content = instrumentItemModel;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        InstrumentItemModel instrumentItemModel = this.content;
        PortfolioMoneyListener portfolioMoneyListener = this.listener;
        // The type does not change the callback, only which holder class constant is read before
        // it.
        switch (type) {
            case 0: {
                int viewType = PortfolioMoneyAdapter.MoneyItemHolder.VIEW_TYPE;
                oj2.v(portfolioMoneyListener, "$l");
                oj2.v(instrumentItemModel, "$content");
                portfolioMoneyListener.onInstrumentClick(instrumentItemModel);
                return;
            }
            // Any type other than 0 lands here, because the constructor puts no limit on the
            // value.
            default: {
                int viewType = PortfolioMoneyAdapter.MoneyStubItemHolder.VIEW_TYPE;
                oj2.v(portfolioMoneyListener, "$l");
                oj2.v(instrumentItemModel, "$content");
                portfolioMoneyListener.onInstrumentClick(instrumentItemModel);
                return;
            }
        }
    }
}
