/*
 * Shared click handler for three kinds of portfolio list rows. The constructor integer decides how
 * the untyped target and payload are cast and used. Type 0 passes an InstrumentItemModel to a
 * PortfolioInstrumentListener's onInstrumentClicked, and type 1 passes a CurrencyItem to a
 * PortfolioAvailableCurrencyListener's onCurrencyClicked. Any other value takes the listener from
 * a PortfolioEmptyStateAdapter and reports the item's selectedPosition. The caller must pair each
 * type with matching objects, because a mismatch fails with ClassCastException at click time, not
 * at construction.
 */
package com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter;

import android.view.View;

import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.InstrumentItemModel;
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.PortfolioEmptyStateItem;

import unnamed.oj2;

public final class PortfolioItemClickListener implements View.OnClickListener {
    // Selects which click action this listener performs
    public final int type;
    /**
     * This is a listener or an adapter, depending on type, and its runtime class must match the
     * cast in onClick.
     */
    public final Object target;
    /**
     * Row data for the chosen type: an InstrumentItemModel, a CurrencyItem or a
     * PortfolioEmptyStateItem.
     */
    public final Object payload;

    public PortfolioItemClickListener(int i, Object target, Object payload) {
        this.type = i;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        Object payload = this.payload;
        Object target = this.target;
        switch (type) {
            case 0: {
                // For example, new PortfolioItemClickListener(0, instrumentListener, model)
                // reaches this case and calls onInstrumentClicked(model).
                PortfolioInstrumentListener portfolioInstrumentListener = (PortfolioInstrumentListener) target;
                InstrumentItemModel instrumentItemModel = (InstrumentItemModel) payload;
                int defaultValue = PortfolioInstrumentAdapter.InstrumentHolder.defaultValue;
                oj2.v(portfolioInstrumentListener, "$l");
                oj2.v(instrumentItemModel, "$content");
                portfolioInstrumentListener.onInstrumentClicked(instrumentItemModel);
                return;
            }
            case 1: {
                PortfolioAvailableCurrencyListener portfolioAvailableCurrencyListener = (PortfolioAvailableCurrencyListener) target;
                CurrencyItem currencyItem = (CurrencyItem) payload;
                int defaultValue = PortfolioAvailableCurrencyAdapter.TransferCurrencyVH.defaultValue;
                oj2.v(portfolioAvailableCurrencyListener, "$l");
                oj2.v(currencyItem, "$item");
                portfolioAvailableCurrencyListener.onCurrencyClicked(currencyItem);
                return;
            }
            default: {
                // Here the target is the adapter itself, not a listener, so the listener is looked
                // up on each click.
                PortfolioEmptyStateAdapter portfolioEmptyStateAdapter = (PortfolioEmptyStateAdapter) target;
                PortfolioEmptyStateItem portfolioEmptyStateItem = (PortfolioEmptyStateItem) payload;
                int defaultValue = PortfolioEmptyStateAdapter.PortfolioEmptyStateViewHolder.defaultValue;
                oj2.v(portfolioEmptyStateAdapter, "this$0");
                oj2.v(portfolioEmptyStateItem, "$content");
                // The adapter's listener is read at click time and may be null; in that case the
                // click is dropped with no callback.
                PortfolioEmptyStateListener portfolioEmptyStateListener = portfolioEmptyStateAdapter.listener;
                if (portfolioEmptyStateListener != null) {
                    portfolioEmptyStateListener.onActionClicked(portfolioEmptyStateItem.selectedPosition);
                    return;
                }
                return;
            }
        }
    }
}
