/*
 * Recolors one editable field group of the limit order form and toggles its views when that field
 * gains or loses focus. caseIndex is fixed at construction and picks the group: 0 is the price
 * field, 1 the sum field, 2 the repo rate block, and any other value the summary row. Each branch
 * tints the field, recolors its label, and hands visibility of the value and symbol views to
 * setVolumeVisibility. On focus gain it also moves the cursor to the end of non-empty text. The
 * sum and summary-row branches also refresh the view model and the volume label when focus is
 * lost.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorbero.invest.ui.ColoredDoubleEditText;
import com.dorbero.invest.ui.neworder.base.BaseNewOrderItemFragment;
import com.dorbero.invest.ui.neworder.order.limit.NewOrderLimitFragment;

public final class NewOrderLimitFocusListener implements View.OnFocusChangeListener {
    /**
     * Selects which branch of onFocusChange runs; values outside 0 to 2 fall to the default
     * branch.
     */
    public final int caseIndex;
    public final NewOrderLimitFragment fragment;
    /**
     * Supplies the views that every branch recolors; the same binding is used whichever branch
     * runs.
     */
    public final OrderFormBinding binding;

    public NewOrderLimitFocusListener(NewOrderLimitFragment fragment, OrderFormBinding binding, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        // These resource ids are used when focus is lost: the primary one tints the field and the
        // secondary one colors its label. On focus gain, a single other resource replaces both.
        int secondaryColorRes = 2131099682;
        int primaryColorRes = 2131099683;
        OrderFormBinding binding = this.binding;
        NewOrderLimitFragment fragment = this.fragment;

        switch (caseIndex) {
            case 0: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(binding, "$this_apply");

                // z is true when the view gained focus; the chosen resource id is resolved to a
                // color through the fragment before use.
                int colorId = z ? 2131100368 : primaryColorRes;
                int color = AndroidUtils.getColor(colorId, fragment);

                ColoredDoubleEditText etNewOrderEditablePriceValue = binding.etNewOrderEditablePriceValue;
                Intrinsics.checkNotNullExpressionValue(etNewOrderEditablePriceValue, "etNewOrderEditablePriceValue");
                // The same resolved color feeds the underline tint and, in this branch only, the
                // price value text.
                androidx.core.view.ViewCompat.setBackgroundTintList(etNewOrderEditablePriceValue, android.content.res.ColorStateList.valueOf(color));
                binding.priceValueText.setTextColor(color);

                int symbolColor = AndroidUtils.getColor(z ? 2131100368 : secondaryColorRes, fragment);
                binding.priceLabelText.setTextColor(symbolColor);
                AppCompatTextView txtNewOrderEditablePriceSymbol = binding.txtNewOrderEditablePriceSymbol;
                Intrinsics.checkNotNullExpressionValue(txtNewOrderEditablePriceSymbol, "txtNewOrderEditablePriceSymbol");
                // Visibility of the edit field and its symbol is decided by the shared companion
                // helper from the focus flag alone.
                BaseNewOrderItemFragment.Companion.setVolumeVisibility(z, etNewOrderEditablePriceValue, txtNewOrderEditablePriceSymbol);

                ColoredDoubleEditText editText = etNewOrderEditablePriceValue;
                // The cursor moves to the end only on focus gain. For example, a text of length 5
                // gets selection 5; with empty text, setSelection is skipped.
                int length = String.valueOf(editText.getText()).length();
                if (z && length > 0) {
                    editText.setSelection(length);
                    return;
                }
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(binding, "$this_apply");

                int colorId = z ? 2131100368 : primaryColorRes;
                int color = AndroidUtils.getColor(colorId, fragment);

                // Unlike the price branch, no separate value text is recolored here; only the tint
                // and the sum label follow focus.
                ColoredDoubleEditText etNewOrderEditableSumValue = binding.etNewOrderEditableSumValue;
                Intrinsics.checkNotNullExpressionValue(etNewOrderEditableSumValue, "etNewOrderEditableSumValue");
                androidx.core.view.ViewCompat.setBackgroundTintList(etNewOrderEditableSumValue, android.content.res.ColorStateList.valueOf(color));

                int symbolColor = AndroidUtils.getColor(z ? 2131100368 : secondaryColorRes, fragment);
                binding.sumLabelText.setTextColor(symbolColor);
                AppCompatTextView txtNewOrderEditableSumSymbol = binding.txtNewOrderEditableSumSymbol;
                Intrinsics.checkNotNullExpressionValue(txtNewOrderEditableSumSymbol, "txtNewOrderEditableSumSymbol");
                BaseNewOrderItemFragment.Companion.setVolumeVisibility(z, etNewOrderEditableSumValue, txtNewOrderEditableSumSymbol);

                ColoredDoubleEditText editText = etNewOrderEditableSumValue;
                int length = String.valueOf(editText.getText()).length();
                if (z && length > 0) {
                    editText.setSelection(length);
                }

                // On focus loss, refreshData runs before updateVolumeLabel; focus gain skips both
                // calls.
                if (!z) {
                    fragment.getViewModel().refreshData();
                    fragment.updateVolumeLabel();
                    return;
                }
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(binding, "$this_apply");

                int colorId = z ? 2131100368 : primaryColorRes;
                int color = AndroidUtils.getColor(colorId, fragment);

                LayoutRepoRateBinding repoStavkaLayout = binding.repoRate;
                // The repo rate views come from the nested layout binding and are cast to concrete
                // widget types. The edit field is read twice, once for tinting and once for
                // visibility.
                ColoredDoubleEditText editText = (ColoredDoubleEditText) repoStavkaLayout.etRepoStavkaValue;
                Intrinsics.checkNotNullExpressionValue(editText, "etRepoStavkaValue");
                androidx.core.view.ViewCompat.setBackgroundTintList(editText, android.content.res.ColorStateList.valueOf(color));

                AppCompatTextView tvRepoStavkaText = (AppCompatTextView) repoStavkaLayout.tvRepoStavkaHint;
                int textColor = AndroidUtils.getColor(z ? 2131100368 : secondaryColorRes, fragment);
                tvRepoStavkaText.setTextColor(textColor);

                ColoredDoubleEditText etRepoStavkaValue = (ColoredDoubleEditText) repoStavkaLayout.etRepoStavkaValue;
                Intrinsics.checkNotNullExpressionValue(etRepoStavkaValue, "etRepoStavkaValue");
                AppCompatTextView tvRepoStavkaSymbol = (AppCompatTextView) repoStavkaLayout.tvRepoStavkaSymbol;
                Intrinsics.checkNotNullExpressionValue(tvRepoStavkaSymbol, "tvRepoStavkaSymbol");
                // The repo rate branch has no focus-loss refresh, the same as the price branch.
                BaseNewOrderItemFragment.Companion.setVolumeVisibility(z, etRepoStavkaValue, tvRepoStavkaSymbol);

                ColoredDoubleEditText edit = etRepoStavkaValue;
                int length = String.valueOf(edit.getText()).length();
                if (z && length > 0) {
                    edit.setSelection(length);
                    return;
                }
                return;
            }
            // Reached for any caseIndex other than 0, 1 or 2. It works on the summary row binding
            // the same way the repo rate branch works on its block.
            default: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(binding, "$this_apply");

                int colorId = z ? 2131100368 : primaryColorRes;
                int color = AndroidUtils.getColor(colorId, fragment);

                LayoutOrderSummaryRowBinding repoSumLayout = binding.summaryRow;
                ColoredDoubleEditText etRepoSumValue = (ColoredDoubleEditText) repoSumLayout.repoSumValue;
                Intrinsics.checkNotNullExpressionValue(etRepoSumValue, "etRepoSumValue");
                androidx.core.view.ViewCompat.setBackgroundTintList(etRepoSumValue, android.content.res.ColorStateList.valueOf(color));

                AppCompatTextView tvRepoSumText = (AppCompatTextView) repoSumLayout.titleView;
                int textColor = AndroidUtils.getColor(z ? 2131100368 : secondaryColorRes, fragment);
                tvRepoSumText.setTextColor(textColor);

                ColoredDoubleEditText etRepoSumValueEdit = (ColoredDoubleEditText) repoSumLayout.repoSumValue;
                Intrinsics.checkNotNullExpressionValue(etRepoSumValueEdit, "etRepoSumValue");
                AppCompatTextView tvRepoSumSymbol = (AppCompatTextView) repoSumLayout.repoSumSymbol;
                Intrinsics.checkNotNullExpressionValue(tvRepoSumSymbol, "tvRepoSumSymbol");
                BaseNewOrderItemFragment.Companion.setVolumeVisibility(z, etRepoSumValueEdit, tvRepoSumSymbol);

                ColoredDoubleEditText sumEdit = etRepoSumValueEdit;
                int len = String.valueOf(sumEdit.getText()).length();
                if (z && len > 0) {
                    sumEdit.setSelection(len);
                }

                // As in the sum branch, losing focus here refreshes the view model first and then
                // the volume label.
                if (!z) {
                    fragment.getViewModel().refreshData();
                    fragment.updateVolumeLabel();
                    return;
                }
                return;
            }
        }
    }
}
