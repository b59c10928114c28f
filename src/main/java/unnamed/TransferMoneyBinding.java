/*
 * Binds the views of the fragment_transfer_money layout. inflate builds the layout unattached,
 * adds it to the parent only when asked, and hands the root to bind. bind looks up six required
 * views by id in a fixed order and builds the binding, or throws naming the first id it cannot
 * find. The root must be a ConstraintLayout, since bind casts it.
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

public final class TransferMoneyBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView writeOffPlace;
    public final EditText editTextSum;
    /**
     * sumInput and amountInput are not separate views: the constructor sets both to the same
     * EditText as editTextSum, so all three names reach one field.
     */
    public final EditText sumInput;
    public final EditText amountInput;
    public final TextView writeInPlace;
    public final TextView currencyView;
    public final Button maxButton;
    public final Button buttonConfirm;

    /**
     * Private, so a binding comes only from bind, which passes only views it has found.
     */
    private TransferMoneyBinding(ConstraintLayout rootView, TextView writeOffPlace, EditText editTextSum, TextView writeInPlace, TextView currencyView, Button maxButton, Button buttonConfirm) {
        this.rootView = rootView;
        this.writeInPlace = writeInPlace;
        this.currencyView = currencyView;
        this.maxButton = maxButton;
        this.buttonConfirm = buttonConfirm;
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
        // Inflating with attach set to false makes the call return the layout's own root rather
        // than the parent, and bind needs that root. When attachToParent is true, parent must not
        // be null.
        View root = inflater.inflate(R.layout.fragment_transfer_money, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TransferMoneyBinding bind(View rootView) {
        // id always holds the id being looked up, so after a break it names the view that was
        // missing.
        int id;
        // Each failed lookup breaks out of this labelled block to the throw below; only a full set
        // of views reaches the return.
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
            id = R.id.writeInPlace;
            TextView writeInPlace = ViewBindings.findChildViewById(rootView, id);
            if (writeInPlace == null) {
                break missingId;
            }
            id = R.id.currencyView;
            TextView currencyView = ViewBindings.findChildViewById(rootView, id);
            if (currencyView == null) {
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
            return new TransferMoneyBinding((ConstraintLayout) rootView, writeOffPlace, editTextSum, writeInPlace, currencyView, maxButton, buttonConfirm);
        }
        // getResourceName turns the numeric id into its full package, type and entry name, which
        // makes the error message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
