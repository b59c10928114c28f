/*
 * Click handler for the money order confirmation screen, with the action picked by the
 * constructor's integer. Types 0 and 1 leave the screen by popping the back stack and then
 * navigating up. Any other value disables the confirm button, sets it to half opacity and hands a
 * NewOrderMoneyConfirmSendOrderAction to the view model's trade access service. Every case first
 * checks that the fragment is not null.
 */
package com.dorbero.invest.ui.neworder.money;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import kotlin.jvm.internal.Intrinsics;
import unnamed.FragmentNewOrderMoneyConfirmBinding;

public final class NewOrderMoneyConfirmClickListener implements View.OnClickListener {
    // Selects which click action this listener performs
    public final int type;
    public final NewOrderMoneyConfirmFragment fragment;

    public NewOrderMoneyConfirmClickListener(NewOrderMoneyConfirmFragment newOrderMoneyConfirmFragment, int i) {
        this.type = i;
        this.fragment = newOrderMoneyConfirmFragment;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        NewOrderMoneyConfirmFragment newOrderMoneyConfirmFragment = this.fragment;
        // Types 0 and 1 run the same steps, so every value other than these two sends the order.
        switch (type) {
            case 0:
                Intrinsics.checkNotNullParameter(newOrderMoneyConfirmFragment, "this$0");
                // Popping and then navigating up issues two back steps on the same NavController,
                // so the user moves back two destinations when the stack holds them.
                NavHostFragment.findNavController(newOrderMoneyConfirmFragment).popBackStack();
                NavHostFragment.findNavController(newOrderMoneyConfirmFragment).navigateUp();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(newOrderMoneyConfirmFragment, "this$0");
                NavHostFragment.findNavController(newOrderMoneyConfirmFragment).popBackStack();
                NavHostFragment.findNavController(newOrderMoneyConfirmFragment).navigateUp();
                return;
            default:
                Intrinsics.checkNotNullParameter(newOrderMoneyConfirmFragment, "this$0");
                // getBinding() may return null, so the button is read through a null check and the
                // change is skipped when there is no binding.
                FragmentNewOrderMoneyConfirmBinding binding = newOrderMoneyConfirmFragment.getBinding();
                View button = binding != null ? binding.orderConfirmButton : null;
                if (button != null) {
                    button.setEnabled(false);
                }
                // The binding is fetched again rather than reused, and the alpha change is guarded
                // in the same way.
                FragmentNewOrderMoneyConfirmBinding latestBinding = newOrderMoneyConfirmFragment.getBinding();
                View latestButton = latestBinding != null ? latestBinding.orderConfirmButton : null;
                if (latestButton != null) {
                    latestButton.setAlpha(0.5f);
                }
                // The order is not sent here. The send action goes to the trade access service
                // under the view model's tag, and this listener leaves the button disabled.
                newOrderMoneyConfirmFragment.getViewModel().getTradeAccess().onTradeAccess("NewOrderMoneyConfirmViewModel", new NewOrderMoneyConfirmSendOrderAction(newOrderMoneyConfirmFragment));
                return;
        }
    }
}
