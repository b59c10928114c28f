/*
 * Holds the views of an order confirmation screen: a ConstraintLayout root, a confirm Button,
 * eleven TextViews and a LayoutOrderSuccessBinding. The caller finds every view and passes it to
 * the public constructor, and getRoot hands back the root.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentNewOrderMoneyConfirmBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Button orderConfirmButton;
    public final TextView title2;
    public final TextView orderType2Tv;
    public final TextView commissionAmountTv;
    public final TextView issuerTv;
    public final TextView sumInIssuerCurrencyTv;
    public final TextView orderConfirmButtonTitle;
    public final TextView priceTv;
    public final TextView headerTv;
    public final TextView sumInPaymentCurrencyTv;
    public final TextView title1;
    public final TextView dealType;
    /**
     * Typed as another binding, so the views it covers are reached through this field rather than
     * through fields of this class.
     */
    public final LayoutOrderSuccessBinding orderSuccessLayout;
    /**
     * Not a constructor parameter: the constructor sets it to the same Button passed as
     * orderConfirmButton, so both fields name one view.
     */
    public final Button confirmButton;

    public FragmentNewOrderMoneyConfirmBinding(ConstraintLayout rootView, Button orderConfirmButton, TextView title2, TextView orderType2Tv, TextView commissionAmountTv, TextView issuerTv, TextView sumInIssuerCurrencyTv, TextView orderConfirmButtonTitle, TextView priceTv, TextView headerTv, TextView sumInPaymentCurrencyTv, TextView title1, TextView dealType, LayoutOrderSuccessBinding orderSuccessLayout) {
        this.rootView = rootView;
        this.orderConfirmButton = orderConfirmButton;
        this.title2 = title2;
        this.orderType2Tv = orderType2Tv;
        this.commissionAmountTv = commissionAmountTv;
        this.issuerTv = issuerTv;
        this.sumInIssuerCurrencyTv = sumInIssuerCurrencyTv;
        this.orderConfirmButtonTitle = orderConfirmButtonTitle;
        this.priceTv = priceTv;
        this.headerTv = headerTv;
        this.sumInPaymentCurrencyTv = sumInPaymentCurrencyTv;
        this.title1 = title1;
        this.dealType = dealType;
        this.orderSuccessLayout = orderSuccessLayout;
        // Because this aliases orderConfirmButton, a listener or state change made through either
        // field applies to the single shared Button.
        this.confirmButton = orderConfirmButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
