/*
 * Binds the views of the withdrawal confirmation layout to typed fields. inflate builds the layout
 * from R.layout.fragment_withdrawal_confirm, adds it to a parent if asked, and hands the root to
 * bind. bind looks up each child by id and calls the private constructor only after all seven are
 * found. A layout missing any of them yields an exception instead of a half-filled binding, so
 * every field of a built binding refers to a found view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class FragmentWithdrawalConfirmBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView ucodeView;
    public final TextView debitAccountView;
    public final TextView currencyView;
    public final TextView amountAccountView;
    public final TextView textViewSum;
    /**
     * Typed as plain View, so a widget of any class carrying this id passes the lookup.
     */
    public final View residentView;
    public final Button button;

    private FragmentWithdrawalConfirmBinding(LinearLayout rootView, TextView ucodeView, TextView debitAccountView, TextView currencyView, TextView amountAccountView, TextView textViewSum, View residentView, Button button) {
        this.rootView = rootView;
        this.ucodeView = ucodeView;
        this.debitAccountView = debitAccountView;
        this.currencyView = currencyView;
        this.amountAccountView = amountAccountView;
        this.textViewSum = textViewSum;
        this.residentView = residentView;
        this.button = button;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentWithdrawalConfirmBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the call returns the layout's own root rather than the parent,
        // which is what bind needs; attaching is done by hand below. A null parent with
        // attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.fragment_withdrawal_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentWithdrawalConfirmBinding bind(View rootView) {
        int id;
        // id always holds the id looked up last, so when a lookup returns null the break leaves it
        // naming that view. For example, a missing debitAccountView gives a message ending in
        // id/debitAccountView.
        missingId: {
            id = R.id.ucodeView;
            TextView ucodeView = ViewBindings.findChildViewById(rootView, id);
            if (ucodeView == null) {
                break missingId;
            }
            id = R.id.debitAccountView;
            TextView debitAccountView = ViewBindings.findChildViewById(rootView, id);
            if (debitAccountView == null) {
                break missingId;
            }
            id = R.id.currencyView;
            TextView currencyView = ViewBindings.findChildViewById(rootView, id);
            if (currencyView == null) {
                break missingId;
            }
            id = R.id.amountAccountView;
            TextView amountAccountView = ViewBindings.findChildViewById(rootView, id);
            if (amountAccountView == null) {
                break missingId;
            }
            id = R.id.textViewSum;
            TextView textViewSum = ViewBindings.findChildViewById(rootView, id);
            if (textViewSum == null) {
                break missingId;
            }
            id = R.id.residentView;
            View residentView = ViewBindings.findChildViewById(rootView, id);
            if (residentView == null) {
                break missingId;
            }
            id = R.id.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the layout root is not a LinearLayout.
            return new FragmentWithdrawalConfirmBinding((LinearLayout) rootView, ucodeView, debitAccountView, currencyView, amountAccountView, textViewSum, residentView, button);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
