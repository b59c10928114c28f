/*
 * Restyles an order-form input and its label when the input's focus changes, using views supplied
 * at construction rather than a binding. The value and label colours switch between a shared
 * focused ID and separate unfocused IDs, resolved through the fragment. Showing or hiding the
 * symbol view is handed to BaseNewOrderItemFragment.Companion.setVolumeVisibility. Unlike the sum
 * field's listener, losing focus triggers no data refresh.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.dorbero.invest.ui.ColoredDoubleEditText;
import com.dorbero.invest.ui.neworder.base.BaseNewOrderItemFragment;
import com.dorbero.invest.ui.neworder.stop_order.take_profit.NewOrderTakeProfitFragment;

import kotlin.jvm.internal.Intrinsics;

public final class TakeProfitFocusListener implements View.OnFocusChangeListener {
    public final EditText editText;
    public final NewOrderTakeProfitFragment fragment;
    public final TextView labelView;
    public final TextView symbolView;

    /**
     * The constructor takes a ColoredDoubleEditText but stores it as a plain EditText, so any
     * EditText subtype works with the code here.
     */
    public TakeProfitFocusListener(ColoredDoubleEditText editText, NewOrderTakeProfitFragment fragment, TextView labelView, TextView symbolView) {
        this.editText = editText;
        this.fragment = fragment;
        this.labelView = labelView;
        this.symbolView = symbolView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int placeholderId = NewOrderTakeProfitFragment.placeholderId;
        EditText editText = this.editText;
        // Each captured view and the fragment is null-checked before anything is restyled; the
        // first null one throws.
        Intrinsics.checkNotNullParameter(editText, "$editText");
        NewOrderTakeProfitFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        TextView labelView = this.labelView;
        Intrinsics.checkNotNullParameter(labelView, "$labelTextView");
        TextView symbolView = this.symbolView;
        Intrinsics.checkNotNullParameter(symbolView, "$symbolTextView");

        // The ternary is inverted compared with the other focus listener but selects the same IDs:
        // unfocused values use one ID, unfocused labels another, and focus uses a single ID for
        // both.
        int valueColor = AndroidUtils.resolveColor(!hasFocus ? 2131099683 : 2131100368, fragment);
        editText.setTextColor(valueColor);

        int labelColor = AndroidUtils.resolveColor(!hasFocus ? 2131099682 : 2131100368, fragment);
        labelView.setTextColor(labelColor);

        BaseNewOrderItemFragment.Companion.setVolumeVisibility(hasFocus, editText, symbolView);

        // For the text "150" the length is 3, so the caret lands after the last digit; empty text
        // skips setSelection.
        int length = editText.getText().toString().length();
        if (hasFocus && length > 0) {
            editText.setSelection(length);
        }
    }
}
