package com.dorbero.invest.ui.neworder.confirm;

import android.view.View;

import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument;
import com.dorbero.invest.ui.authorization.LoaderInteractionListener;

import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.NewOrderConfirmBinding;
import unnamed.oj2;

/**
 * Click handler for the order confirm button. It keeps the binding, fragment and instrument it
 * acts on.
 */
public final class NewOrderConfirmClickListener implements View.OnClickListener {
    public final NewOrderConfirmBinding binding;
    public final NewOrderConfirmFragment fragment;
    public final MarketInstrument instrument;

    public NewOrderConfirmClickListener(NewOrderConfirmBinding binding, NewOrderConfirmFragment newOrderConfirmFragment, MarketInstrument marketInstrument) {
        this.binding = binding;
        this.fragment = newOrderConfirmFragment;
        this.instrument = marketInstrument;
    }

    @Override
    public final void onClick(View view) {
        int defaultCode = NewOrderConfirmFragment.defaultCode;
        NewOrderConfirmBinding binding = this.binding;
        oj2.v(binding, "$this_apply");
        NewOrderConfirmFragment newOrderConfirmFragment = this.fragment;
        oj2.v(newOrderConfirmFragment, "this$0");
        MarketInstrument marketInstrument = this.instrument;
        oj2.v(marketInstrument, "$instrument");
        // The button is disabled before the request goes out, so a second tap cannot start another
        // trade-access request. Nothing in this method turns it back on.
        binding.confirmButton.setEnabled(false);
        // The view model gets a fresh, empty trade list on every confirm, so no trades from an
        // earlier attempt carry into this one.
        newOrderConfirmFragment.getViewModel().trades = new CopyOnWriteArrayList();
        newOrderConfirmFragment.getViewModel().tradeAccess.onTradeAccess("NewOrderConfirmViewModel", new NewOrderConfirmFragment$initViews$1$4$1(marketInstrument, newOrderConfirmFragment));
        LoaderInteractionListener loaderInteractionListener = newOrderConfirmFragment.loaderListener;
        // The loader is shown only when a listener is attached. Without one, the request above has
        // still been sent.
        if (loaderInteractionListener != null) {
            loaderInteractionListener.showLoader();
        }
    }
}
