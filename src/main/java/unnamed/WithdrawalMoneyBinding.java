package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
    public final EditText amountInput;
    public final CustomKeyboardView customKeyboardViewInstructionWithdrawal;

    private WithdrawalMoneyBinding(ConstraintLayout rootView, TextView balanceView, EditText editTextSum, CustomKeyboardView customKeyboardViewInstructionWithdrawal) {
        this.rootView = rootView;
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
        View root = inflater.inflate(R.layout.fragment_withdrawal_money, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WithdrawalMoneyBinding bind(View rootView) {
        int id;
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
            id = R.id.customKeyboardViewInstructionWithdrawal;
            CustomKeyboardView customKeyboardViewInstructionWithdrawal = ViewBindings.findChildViewById(rootView, id);
            if (customKeyboardViewInstructionWithdrawal == null) {
                break missingId;
            }
            return new WithdrawalMoneyBinding((ConstraintLayout) rootView, balanceView, editTextSum, customKeyboardViewInstructionWithdrawal);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
