/*
 * Binds the fragment_new_order_valut layout: a ConstraintLayout root holding a scrollable form for
 * order type, lot count, sum, rate, account and commission, plus buy and confirm buttons, a
 * CustomKeyboardView and two constraint Groups. inflate builds the view tree and hands it to bind,
 * which looks up each of the 28 child views by ID in a fixed order and fails on the first one
 * absent. Only a fully resolved set reaches the private constructor, so every public field is
 * non-null once an instance exists. Callers reach the views through these final fields and the
 * root through getRoot.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;
import com.dorbero.invest.utils.customviews.CustomKeyboardView;

public final class FragmentNewOrderValutBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final NestedScrollView scrollView;
    public final LinearLayout contentLayout;
    public final TextView tvNavBarTitle;
    public final TextView tvScreenTitle;
    public final LinearLayout layoutOrderType;
    public final TextView tvOrderType;
    public final ImageView orderTypeArrow;
    public final EditText countLotValue;
    public final ImageButton countLotClearButton;
    public final TextView tvLotSize;
    public final TextView availableCountLot;
    public final EditText editXSum;
    public final TextView tvCurrency;
    public final ImageButton sumClearButton;
    /**
     * Typed as plain View, so only View methods are available here without casting to the widget
     * the layout actually uses.
     */
    public final View availableSum;
    public final TextView tvRateTitle;
    public final EditText editRate;
    public final ImageButton rateClearButton;
    public final TextView prevRateValue;
    public final ImageButton prevRateInfoButton;
    public final TextView accountValue;
    public final TextView commissionValue;
    public final ImageButton commissionDisclaimerButton;
    /**
     * Also a plain View rather than a Button; click listeners still work because
     * setOnClickListener is defined on View.
     */
    public final View btnBuy;
    public final Button btnConfirm;
    public final CustomKeyboardView customKeyboardViewNewOrderFragment;
    /**
     * A ConstraintLayout Group: setting its visibility changes every view it references in the
     * layout, so those views can be shown or hidden together.
     */
    public final Group groupRate;
    public final Group groupPrevRate;

    /**
     * Private, so instances come only from bind, which passes views it has already checked for
     * null.
     */
    private FragmentNewOrderValutBinding(ConstraintLayout rootView, NestedScrollView scrollView, LinearLayout contentLayout, TextView tvNavBarTitle, TextView tvScreenTitle, LinearLayout layoutOrderType, TextView tvOrderType, ImageView orderTypeArrow, EditText countLotValue, ImageButton countLotClearButton, TextView tvLotSize, TextView availableCountLot, EditText editXSum, TextView tvCurrency, ImageButton sumClearButton, View availableSum, TextView tvRateTitle, EditText editRate, ImageButton rateClearButton, TextView prevRateValue, ImageButton prevRateInfoButton, TextView accountValue, TextView commissionValue, ImageButton commissionDisclaimerButton, View btnBuy, Button btnConfirm, CustomKeyboardView customKeyboardViewNewOrderFragment, Group groupRate, Group groupPrevRate) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.contentLayout = contentLayout;
        this.tvNavBarTitle = tvNavBarTitle;
        this.tvScreenTitle = tvScreenTitle;
        this.layoutOrderType = layoutOrderType;
        this.tvOrderType = tvOrderType;
        this.orderTypeArrow = orderTypeArrow;
        this.countLotValue = countLotValue;
        this.countLotClearButton = countLotClearButton;
        this.tvLotSize = tvLotSize;
        this.availableCountLot = availableCountLot;
        this.editXSum = editXSum;
        this.tvCurrency = tvCurrency;
        this.sumClearButton = sumClearButton;
        this.availableSum = availableSum;
        this.tvRateTitle = tvRateTitle;
        this.editRate = editRate;
        this.rateClearButton = rateClearButton;
        this.prevRateValue = prevRateValue;
        this.prevRateInfoButton = prevRateInfoButton;
        this.accountValue = accountValue;
        this.commissionValue = commissionValue;
        this.commissionDisclaimerButton = commissionDisclaimerButton;
        this.btnBuy = btnBuy;
        this.btnConfirm = btnConfirm;
        this.customKeyboardViewNewOrderFragment = customKeyboardViewNewOrderFragment;
        this.groupRate = groupRate;
        this.groupPrevRate = groupPrevRate;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false so the inflater builds layout params from parent without
     * adding the view; attachment happens below only when requested.
     */
    public static FragmentNewOrderValutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_new_order_valut, parent, false);
        if (attachToParent) {
            // Added after inflation so bind receives the same root either way; with attachToParent
            // true a null parent throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves each required view with ViewBindings.findChildViewById, which searches below
     * rootView, and returns a binding only when all 28 are found. rootView must be a
     * ConstraintLayout or the cast in the final constructor call throws ClassCastException.
     */
    public static FragmentNewOrderValutBinding bind(View rootView) {
        // Holds the ID being looked up at each step, so the failure path can name exactly the view
        // that was not found.
        int id;
        // Labeled block: any break jumps past the return to the error path, and the block can only
        // be left normally through its return.
        missingId: {
            // The lookup order decides which ID is reported when several are absent: if both
            // scrollView and groupPrevRate are missing, only scrollView is named.
            id = R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            // findChildViewById returns null when no descendant carries the ID.
            if (scrollView == null) {
                break missingId;
            }
            id = R.id.contentLayout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = R.id.tvNavBarTitle;
            TextView tvNavBarTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvNavBarTitle == null) {
                break missingId;
            }
            id = R.id.tvScreenTitle;
            TextView tvScreenTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvScreenTitle == null) {
                break missingId;
            }
            id = R.id.layoutOrderType;
            LinearLayout layoutOrderType = ViewBindings.findChildViewById(rootView, id);
            if (layoutOrderType == null) {
                break missingId;
            }
            id = R.id.tvOrderType;
            TextView tvOrderType = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderType == null) {
                break missingId;
            }
            id = R.id.orderTypeArrow;
            ImageView orderTypeArrow = ViewBindings.findChildViewById(rootView, id);
            if (orderTypeArrow == null) {
                break missingId;
            }
            id = R.id.countLotValue;
            EditText countLotValue = ViewBindings.findChildViewById(rootView, id);
            if (countLotValue == null) {
                break missingId;
            }
            id = R.id.countLotClearButton;
            ImageButton countLotClearButton = ViewBindings.findChildViewById(rootView, id);
            if (countLotClearButton == null) {
                break missingId;
            }
            id = R.id.tvLotSize;
            TextView tvLotSize = ViewBindings.findChildViewById(rootView, id);
            if (tvLotSize == null) {
                break missingId;
            }
            id = R.id.availableCountLot;
            TextView availableCountLot = ViewBindings.findChildViewById(rootView, id);
            if (availableCountLot == null) {
                break missingId;
            }
            id = R.id.editXSum;
            EditText editXSum = ViewBindings.findChildViewById(rootView, id);
            if (editXSum == null) {
                break missingId;
            }
            id = R.id.tvCurrency;
            TextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrency == null) {
                break missingId;
            }
            id = R.id.sumClearButton;
            ImageButton sumClearButton = ViewBindings.findChildViewById(rootView, id);
            if (sumClearButton == null) {
                break missingId;
            }
            id = R.id.availableSum;
            // Looked up as a plain View, so a widget of any type with this ID passes the check.
            View availableSum = ViewBindings.findChildViewById(rootView, id);
            if (availableSum == null) {
                break missingId;
            }
            id = R.id.tvRateTitle;
            TextView tvRateTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvRateTitle == null) {
                break missingId;
            }
            id = R.id.editRate;
            EditText editRate = ViewBindings.findChildViewById(rootView, id);
            if (editRate == null) {
                break missingId;
            }
            id = R.id.rateClearButton;
            ImageButton rateClearButton = ViewBindings.findChildViewById(rootView, id);
            if (rateClearButton == null) {
                break missingId;
            }
            id = R.id.prevRateValue;
            TextView prevRateValue = ViewBindings.findChildViewById(rootView, id);
            if (prevRateValue == null) {
                break missingId;
            }
            id = R.id.prevRateInfoButton;
            ImageButton prevRateInfoButton = ViewBindings.findChildViewById(rootView, id);
            if (prevRateInfoButton == null) {
                break missingId;
            }
            id = R.id.accountValue;
            TextView accountValue = ViewBindings.findChildViewById(rootView, id);
            if (accountValue == null) {
                break missingId;
            }
            id = R.id.commissionValue;
            TextView commissionValue = ViewBindings.findChildViewById(rootView, id);
            if (commissionValue == null) {
                break missingId;
            }
            id = R.id.commissionDisclaimerButton;
            ImageButton commissionDisclaimerButton = ViewBindings.findChildViewById(rootView, id);
            if (commissionDisclaimerButton == null) {
                break missingId;
            }
            id = R.id.btnBuy;
            View btnBuy = ViewBindings.findChildViewById(rootView, id);
            if (btnBuy == null) {
                break missingId;
            }
            id = R.id.btnConfirm;
            Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }
            id = R.id.customKeyboardViewNewOrderFragment;
            CustomKeyboardView customKeyboardViewNewOrderFragment = ViewBindings.findChildViewById(rootView, id);
            if (customKeyboardViewNewOrderFragment == null) {
                break missingId;
            }
            id = R.id.groupRate;
            // Groups are found by ID like ordinary views, since Group is itself a View subclass.
            Group groupRate = ViewBindings.findChildViewById(rootView, id);
            if (groupRate == null) {
                break missingId;
            }
            id = R.id.groupPrevRate;
            Group groupPrevRate = ViewBindings.findChildViewById(rootView, id);
            if (groupPrevRate == null) {
                break missingId;
            }
            // Reached only after all 28 checks pass; the cast assumes the layout root is a
            // ConstraintLayout.
            return new FragmentNewOrderValutBinding((ConstraintLayout) rootView, scrollView, contentLayout, tvNavBarTitle, tvScreenTitle, layoutOrderType, tvOrderType, orderTypeArrow, countLotValue, countLotClearButton, tvLotSize, availableCountLot, editXSum, tvCurrency, sumClearButton, availableSum, tvRateTitle, editRate, rateClearButton, prevRateValue, prevRateInfoButton, accountValue, commissionValue, commissionDisclaimerButton, btnBuy, btnConfirm, customKeyboardViewNewOrderFragment, groupRate, groupPrevRate);
        }
        // getResourceName turns the numeric ID left in id into its package:type/entry name for the
        // message; it throws Resources.NotFoundException if the ID has no resource.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view ends in NullPointerException instead of a partial binding, so callers
        // never see a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
