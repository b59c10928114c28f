/*
 * Runnable that pairs a stop-limit order fragment with its form binding so the symbol alignment
 * can run later. run null-checks every reference before it delegates to the base fragment's
 * alignSymbol.
 */
package unnamed;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorbero.invest.ui.ColoredDoubleEditText;
import com.dorbero.invest.ui.neworder.base.BaseNewOrderItemFragment;
import com.dorbero.invest.ui.neworder.stop_order.stop_limit.NewOrderStopLimitFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Calls alignSymbol on the stop-limit value field and its symbol label. Both views come from the
 * binding captured at construction, so they are the ones present when this runs.
 */
public final class NewOrderStopLimitRunnable implements Runnable {
    public final NewOrderStopLimitFragment fragment;
    public final OrderFormBinding binding;

    public NewOrderStopLimitRunnable(NewOrderStopLimitFragment newOrderStopLimitFragment, OrderFormBinding orderFormBinding) {
        this.fragment = newOrderStopLimitFragment;
        this.binding = orderFormBinding;
    }

    @Override
    public final void run() {
        // Widened to the base type, because alignSymbol is reached through
        // BaseNewOrderItemFragment.
        BaseNewOrderItemFragment<?> baseNewOrderItemFragment = this.fragment;
        // Throws if the captured fragment is null, naming the captured variable in the message;
        // the binding gets the same check below.
        Intrinsics.checkNotNullParameter(baseNewOrderItemFragment, "this$0");
        OrderFormBinding orderFormBinding = this.binding;
        Intrinsics.checkNotNullParameter(orderFormBinding, "$this_apply");
        ColoredDoubleEditText coloredDoubleEditText = orderFormBinding.etNewOrderStopLimitValue;
        // These checks fail fast with the view's name if the binding holds a null view, before
        // alignSymbol receives it.
        Intrinsics.checkNotNullExpressionValue(coloredDoubleEditText, "etNewOrderStopLimitValue");
        AppCompatTextView appCompatTextView = orderFormBinding.txtNewOrderStopLimitSymbol;
        Intrinsics.checkNotNullExpressionValue(appCompatTextView, "txtNewOrderStopLimitSymbol");
        // The value field is passed first and the symbol label second.
        baseNewOrderItemFragment.alignSymbol(coloredDoubleEditText, appCompatTextView);
    }
}
