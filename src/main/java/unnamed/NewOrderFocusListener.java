/*
 * Reacts to focus changes on one of two editable fields of the new order form and restyles that
 * field. The mode fixed at construction picks the field: 0 is the coupon rate input with its open
 * label and symbol, and any other value is the sum input with its sector label and symbol. On each
 * change, the hint and label take one shared value while focused and their own idle values
 * otherwise, and the symbol and volume visibility is updated. On gaining focus, the cursor moves
 * to the end of any text.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorbero.invest.ui.ColoredDoubleEditText;
import com.dorbero.invest.ui.neworder.base.BaseNewOrderItemFragment;
import com.dorbero.invest.ui.neworder.pos_order.at_rate.NewOrderAtRateFragment;

import kotlin.jvm.internal.Intrinsics;

public final class NewOrderFocusListener implements View.OnFocusChangeListener {
    public final int mode;
    public final NewOrderAtRateFragment fragment;
    public final OrderFormBinding binding;

    public NewOrderFocusListener(NewOrderAtRateFragment newOrderAtRateFragment, OrderFormBinding orderFormBinding, int i) {
        this.mode = i;
        this.fragment = newOrderAtRateFragment;
        this.binding = orderFormBinding;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        int mode = this.mode;
        // These idle values apply only without focus; the focused state uses a single value for
        // both hint and label.
        int idleLabelColor = 2131099682;
        int idleInputColor = 2131099683;
        OrderFormBinding orderFormBinding = this.binding;
        NewOrderAtRateFragment newOrderAtRateFragment = this.fragment;
        switch (mode) {
            case 0: {
                // Each branch first checks that the captured fragment and binding are non-null and
                // only then touches views.
                Intrinsics.checkNotNullParameter(newOrderAtRateFragment, "this$0");
                Intrinsics.checkNotNullParameter(orderFormBinding, "$this_apply");
                int inputColor = AndroidUtils.getColor(hasFocus ? 2131100368 : idleInputColor, newOrderAtRateFragment);
                ColoredDoubleEditText coloredDoubleEditText = orderFormBinding.etNewOrderEditableCouponRateValue;
                Intrinsics.checkNotNullExpressionValue(coloredDoubleEditText, "etNewOrderEditableCouponRateValue");
                coloredDoubleEditText.setHintTextColor(inputColor);
                int labelColor = AndroidUtils.getColor(hasFocus ? 2131100368 : idleLabelColor, newOrderAtRateFragment);
                orderFormBinding.openLabel.setTextColor(labelColor);
                AppCompatTextView appCompatTextView = orderFormBinding.txtNewOrderEditableCouponRateSymbol;
                Intrinsics.checkNotNullExpressionValue(appCompatTextView, "txtNewOrderEditableCouponRateSymbol");
                BaseNewOrderItemFragment.Companion.setVolumeVisibility(hasFocus, coloredDoubleEditText, appCompatTextView);
                // The text is converted to a string before its length is measured, and the cursor
                // is then placed after the last character.
                int length = String.valueOf(coloredDoubleEditText.getText()).length();
                // Empty text is skipped, so no selection call is made; with text of length 5, the
                // cursor lands at position 5.
                if (hasFocus && length > 0) {
                    coloredDoubleEditText.setSelection(length);
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(newOrderAtRateFragment, "this$0");
                Intrinsics.checkNotNullParameter(orderFormBinding, "$this_apply");
                int inputColor = AndroidUtils.getColor(hasFocus ? 2131100368 : idleInputColor, newOrderAtRateFragment);
                ColoredDoubleEditText coloredDoubleEditText2 = orderFormBinding.etNewOrderEditableSumValue;
                Intrinsics.checkNotNullExpressionValue(coloredDoubleEditText2, "etNewOrderEditableSumValue");
                coloredDoubleEditText2.setHintTextColor(inputColor);
                int labelColor = AndroidUtils.getColor(hasFocus ? 2131100368 : idleLabelColor, newOrderAtRateFragment);
                orderFormBinding.sectorLabel.setTextColor(labelColor);
                AppCompatTextView appCompatTextView2 = orderFormBinding.txtNewOrderEditableSumSymbol;
                Intrinsics.checkNotNullExpressionValue(appCompatTextView2, "txtNewOrderEditableSumSymbol");
                BaseNewOrderItemFragment.Companion.setVolumeVisibility(hasFocus, coloredDoubleEditText2, appCompatTextView2);
                int length2 = String.valueOf(coloredDoubleEditText2.getText()).length();
                if (hasFocus && length2 > 0) {
                    coloredDoubleEditText2.setSelection(length2);
                }
                // Only the sum field triggers this step: once focus leaves it, the view model
                // reloads its data and the volume label is recomputed, so the edited sum is acted
                // on when editing ends.
                if (!hasFocus) {
                    newOrderAtRateFragment.getViewModel().refreshData();
                    newOrderAtRateFragment.updateVolumeLabel();
                }
                return;
            }
        }
    }
}
