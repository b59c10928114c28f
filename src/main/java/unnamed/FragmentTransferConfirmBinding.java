/*
 * Holds the views of a transfer confirmation screen: a ConstraintLayout root, one Button and six
 * TextViews, all fixed at construction. Callers pass the views in and read the public fields, and
 * getRoot hands back the root for display.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentTransferConfirmBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Button buyConfirmBtn;
    public final TextView confirmWhereTxt;
    public final TextView confCurrencyTxt;
    public final TextView confirmFromAccountTxt;
    public final TextView transferConfirmSumRemainder;
    public final TextView transferConfirmSum;
    public final TextView confirmSwiftTxt;

    /**
     * Arguments are positional and six of them are TextViews, so swapping two still compiles but
     * binds the wrong text. Nothing here checks any argument for null.
     */
    public FragmentTransferConfirmBinding(ConstraintLayout rootView, Button buyConfirmBtn, TextView confirmWhereTxt, TextView confCurrencyTxt, TextView confirmFromAccountTxt, TextView transferConfirmSumRemainder, TextView transferConfirmSum, TextView confirmSwiftTxt) {
        this.rootView = rootView;
        this.buyConfirmBtn = buyConfirmBtn;
        this.confirmWhereTxt = confirmWhereTxt;
        this.confCurrencyTxt = confCurrencyTxt;
        this.confirmFromAccountTxt = confirmFromAccountTxt;
        this.transferConfirmSumRemainder = transferConfirmSumRemainder;
        this.transferConfirmSum = transferConfirmSum;
        this.confirmSwiftTxt = confirmSwiftTxt;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
