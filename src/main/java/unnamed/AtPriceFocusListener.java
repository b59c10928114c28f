/*
 * Restyles one of two numeric inputs of an order form when its focus changes, with the mode fixed
 * at construction picking either the price input (mode 0) or the sum input. In both branches the
 * value and label colours switch between a shared focused colour ID and separate unfocused IDs,
 * resolved through the fragment. Showing or hiding the symbol view is handed to
 * BaseNewOrderItemFragment.Companion.setVolumeVisibility, and on focus the caret jumps to the end
 * of the text. Only the sum branch calls back into the fragment afterwards.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorbero.invest.ui.ColoredDoubleEditText;
import com.dorbero.invest.ui.neworder.base.BaseNewOrderItemFragment;
import com.dorbero.invest.ui.neworder.pos_order.at_price.NewOrderAtPriceFragment;

import kotlin.jvm.internal.Intrinsics;

public final class AtPriceFocusListener implements View.OnFocusChangeListener {
    /**
     * Mode 0 selects the price branch and every other value selects the sum branch, so an
     * unexpected mode behaves like the sum field.
     */
    public final int mode;
    public final NewOrderAtPriceFragment fragment;
    /**
     * The binding supplies every view touched here; the listener only reads views from it and
     * never replaces them.
     */
    public final OrderFormBinding binding;

    public AtPriceFocusListener(NewOrderAtPriceFragment fragment, OrderFormBinding binding, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int mode = this.mode;
        // The unfocused state uses two IDs, one for labels and one for values, while focus uses
        // one ID for both, so a focused field's label and value always share a colour.
        int unfocusedLabelColor = 2131099682;
        int unfocusedValueColor = 2131099683;

        OrderFormBinding binding = this.binding;
        NewOrderAtPriceFragment fragment = this.fragment;

        // Mode 0 handles the price field, any other mode the sum field
        if (mode == 0) {
            // These checks throw before any view is restyled if the fragment or binding is null.
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            Intrinsics.checkNotNullParameter(binding, "$this_apply");

            int valueColor = AndroidUtils.resolveColor(hasFocus ? 2131100368 : unfocusedValueColor, fragment);

            ColoredDoubleEditText stopPriceInput = binding.etNewOrderEditablePriceValue;
            Intrinsics.checkNotNullExpressionValue(stopPriceInput, "etNewOrderEditablePriceValue");
            stopPriceInput.setTextColor(valueColor);
            // closeLabel gets the value colour rather than the label colour, so it changes
            // together with the input text.
            binding.closeLabel.setTextColor(valueColor);

            int labelColor = AndroidUtils.resolveColor(hasFocus ? 2131100368 : unfocusedLabelColor, fragment);
            binding.changeLabel.setTextColor(labelColor);

            AppCompatTextView volumeLabel = binding.txtNewOrderEditablePriceSymbol;
            Intrinsics.checkNotNullExpressionValue(volumeLabel, "txtNewOrderEditablePriceSymbol");
            BaseNewOrderItemFragment.Companion.setVolumeVisibility(hasFocus, stopPriceInput, volumeLabel);

            // The text length doubles as the caret index: for "12.5" it is 4, which puts the caret
            // after the last digit. Empty text skips setSelection.
            int length = String.valueOf(stopPriceInput.getText()).length();
            if (hasFocus && length > 0) {
                stopPriceInput.setSelection(length);
            }
        } else {
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            Intrinsics.checkNotNullParameter(binding, "$this_apply");

            int valueColor = AndroidUtils.resolveColor(hasFocus ? 2131100368 : unfocusedValueColor, fragment);

            ColoredDoubleEditText takeProfitInput = binding.etNewOrderEditableSumValue;
            Intrinsics.checkNotNullExpressionValue(takeProfitInput, "etNewOrderEditableSumValue");
            takeProfitInput.setTextColor(valueColor);

            int labelColor = AndroidUtils.resolveColor(hasFocus ? 2131100368 : unfocusedLabelColor, fragment);
            // The sum branch has no second label that takes the value colour, unlike closeLabel in
            // the price branch.
            binding.sectorLabel.setTextColor(labelColor);

            AppCompatTextView percentLabel = binding.txtNewOrderEditableSumSymbol;
            Intrinsics.checkNotNullExpressionValue(percentLabel, "txtNewOrderEditableSumSymbol");
            BaseNewOrderItemFragment.Companion.setVolumeVisibility(hasFocus, takeProfitInput, percentLabel);

            int length = String.valueOf(takeProfitInput.getText()).length();
            if (hasFocus && length > 0) {
                takeProfitInput.setSelection(length);
            }

            // Only when the sum field loses focus: refreshData on the view model runs first, then
            // updateVolumeLabel. The price field has no such step.
            if (!hasFocus) {
                fragment.getViewModel().refreshData();
                fragment.updateVolumeLabel();
            }
        }
    }
}
