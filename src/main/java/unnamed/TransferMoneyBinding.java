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

public final class TransferMoneyBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView writeOffPlace;
    public final EditText editTextSum;
    public final EditText sumInput;
    public final EditText amountInput;

    private TransferMoneyBinding(ConstraintLayout rootView, TextView writeOffPlace, EditText editTextSum) {
        this.rootView = rootView;
        this.writeOffPlace = writeOffPlace;
        this.editTextSum = editTextSum;
        this.sumInput = editTextSum;
        this.amountInput = editTextSum;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static TransferMoneyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_transfer_money, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TransferMoneyBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.writeOffPlace;
            TextView writeOffPlace = ViewBindings.findChildViewById(rootView, id);
            if (writeOffPlace == null) {
                break missingId;
            }
            id = R.id.editTextSum;
            EditText editTextSum = ViewBindings.findChildViewById(rootView, id);
            if (editTextSum == null) {
                break missingId;
            }
            return new TransferMoneyBinding((ConstraintLayout) rootView, writeOffPlace, editTextSum);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
