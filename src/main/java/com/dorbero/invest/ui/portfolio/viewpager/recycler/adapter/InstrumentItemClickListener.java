/*
 * Click handler for a portfolio instrument row. It passes the row's InstrumentItemModel to the
 * listener's onBuyBackClicked, but only when the InstrumentItem is marked restricted. The item,
 * listener and model are fixed at construction, and on each click they are passed to oj2.v with
 * their labels before use.
 */
package com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter;

import android.view.View;

import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.InstrumentItem;
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.InstrumentItemModel;

import unnamed.oj2;

public final class InstrumentItemClickListener implements View.OnClickListener {
    public final InstrumentItem item;
    public final InstrumentItemModel content;
    public final PortfolioInstrumentListener listener;

    public InstrumentItemClickListener(InstrumentItem instrumentItem, PortfolioInstrumentListener portfolioInstrumentListener, InstrumentItemModel instrumentItemModel) {
        this.item = instrumentItem;
        this.listener = portfolioInstrumentListener;
        this.content = instrumentItemModel;
    }

    @Override
    public final void onClick(View view) {
        int defaultValue = PortfolioInstrumentAdapter.InstrumentHolder.defaultValue;
        InstrumentItem instrumentItem = this.item;
        oj2.v(instrumentItem, "$this_with");
        PortfolioInstrumentListener portfolioInstrumentListener = this.listener;
        oj2.v(portfolioInstrumentListener, "$l");
        InstrumentItemModel instrumentItemModel = this.content;
        oj2.v(instrumentItemModel, "$content");
        // Items whose isRestricted is false fall through with no call, so for an unrestricted row
        // this listener has no effect.
        if (instrumentItem.isRestricted) {
            portfolioInstrumentListener.onBuyBackClicked(instrumentItemModel);
        }
    }
}
