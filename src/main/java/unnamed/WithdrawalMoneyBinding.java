/*
 * Binds the views of the fragment_withdrawal_money layout, including a CustomKeyboardView. inflate
 * builds the layout unattached, adds it to the parent only when asked, and passes the root to
 * bind. bind looks up eight required views by id in a fixed order and builds the binding, or
 * throws with the name of the first id it cannot find. bind casts the root to ConstraintLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;
import com.dorbero.invest.utils.customviews.CustomKeyboardView;

public final class WithdrawalMoneyBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView balanceView;
    public final EditText editTextSum;
    /**
     * amountInput is set to the same EditText as editTextSum, so the two fields are one view under
     * two names.
     */
    public final EditText amountInput;
    public final CustomKeyboardView customKeyboardViewInstructionWithdrawal;
    public final TextView placeTypeView;
    public final TextView currencyView;
    public final TextView recipientView;
    public final Button maxButton;
    public final Button buttonConfirm;

    /**
     * Private, so a binding comes only from bind, after each view has been found.
     */
    private WithdrawalMoneyBinding(ConstraintLayout rootView, TextView balanceView, EditText editTextSum, CustomKeyboardView customKeyboardViewInstructionWithdrawal, TextView placeTypeView, TextView currencyView, TextView recipientView, Button maxButton, Button buttonConfirm) {
        this.rootView = rootView;
        this.placeTypeView = placeTypeView;
        this.currencyView = currencyView;
        this.recipientView = recipientView;
        this.maxButton = maxButton;
        this.buttonConfirm = buttonConfirm;
        this.balanceView = balanceView;
        this.editTextSum = editTextSum;
        this.amountInput = editTextSum;
        this.customKeyboardViewInstructionWithdrawal = customKeyboardViewInstructionWithdrawal;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static WithdrawalMoneyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false here so that the returned view is the layout's root, not the parent. A
        // true attachToParent with a null parent throws on addView.
        View root = inflater.inflate(R.layout.fragment_withdrawal_money, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WithdrawalMoneyBinding bind(View rootView) {
        // id keeps the id currently being looked up, which is what the error reports after a
        // break.
        int id;
        // Any failed lookup leaves this labelled block and falls through to the throw; only when
        // all eight views exist does the return run.
        missingId: {
            id = R.id.balanceView;
            TextView balanceView = ViewBindings.findChildViewById(rootView, id);
            if (balanceView == null) {
                break missingId;
            }
            id = R.id.editTextSum;
            EditText editTextSum = ViewBindings.findChildViewById(rootView, id);
            if (editTextSum == null) {
                break missingId;
            }
            // The custom keyboard is required like the plain views, so a layout without it fails
            // bind just as a missing text field would.
            id = R.id.customKeyboardViewInstructionWithdrawal;
            CustomKeyboardView customKeyboardViewInstructionWithdrawal = ViewBindings.findChildViewById(rootView, id);
            if (customKeyboardViewInstructionWithdrawal == null) {
                break missingId;
            }
            id = R.id.placeTypeView;
            TextView placeTypeView = ViewBindings.findChildViewById(rootView, id);
            if (placeTypeView == null) {
                break missingId;
            }
            id = R.id.currencyView;
            TextView currencyView = ViewBindings.findChildViewById(rootView, id);
            if (currencyView == null) {
                break missingId;
            }
            id = R.id.recipientView;
            TextView recipientView = ViewBindings.findChildViewById(rootView, id);
            if (recipientView == null) {
                break missingId;
            }
            id = R.id.maxButton;
            Button maxButton = ViewBindings.findChildViewById(rootView, id);
            if (maxButton == null) {
                break missingId;
            }
            id = R.id.buttonConfirm;
            Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
            if (buttonConfirm == null) {
                break missingId;
            }
            // A root that is not a ConstraintLayout throws ClassCastException here, even after
            // every lookup has succeeded.
            return new WithdrawalMoneyBinding((ConstraintLayout) rootView, balanceView, editTextSum, customKeyboardViewInstructionWithdrawal, placeTypeView, currencyView, recipientView, maxButton, buttonConfirm);
        }
        // For example, a layout without recipientView ends here with id still set to that id, so
        // the message names recipientView's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
