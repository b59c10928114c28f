package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorbero.invest.ui.ColoredDoubleEditText;
import com.dorbero.invest.ui.neworder.base.BaseNewOrderItemFragment;
import com.dorbero.invest.ui.neworder.order.limit.NewOrderLimitFragment;

/**
 * One focus listener serves four input rows, chosen by caseIndex: 0 price, 1 sum, 2 repo rate
 * layout, and any other value the repo sum layout. On focus the value and label share one color
 * resource. On blur the value goes back to the primary resource and the label to the secondary
 * one. Only the sum and repo sum rows recalculate the view model when they lose focus.
 */
public final class NewOrderLimitFocusListener implements View.OnFocusChangeListener {
    public final int caseIndex;
    public final NewOrderLimitFragment fragment;
    public final OrderFormBinding binding;

    /**
     * Any caseIndex other than 0, 1 or 2 falls to the default branch, which is the repo sum row.
     */
    public NewOrderLimitFocusListener(NewOrderLimitFragment fragment, OrderFormBinding binding, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        int secondaryColorRes = 2131099682;
        int primaryColorRes = 2131099683;
        OrderFormBinding binding = this.binding;
        NewOrderLimitFragment fragment = this.fragment;

        switch (caseIndex) {
            case 0: {
                int i = NewOrderLimitFragment.zeroIndex;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(binding, "$this_apply");

                // The same resource is passed to the label below when focused, so the value and
                // the label only differ in color while unfocused.
                int colorId = z ? 2131100368 : primaryColorRes;
                int color = AndroidUtils.getColor(colorId, fragment);

                ColoredDoubleEditText etNewOrderEditablePriceValue = binding.etNewOrderEditablePriceValue;
                Intrinsics.checkNotNullExpressionValue(etNewOrderEditablePriceValue, "etNewOrderEditablePriceValue");
                ViewTints.setTint(etNewOrderEditablePriceValue, color);
                // Only the price row has a separate value text to recolor here; the sum and repo
                // sum rows skip this step.
                binding.priceValueText.setTextColor(color);

                int symbolColor = AndroidUtils.getColor(z ? 2131100368 : secondaryColorRes, fragment);
                binding.priceLabelText.setTextColor(symbolColor);
                AppCompatTextView txtNewOrderEditablePriceSymbol = binding.txtNewOrderEditablePriceSymbol;
                Intrinsics.checkNotNullExpressionValue(txtNewOrderEditablePriceSymbol, "txtNewOrderEditablePriceSymbol");
                BaseNewOrderItemFragment.applyFocusState(z, etNewOrderEditablePriceValue, txtNewOrderEditablePriceSymbol);

                ColoredDoubleEditText editText = etNewOrderEditablePriceValue;
                int length = String.valueOf(editText.getText()).length();
                // The cursor moves to the end only when the field gains focus and already holds
                // text, so an empty field is never given a selection.
                if (z && length > 0) {
                    editText.setSelection(length);
                    return;
                }
                return;
            }
            case 1: {
                int i = NewOrderLimitFragment.zeroIndex;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(binding, "$this_apply");

                int colorId = z ? 2131100368 : primaryColorRes;
                int color = AndroidUtils.getColor(colorId, fragment);

                ColoredDoubleEditText etNewOrderEditableSumValue = binding.etNewOrderEditableSumValue;
                Intrinsics.checkNotNullExpressionValue(etNewOrderEditableSumValue, "etNewOrderEditableSumValue");
                ViewTints.setTint(etNewOrderEditableSumValue, color);

                int symbolColor = AndroidUtils.getColor(z ? 2131100368 : secondaryColorRes, fragment);
                binding.sumLabelText.setTextColor(symbolColor);
                AppCompatTextView txtNewOrderEditableSumSymbol = binding.txtNewOrderEditableSumSymbol;
                Intrinsics.checkNotNullExpressionValue(txtNewOrderEditableSumSymbol, "txtNewOrderEditableSumSymbol");
                BaseNewOrderItemFragment.applyFocusState(z, etNewOrderEditableSumValue, txtNewOrderEditableSumSymbol);

                ColoredDoubleEditText editText = etNewOrderEditableSumValue;
                int length = String.valueOf(editText.getText()).length();
                if (z && length > 0) {
                    editText.setSelection(length);
                }

                // On blur the view model is recalculated before the validity update, so validity
                // follows the recalculated state. Keep this order.
                if (!z) {
                    fragment.getViewModel().recalculate();
                    fragment.updateValidity();
                    return;
                }
                return;
            }
            case 2: {
                int i = NewOrderLimitFragment.zeroIndex;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(binding, "$this_apply");

                int colorId = z ? 2131100368 : primaryColorRes;
                int color = AndroidUtils.getColor(colorId, fragment);

                RepoRateViewBinding repoStavkaLayout = binding.layoutRepoStavka;
                // The layout's views are cast to concrete widget types, and a layout holding other
                // types fails here with ClassCastException.
                ColoredDoubleEditText editText = (ColoredDoubleEditText) repoStavkaLayout.valueEdit;
                Intrinsics.checkNotNullExpressionValue(editText, "etRepoStavkaValue");
                ViewTints.setTint(editText, color);
                ((AppCompatTextView) repoStavkaLayout.valueText).setTextColor(color);

                AppCompatTextView tvRepoStavkaText = (AppCompatTextView) repoStavkaLayout.labelText;
                int textColor = AndroidUtils.getColor(z ? 2131100368 : secondaryColorRes, fragment);
                tvRepoStavkaText.setTextColor(textColor);

                // This reads the same valueEdit view again, so the focus state is applied to the
                // field that was just tinted.
                ColoredDoubleEditText etRepoStavkaValue = (ColoredDoubleEditText) repoStavkaLayout.valueEdit;
                Intrinsics.checkNotNullExpressionValue(etRepoStavkaValue, "etRepoStavkaValue");
                AppCompatTextView tvRepoStavkaSymbol = (AppCompatTextView) repoStavkaLayout.symbolText;
                Intrinsics.checkNotNullExpressionValue(tvRepoStavkaSymbol, "tvRepoStavkaSymbol");
                BaseNewOrderItemFragment.applyFocusState(z, etRepoStavkaValue, tvRepoStavkaSymbol);

                ColoredDoubleEditText edit = etRepoStavkaValue;
                int length = String.valueOf(edit.getText()).length();
                if (z && length > 0) {
                    edit.setSelection(length);
                    return;
                }
                return;
            }
            default: {
                int i = NewOrderLimitFragment.zeroIndex;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(binding, "$this_apply");

                int colorId = z ? 2131100368 : primaryColorRes;
                int color = AndroidUtils.getColor(colorId, fragment);

                RepoSumViewBinding repoSumLayout = binding.layoutRepoSum;
                ColoredDoubleEditText etRepoSumValue = (ColoredDoubleEditText) repoSumLayout.valueEdit;
                Intrinsics.checkNotNullExpressionValue(etRepoSumValue, "etRepoSumValue");
                ViewTints.setTint(etRepoSumValue, color);

                // Unlike the repo rate row, this row recolors only the label and the edit field;
                // no separate value text is tinted.
                AppCompatTextView tvRepoSumText = (AppCompatTextView) repoSumLayout.labelText;
                int textColor = AndroidUtils.getColor(z ? 2131100368 : secondaryColorRes, fragment);
                tvRepoSumText.setTextColor(textColor);

                ColoredDoubleEditText etRepoSumValueEdit = (ColoredDoubleEditText) repoSumLayout.valueEdit;
                Intrinsics.checkNotNullExpressionValue(etRepoSumValueEdit, "etRepoSumValue");
                AppCompatTextView tvRepoSumSymbol = (AppCompatTextView) repoSumLayout.symbolText;
                Intrinsics.checkNotNullExpressionValue(tvRepoSumSymbol, "tvRepoSumSymbol");
                BaseNewOrderItemFragment.applyFocusState(z, etRepoSumValueEdit, tvRepoSumSymbol);

                ColoredDoubleEditText sumEdit = etRepoSumValueEdit;
                int len = String.valueOf(sumEdit.getText()).length();
                if (z && len > 0) {
                    sumEdit.setSelection(len);
                }

                if (!z) {
                    fragment.getViewModel().recalculate();
                    fragment.updateValidity();
                    return;
                }
                return;
            }
        }
    }
}
