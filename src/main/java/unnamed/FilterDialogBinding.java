/*
 * Holds the views of the filter sheet: two market boxes, four currency boxes, a button and two
 * texts. FilterOpenListener sets the boxes from the view model before it shows the sheet, and
 * FilterApplyListener unticks all six. The fields are public and final, so those listeners write
 * straight to them. CurrencyCheckListener maps its index to a currency.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FilterDialogBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Button toggleButton;
    public final CheckBox moexBox;
    public final CheckBox spbexBox;
    public final CheckBox cnyBox;
    public final CheckBox eurBox;
    public final CheckBox surBox;
    public final CheckBox usdBox;
    public final TextView textView;
    public final TextView cardBtnFilter;

    public FilterDialogBinding(ConstraintLayout rootView, Button toggleButton, CheckBox moexBox, CheckBox spbexBox, CheckBox cnyBox, CheckBox eurBox, CheckBox surBox, CheckBox usdBox, TextView textView, TextView cardBtnFilter) {
        this.rootView = rootView;
        this.toggleButton = toggleButton;
        this.moexBox = moexBox;
        this.spbexBox = spbexBox;
        this.cnyBox = cnyBox;
        this.eurBox = eurBox;
        this.surBox = surBox;
        this.usdBox = usdBox;
        this.textView = textView;
        this.cardBtnFilter = cardBtnFilter;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
