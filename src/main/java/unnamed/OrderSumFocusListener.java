/*
 * Focus listener for an order form whose behaviour depends on mode. Modes 0 and 1 tint a sum field
 * and colour its label for the focused or unfocused state. They hand the field and its symbol view
 * to setVolumeVisibility and move the cursor to the end of any text on focus. On focus loss they
 * refresh the view model and then update the volume label. They differ only in which binding views
 * they use. Any other mode updates the volume label and, on focus loss, turns an empty quantity
 * input into 0.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorbero.invest.ui.ColoredDoubleEditText;
import com.dorbero.invest.ui.neworder.base.BaseNewOrderItemFragment;
import com.dorbero.invest.ui.neworder.order.market.NewOrderMarketFragment;

public final class OrderSumFocusListener implements View.OnFocusChangeListener {
    public final int mode;
    public final BaseNewOrderItemFragment fragment;
    public final OrderFormBinding binding;

    public OrderSumFocusListener(BaseNewOrderItemFragment fragment, OrderFormBinding binding, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.mode) {

            case 0:
                BaseNewOrderItemFragment fragment = this.fragment;
                OrderFormBinding binding = this.binding;
                int i = NewOrderMarketFragment.DEFAULT_INDEX;
                // The cast means mode 0 needs a NewOrderMarketFragment; any other
                // BaseNewOrderItemFragment throws ClassCastException before any view is changed.
                Intrinsics.checkNotNullParameter((NewOrderMarketFragment) fragment, "this$0");
                Intrinsics.checkNotNullParameter(binding, "$this_apply");

                // Focused state uses one color resource for both the field tint and the label,
                // while unfocused state uses a separate resource for each.
                int color = AndroidUtils.getColor(hasFocus ? 2131100368 : 2131099683, (NewOrderMarketFragment) fragment);
                ColoredDoubleEditText coloredDoubleEditText = (ColoredDoubleEditText) binding.summaryRow.valueInput;
                Intrinsics.checkNotNullExpressionValue(coloredDoubleEditText, "etRepoSumValue");
                // A single-color ColorStateList gives the field's background the same tint in
                // every drawable state.
                androidx.core.view.ViewCompat.setBackgroundTintList(coloredDoubleEditText, android.content.res.ColorStateList.valueOf(color));
                ((AppCompatTextView) binding.summaryRow.titleView).setTextColor(AndroidUtils.getColor(hasFocus ? 2131100368 : 2131099682, (NewOrderMarketFragment) fragment));

                ColoredDoubleEditText etSumValue = (ColoredDoubleEditText) binding.summaryRow.valueInput;
                Intrinsics.checkNotNullExpressionValue(etSumValue, "etRepoSumValue");
                AppCompatTextView symbol = (AppCompatTextView) binding.summaryRow.symbolView;
                Intrinsics.checkNotNullExpressionValue(symbol, "tvRepoSumSymbol");
                BaseNewOrderItemFragment.Companion.setVolumeVisibility(hasFocus, etSumValue, symbol);

                // When focus arrives the cursor goes after the last character, for example
                // position 5 for the text 12.50; an empty field is left untouched.
                int length = String.valueOf(etSumValue.getText()).length();
                if (hasFocus && length > 0) {
                    etSumValue.setSelection(length);
                }

                // Values are recalculated only when focus leaves the field, with refreshData
                // running before updateVolumeLabel.
                if (!hasFocus) {

                    ((NewOrderMarketFragment) fragment).getViewModel().refreshData();
                    ((NewOrderMarketFragment) fragment).updateVolumeLabel();
                }

                break;
            // Same steps as mode 0, with the same NewOrderMarketFragment requirement, but on the
            // editable sum field, label and symbol taken directly from the binding instead of
            // summaryRow.
            case 1:
                BaseNewOrderItemFragment fragment1 = this.fragment;
                OrderFormBinding binding1 = this.binding;
                int i2 = NewOrderMarketFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter((NewOrderMarketFragment) fragment1, "this$0");
                Intrinsics.checkNotNullParameter(binding1, "$this_apply");

                int color1 = AndroidUtils.getColor(hasFocus ? 2131100368 : 2131099683, (NewOrderMarketFragment) fragment1);
                ColoredDoubleEditText coloredDoubleEditText1 = binding1.etNewOrderEditableSumValue;
                Intrinsics.checkNotNullExpressionValue(coloredDoubleEditText1, "etNewOrderEditableSumValue");
                androidx.core.view.ViewCompat.setBackgroundTintList(coloredDoubleEditText1, android.content.res.ColorStateList.valueOf(color1));
                binding1.tvNewOrderEditableSumLabel.setTextColor(AndroidUtils.getColor(hasFocus ? 2131100368 : 2131099682, (NewOrderMarketFragment) fragment1));

                ColoredDoubleEditText etSumValue1 = binding1.etNewOrderEditableSumValue;
                Intrinsics.checkNotNullExpressionValue(etSumValue1, "etNewOrderEditableSumValue");
                AppCompatTextView symbol1 = binding1.txtNewOrderEditableSumSymbol;
                Intrinsics.checkNotNullExpressionValue(symbol1, "txtNewOrderEditableSumSymbol");
                BaseNewOrderItemFragment.Companion.setVolumeVisibility(hasFocus, etSumValue1, symbol1);

                int length1 = String.valueOf(binding1.etNewOrderEditableSumValue.getText()).length();
                if (hasFocus && length1 > 0) {
                    binding1.etNewOrderEditableSumValue.setSelection(length1);
                }

                if (!hasFocus) {

                    ((NewOrderMarketFragment) fragment1).getViewModel().refreshData();
                    ((NewOrderMarketFragment) fragment1).updateVolumeLabel();
                }
                break;
            // Modes other than 0 and 1 make no cast, so any BaseNewOrderItemFragment works here.
            default:
                BaseNewOrderItemFragment fragment2 = this.fragment;
                OrderFormBinding binding2 = this.binding;
                int i4 = BaseNewOrderItemFragment.zeroValue;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                Intrinsics.checkNotNullParameter(binding2, "$this_apply");
                // The volume label is updated on both focus gain and loss, before the empty-text
                // check.
                fragment2.updateVolumeLabel();
                if (!hasFocus) {
                    CharSequence text = binding2.quantityInput.getText();
                    // A null text is left as it is; only text that exists but is empty becomes 0,
                    // so clearing the field and leaving it shows 0.
                    if (text != null && text.length() == 0) {
                        binding2.quantityInput.setText("0");
                    }
                }
                break;

        }
    }
}
