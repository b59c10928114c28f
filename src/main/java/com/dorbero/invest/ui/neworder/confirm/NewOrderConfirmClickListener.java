/*
 * Handles the confirm button on the new-order confirmation screen. On each click it first checks
 * that the stored binding, fragment and instrument are not null. It then disables the button and
 * gives the view model a new empty CopyOnWriteArrayList as its trade list. Next it asks the trade
 * access service to run an OrderSubmitAction built from the instrument and fragment. Last, it
 * shows the loader if a listener is attached.
 */
package com.dorbero.invest.ui.neworder.confirm;

import android.view.View;

import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument;
import com.dorbero.invest.ui.authorization.LoaderInteractionListener;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.internal.Intrinsics;
import unnamed.FragmentNewOrderConfirmBinding;

public final class NewOrderConfirmClickListener implements View.OnClickListener {
    public final FragmentNewOrderConfirmBinding binding;
    public final NewOrderConfirmFragment fragment;
    public final MarketInstrument instrument;

    public NewOrderConfirmClickListener(FragmentNewOrderConfirmBinding binding, NewOrderConfirmFragment newOrderConfirmFragment, MarketInstrument marketInstrument) {
        this.binding = binding;
        this.fragment = newOrderConfirmFragment;
        this.instrument = marketInstrument;
    }

    @Override
    public final void onClick(View view) {
        FragmentNewOrderConfirmBinding binding = this.binding;
        Intrinsics.checkNotNullParameter(binding, "$this_apply");
        NewOrderConfirmFragment newOrderConfirmFragment = this.fragment;
        Intrinsics.checkNotNullParameter(newOrderConfirmFragment, "this$0");
        MarketInstrument marketInstrument = this.instrument;
        Intrinsics.checkNotNullParameter(marketInstrument, "$instrument");
        // Disabling the button before the request stops a second tap from starting another
        // submission while this one is pending.
        binding.buttonConfirm.setEnabled(false);
        // A new thread-safe list replaces the previous one, so trades gathered by an earlier
        // attempt do not carry into this submission.
        newOrderConfirmFragment.getViewModel().setTradesList(new CopyOnWriteArrayList<>());
        // The submit action is not run here; it is handed to the trade access service under the
        // view model's tag, and the service decides whether and when it runs.
        newOrderConfirmFragment.getViewModel().getTradeAccessService().onTradeAccess("NewOrderConfirmViewModel", new OrderSubmitAction(marketInstrument, newOrderConfirmFragment));
        LoaderInteractionListener loaderInteractionListener = newOrderConfirmFragment.getLoaderListener();
        // The loader is optional; without a listener the request still goes out, only with no
        // loading indicator.
        if (loaderInteractionListener != null) {
            loaderInteractionListener.showLoader();
        }
    }
}
