/*
 * Gives typed access to the order confirmation screen of the fragment_new_order_confirm layout. It
 * covers title and value text views for the order's fields, thin divider views, a volume row, a
 * confirm button, a nested error-layout binding, and ConstraintLayout groups that let whole
 * sections be shown or hidden together. inflate creates the layout and passes its root to bind.
 * bind resolves every listed id in a fixed order and builds the binding through the private
 * constructor, or throws naming the first missing id. All fields are final, so a binding keeps
 * referring to the same views for its lifetime.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class FragmentNewOrderConfirmBinding implements ViewBinding {
    /**
     * Public here as well as returned by getRoot, so callers can reach the ConstraintLayout either
     * way.
     */
    public final ConstraintLayout rootView;
    public final TextView textViewOperation;
    /**
     * Many rows come as a title view plus a value view, for example textViewPriceTitle with
     * textViewPrice. Hiding a row means handling both views, or the group that covers them.
     */
    public final TextView textViewTypeTitle;
    public final TextView textViewType;
    public final TextView textViewInstrument;
    public final TextView textViewInstrumentText;
    public final TextView textViewTicker;
    public final TextView textViewMIC;
    public final TextView textViewSCodeTitle;
    public final TextView textViewSCodeValue;
    public final TextView textViewPriceTitle;
    public final TextView textViewPrice;
    public final TextView textViewQuantityTitle;
    public final TextView textViewQuantity;
    public final TextView textViewSumTitle;
    public final TextView textViewSum;
    public final TextView textViewTotalTitle;
    public final TextView textViewTotal;
    public final TextView textViewCommission;
    public final TextView textViewCommissionDescription;
    public final TextView textViewCurrencyTitle;
    public final TextView textViewCurrency;
    /**
     * The txt-prefixed views such as txtDate, txtReturnDate and txtIncome sit next to
     * textView-prefixed value views with matching names, such as textViewDate.
     */
    public final TextView txtDate;
    public final TextView textViewDate;
    public final TextView txtReturnDate;
    public final TextView textViewReturnDate;
    public final TextView txtIncome;
    public final TextView textViewIncome;
    public final TextView textViewCouponRateValue;
    public final TextView textViewExpirationDateValue;
    /**
     * Title and value for the volume row; the row's container is volumeLayout below.
     */
    public final TextView volumeTitle;
    public final TextView textViewVolume;
    /**
     * Label and value views for order parameters such as activation price, stop limit, spread,
     * offset, order type, placement and yield.
     */
    public final TextView txtActivationPriceType;
    public final TextView txtActivationPriceValue;
    public final TextView txtStopLimitValue;
    public final TextView txtSpreadValue;
    public final TextView txtOffsetValue;
    public final TextView txtLabelOrderType;
    public final TextView txtLabelValueOrderType;
    public final TextView txtPlacement;
    public final TextView txtPlacementValue;
    public final TextView txtYield;
    public final TextView txtYieldValue;
    public final TextView txtReviewTitle;
    /**
     * Dividers are held as plain View, so any view class with these ids satisfies bind.
     */
    public final View dividerPlacement;
    public final View dividerType;
    public final View dividerInstrument;
    public final View dividerCurrency;
    public final View dividerPrice;
    public final View dividerSum;
    public final View dividerTotal;
    public final View dividerDate;
    public final View dividerReturnDate;
    public final View dividerYield;
    public final View dividerIncome;
    public final View dividerOrderType;
    /**
     * The container of the volume row; bind casts the view with this id to LinearLayout.
     */
    public final LinearLayout volumeLayout;
    public final Button buttonConfirm;
    /**
     * Not looked up separately: the constructor assigns it the same Button as buttonConfirm, so
     * both fields always refer to one view.
     */
    public final Button confirmButton;
    /**
     * A nested binding built from the errorLayout child, not the raw child view itself.
     */
    public final LayoutErrorBinding errorLayout;
    /**
     * ConstraintLayout Group helpers: setting a group's visibility applies it to every view the
     * group references, so one call shows or hides a section.
     */
    public final Group groupOperation;
    public final Group groupPrice;
    public final Group groupSum;
    public final Group groupTotal;
    public final Group groupCommission;
    public final Group groupStatus;
    public final Group groupStopLimit;
    public final Group groupActivationPrice;
    public final Group groupExpirationDate;
    public final Group groupCouponRate;

    /**
     * Arguments are positional and most share the type TextView or View, so a swap in the call
     * from bind would still compile but put views in the wrong fields. The order here must match
     * the order in that call.
     */
    private FragmentNewOrderConfirmBinding(ConstraintLayout rootView, TextView textViewOperation, TextView textViewTypeTitle, TextView textViewType, TextView textViewInstrument, TextView textViewInstrumentText, TextView textViewTicker, TextView textViewMIC, TextView textViewSCodeTitle, TextView textViewSCodeValue, TextView textViewPriceTitle, TextView textViewPrice, TextView textViewQuantityTitle, TextView textViewQuantity, TextView textViewSumTitle, TextView textViewSum, TextView textViewTotalTitle, TextView textViewTotal, TextView textViewCommission, TextView textViewCommissionDescription, TextView textViewCurrencyTitle, TextView textViewCurrency, TextView txtDate, TextView textViewDate, TextView txtReturnDate, TextView textViewReturnDate, TextView txtIncome, TextView textViewIncome, TextView textViewCouponRateValue, TextView textViewExpirationDateValue, TextView volumeTitle, TextView textViewVolume, TextView txtActivationPriceType, TextView txtActivationPriceValue, TextView txtStopLimitValue, TextView txtSpreadValue, TextView txtOffsetValue, TextView txtLabelOrderType, TextView txtLabelValueOrderType, TextView txtPlacement, TextView txtPlacementValue, TextView txtYield, TextView txtYieldValue, TextView txtReviewTitle, View dividerPlacement, View dividerType, View dividerInstrument, View dividerCurrency, View dividerPrice, View dividerSum, View dividerTotal, View dividerDate, View dividerReturnDate, View dividerYield, View dividerIncome, View dividerOrderType, LinearLayout volumeLayout, Button buttonConfirm, LayoutErrorBinding errorLayout, Group groupOperation, Group groupPrice, Group groupSum, Group groupTotal, Group groupCommission, Group groupStatus, Group groupStopLimit, Group groupActivationPrice, Group groupExpirationDate, Group groupCouponRate) {
        this.rootView = rootView;
        this.textViewOperation = textViewOperation;
        this.textViewTypeTitle = textViewTypeTitle;
        this.textViewType = textViewType;
        this.textViewInstrument = textViewInstrument;
        this.textViewInstrumentText = textViewInstrumentText;
        this.textViewTicker = textViewTicker;
        this.textViewMIC = textViewMIC;
        this.textViewSCodeTitle = textViewSCodeTitle;
        this.textViewSCodeValue = textViewSCodeValue;
        this.textViewPriceTitle = textViewPriceTitle;
        this.textViewPrice = textViewPrice;
        this.textViewQuantityTitle = textViewQuantityTitle;
        this.textViewQuantity = textViewQuantity;
        this.textViewSumTitle = textViewSumTitle;
        this.textViewSum = textViewSum;
        this.textViewTotalTitle = textViewTotalTitle;
        this.textViewTotal = textViewTotal;
        this.textViewCommission = textViewCommission;
        this.textViewCommissionDescription = textViewCommissionDescription;
        this.textViewCurrencyTitle = textViewCurrencyTitle;
        this.textViewCurrency = textViewCurrency;
        this.txtDate = txtDate;
        this.textViewDate = textViewDate;
        this.txtReturnDate = txtReturnDate;
        this.textViewReturnDate = textViewReturnDate;
        this.txtIncome = txtIncome;
        this.textViewIncome = textViewIncome;
        this.textViewCouponRateValue = textViewCouponRateValue;
        this.textViewExpirationDateValue = textViewExpirationDateValue;
        this.volumeTitle = volumeTitle;
        this.textViewVolume = textViewVolume;
        this.txtActivationPriceType = txtActivationPriceType;
        this.txtActivationPriceValue = txtActivationPriceValue;
        this.txtStopLimitValue = txtStopLimitValue;
        this.txtSpreadValue = txtSpreadValue;
        this.txtOffsetValue = txtOffsetValue;
        this.txtLabelOrderType = txtLabelOrderType;
        this.txtLabelValueOrderType = txtLabelValueOrderType;
        this.txtPlacement = txtPlacement;
        this.txtPlacementValue = txtPlacementValue;
        this.txtYield = txtYield;
        this.txtYieldValue = txtYieldValue;
        this.txtReviewTitle = txtReviewTitle;
        this.dividerPlacement = dividerPlacement;
        this.dividerType = dividerType;
        this.dividerInstrument = dividerInstrument;
        this.dividerCurrency = dividerCurrency;
        this.dividerPrice = dividerPrice;
        this.dividerSum = dividerSum;
        this.dividerTotal = dividerTotal;
        this.dividerDate = dividerDate;
        this.dividerReturnDate = dividerReturnDate;
        this.dividerYield = dividerYield;
        this.dividerIncome = dividerIncome;
        this.dividerOrderType = dividerOrderType;
        this.volumeLayout = volumeLayout;
        this.buttonConfirm = buttonConfirm;
        // Aliases buttonConfirm; the constructor takes no separate parameter for this field.
        this.confirmButton = buttonConfirm;
        this.errorLayout = errorLayout;
        this.groupOperation = groupOperation;
        this.groupPrice = groupPrice;
        this.groupSum = groupSum;
        this.groupTotal = groupTotal;
        this.groupCommission = groupCommission;
        this.groupStatus = groupStatus;
        this.groupStopLimit = groupStopLimit;
        this.groupActivationPrice = groupActivationPrice;
        this.groupExpirationDate = groupExpirationDate;
        this.groupCouponRate = groupCouponRate;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false so parent supplies only layout params, then adds the view
     * manually if attachToParent is true; parent must be non-null in that case.
     */
    public static FragmentNewOrderConfirmBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_new_order_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves the views in a fixed order and builds the binding only when none is missing. A null
     * parameter is not expected, since rootView is dereferenced both by the lookups and on the
     * error path.
     */
    public static FragmentNewOrderConfirmBinding bind(View rootView) {
        // Updated before each lookup, so when a break happens it holds the id of the view that was
        // not found.
        int id;
        // Any break in this labeled block skips straight to the throw, so the return at the end
        // runs only when every lookup succeeded.
        missingId: {
            // The lookup order sets which id is reported when several are missing: the earliest in
            // this sequence wins.
            id = R.id.textViewOperation;
            // findChildViewById infers the target type from the assignment, so a view with this id
            // but another class throws ClassCastException instead of producing the missing-view
            // message.
            TextView textViewOperation = ViewBindings.findChildViewById(rootView, id);
            if (textViewOperation == null) {
                break missingId;
            }
            id = R.id.textViewTypeTitle;
            TextView textViewTypeTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewTypeTitle == null) {
                break missingId;
            }
            id = R.id.textViewType;
            TextView textViewType = ViewBindings.findChildViewById(rootView, id);
            if (textViewType == null) {
                break missingId;
            }
            id = R.id.textViewInstrument;
            TextView textViewInstrument = ViewBindings.findChildViewById(rootView, id);
            if (textViewInstrument == null) {
                break missingId;
            }
            id = R.id.textViewInstrumentText;
            TextView textViewInstrumentText = ViewBindings.findChildViewById(rootView, id);
            if (textViewInstrumentText == null) {
                break missingId;
            }
            id = R.id.textViewTicker;
            TextView textViewTicker = ViewBindings.findChildViewById(rootView, id);
            if (textViewTicker == null) {
                break missingId;
            }
            id = R.id.textViewMIC;
            TextView textViewMIC = ViewBindings.findChildViewById(rootView, id);
            if (textViewMIC == null) {
                break missingId;
            }
            id = R.id.textViewSCodeTitle;
            TextView textViewSCodeTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewSCodeTitle == null) {
                break missingId;
            }
            id = R.id.textViewSCodeValue;
            TextView textViewSCodeValue = ViewBindings.findChildViewById(rootView, id);
            if (textViewSCodeValue == null) {
                break missingId;
            }
            id = R.id.textViewPriceTitle;
            TextView textViewPriceTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewPriceTitle == null) {
                break missingId;
            }
            id = R.id.textViewPrice;
            TextView textViewPrice = ViewBindings.findChildViewById(rootView, id);
            if (textViewPrice == null) {
                break missingId;
            }
            id = R.id.textViewQuantityTitle;
            TextView textViewQuantityTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewQuantityTitle == null) {
                break missingId;
            }
            id = R.id.textViewQuantity;
            TextView textViewQuantity = ViewBindings.findChildViewById(rootView, id);
            if (textViewQuantity == null) {
                break missingId;
            }
            id = R.id.textViewSumTitle;
            TextView textViewSumTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewSumTitle == null) {
                break missingId;
            }
            id = R.id.textViewSum;
            TextView textViewSum = ViewBindings.findChildViewById(rootView, id);
            if (textViewSum == null) {
                break missingId;
            }
            id = R.id.textViewTotalTitle;
            TextView textViewTotalTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewTotalTitle == null) {
                break missingId;
            }
            id = R.id.textViewTotal;
            TextView textViewTotal = ViewBindings.findChildViewById(rootView, id);
            if (textViewTotal == null) {
                break missingId;
            }
            id = R.id.textViewCommission;
            TextView textViewCommission = ViewBindings.findChildViewById(rootView, id);
            if (textViewCommission == null) {
                break missingId;
            }
            id = R.id.textViewCommissionDescription;
            TextView textViewCommissionDescription = ViewBindings.findChildViewById(rootView, id);
            if (textViewCommissionDescription == null) {
                break missingId;
            }
            id = R.id.textViewCurrencyTitle;
            TextView textViewCurrencyTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewCurrencyTitle == null) {
                break missingId;
            }
            id = R.id.textViewCurrency;
            TextView textViewCurrency = ViewBindings.findChildViewById(rootView, id);
            if (textViewCurrency == null) {
                break missingId;
            }
            // Example: if every view up to textViewCurrency is found but txtDate is not, the break
            // leaves id equal to R.id.txtDate and the message ends with its resource name.
            id = R.id.txtDate;
            TextView txtDate = ViewBindings.findChildViewById(rootView, id);
            if (txtDate == null) {
                break missingId;
            }
            id = R.id.textViewDate;
            TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
            if (textViewDate == null) {
                break missingId;
            }
            id = R.id.txtReturnDate;
            TextView txtReturnDate = ViewBindings.findChildViewById(rootView, id);
            if (txtReturnDate == null) {
                break missingId;
            }
            id = R.id.textViewReturnDate;
            TextView textViewReturnDate = ViewBindings.findChildViewById(rootView, id);
            if (textViewReturnDate == null) {
                break missingId;
            }
            id = R.id.txtIncome;
            TextView txtIncome = ViewBindings.findChildViewById(rootView, id);
            if (txtIncome == null) {
                break missingId;
            }
            id = R.id.textViewIncome;
            TextView textViewIncome = ViewBindings.findChildViewById(rootView, id);
            if (textViewIncome == null) {
                break missingId;
            }
            id = R.id.textViewCouponRateValue;
            TextView textViewCouponRateValue = ViewBindings.findChildViewById(rootView, id);
            if (textViewCouponRateValue == null) {
                break missingId;
            }
            id = R.id.textViewExpirationDateValue;
            TextView textViewExpirationDateValue = ViewBindings.findChildViewById(rootView, id);
            if (textViewExpirationDateValue == null) {
                break missingId;
            }
            id = R.id.volumeTitle;
            TextView volumeTitle = ViewBindings.findChildViewById(rootView, id);
            if (volumeTitle == null) {
                break missingId;
            }
            id = R.id.textViewVolume;
            TextView textViewVolume = ViewBindings.findChildViewById(rootView, id);
            if (textViewVolume == null) {
                break missingId;
            }
            id = R.id.txtActivationPriceType;
            TextView txtActivationPriceType = ViewBindings.findChildViewById(rootView, id);
            if (txtActivationPriceType == null) {
                break missingId;
            }
            id = R.id.txtActivationPriceValue;
            TextView txtActivationPriceValue = ViewBindings.findChildViewById(rootView, id);
            if (txtActivationPriceValue == null) {
                break missingId;
            }
            id = R.id.txtStopLimitValue;
            TextView txtStopLimitValue = ViewBindings.findChildViewById(rootView, id);
            if (txtStopLimitValue == null) {
                break missingId;
            }
            id = R.id.txtSpreadValue;
            TextView txtSpreadValue = ViewBindings.findChildViewById(rootView, id);
            if (txtSpreadValue == null) {
                break missingId;
            }
            id = R.id.txtOffsetValue;
            TextView txtOffsetValue = ViewBindings.findChildViewById(rootView, id);
            if (txtOffsetValue == null) {
                break missingId;
            }
            id = R.id.txtLabelOrderType;
            TextView txtLabelOrderType = ViewBindings.findChildViewById(rootView, id);
            if (txtLabelOrderType == null) {
                break missingId;
            }
            id = R.id.txtLabelValueOrderType;
            TextView txtLabelValueOrderType = ViewBindings.findChildViewById(rootView, id);
            if (txtLabelValueOrderType == null) {
                break missingId;
            }
            id = R.id.txtPlacement;
            TextView txtPlacement = ViewBindings.findChildViewById(rootView, id);
            if (txtPlacement == null) {
                break missingId;
            }
            id = R.id.txtPlacementValue;
            TextView txtPlacementValue = ViewBindings.findChildViewById(rootView, id);
            if (txtPlacementValue == null) {
                break missingId;
            }
            id = R.id.txtYield;
            TextView txtYield = ViewBindings.findChildViewById(rootView, id);
            if (txtYield == null) {
                break missingId;
            }
            id = R.id.txtYieldValue;
            TextView txtYieldValue = ViewBindings.findChildViewById(rootView, id);
            if (txtYieldValue == null) {
                break missingId;
            }
            id = R.id.txtReviewTitle;
            TextView txtReviewTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtReviewTitle == null) {
                break missingId;
            }
            // Dividers are declared as View, so this cast cannot fail for any view class; only a
            // missing id stops bind here.
            id = R.id.dividerPlacement;
            View dividerPlacement = ViewBindings.findChildViewById(rootView, id);
            if (dividerPlacement == null) {
                break missingId;
            }
            id = R.id.dividerType;
            View dividerType = ViewBindings.findChildViewById(rootView, id);
            if (dividerType == null) {
                break missingId;
            }
            id = R.id.dividerInstrument;
            View dividerInstrument = ViewBindings.findChildViewById(rootView, id);
            if (dividerInstrument == null) {
                break missingId;
            }
            id = R.id.dividerCurrency;
            View dividerCurrency = ViewBindings.findChildViewById(rootView, id);
            if (dividerCurrency == null) {
                break missingId;
            }
            id = R.id.dividerPrice;
            View dividerPrice = ViewBindings.findChildViewById(rootView, id);
            if (dividerPrice == null) {
                break missingId;
            }
            id = R.id.dividerSum;
            View dividerSum = ViewBindings.findChildViewById(rootView, id);
            if (dividerSum == null) {
                break missingId;
            }
            id = R.id.dividerTotal;
            View dividerTotal = ViewBindings.findChildViewById(rootView, id);
            if (dividerTotal == null) {
                break missingId;
            }
            id = R.id.dividerDate;
            View dividerDate = ViewBindings.findChildViewById(rootView, id);
            if (dividerDate == null) {
                break missingId;
            }
            id = R.id.dividerReturnDate;
            View dividerReturnDate = ViewBindings.findChildViewById(rootView, id);
            if (dividerReturnDate == null) {
                break missingId;
            }
            id = R.id.dividerYield;
            View dividerYield = ViewBindings.findChildViewById(rootView, id);
            if (dividerYield == null) {
                break missingId;
            }
            id = R.id.dividerIncome;
            View dividerIncome = ViewBindings.findChildViewById(rootView, id);
            if (dividerIncome == null) {
                break missingId;
            }
            id = R.id.dividerOrderType;
            View dividerOrderType = ViewBindings.findChildViewById(rootView, id);
            if (dividerOrderType == null) {
                break missingId;
            }
            id = R.id.volumeLayout;
            // Cast to LinearLayout, so the view with this id must be a LinearLayout or one of its
            // subclasses.
            LinearLayout volumeLayout = ViewBindings.findChildViewById(rootView, id);
            if (volumeLayout == null) {
                break missingId;
            }
            id = R.id.buttonConfirm;
            // Only this one Button is looked up; the constructor stores it in both buttonConfirm
            // and confirmButton.
            Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
            if (buttonConfirm == null) {
                break missingId;
            }
            id = R.id.errorLayout;
            // Fetched as a plain View, because only the nested binding built from it is stored.
            View errorLayout = ViewBindings.findChildViewById(rootView, id);
            if (errorLayout == null) {
                break missingId;
            }
            // Runs only after the null check above. Any exception thrown by
            // LayoutErrorBinding.bind passes out of this method uncaught, because nothing here
            // handles it.
            LayoutErrorBinding binding_errorLayout = LayoutErrorBinding.bind(errorLayout);
            id = R.id.groupOperation;
            // Groups are looked up after the nested binding, so a missing group is reported only
            // when every view before it, including errorLayout, was found.
            Group groupOperation = ViewBindings.findChildViewById(rootView, id);
            if (groupOperation == null) {
                break missingId;
            }
            id = R.id.groupPrice;
            Group groupPrice = ViewBindings.findChildViewById(rootView, id);
            if (groupPrice == null) {
                break missingId;
            }
            id = R.id.groupSum;
            Group groupSum = ViewBindings.findChildViewById(rootView, id);
            if (groupSum == null) {
                break missingId;
            }
            id = R.id.groupTotal;
            Group groupTotal = ViewBindings.findChildViewById(rootView, id);
            if (groupTotal == null) {
                break missingId;
            }
            id = R.id.groupCommission;
            Group groupCommission = ViewBindings.findChildViewById(rootView, id);
            if (groupCommission == null) {
                break missingId;
            }
            id = R.id.groupStatus;
            Group groupStatus = ViewBindings.findChildViewById(rootView, id);
            if (groupStatus == null) {
                break missingId;
            }
            id = R.id.groupStopLimit;
            Group groupStopLimit = ViewBindings.findChildViewById(rootView, id);
            if (groupStopLimit == null) {
                break missingId;
            }
            id = R.id.groupActivationPrice;
            Group groupActivationPrice = ViewBindings.findChildViewById(rootView, id);
            if (groupActivationPrice == null) {
                break missingId;
            }
            id = R.id.groupExpirationDate;
            Group groupExpirationDate = ViewBindings.findChildViewById(rootView, id);
            if (groupExpirationDate == null) {
                break missingId;
            }
            id = R.id.groupCouponRate;
            Group groupCouponRate = ViewBindings.findChildViewById(rootView, id);
            if (groupCouponRate == null) {
                break missingId;
            }
            // The arguments follow the constructor's parameter order, and the nested binding goes
            // in where the errorLayout view was found. The root must be a ConstraintLayout, or
            // this cast throws ClassCastException.
            return new FragmentNewOrderConfirmBinding((ConstraintLayout) rootView, textViewOperation, textViewTypeTitle, textViewType, textViewInstrument, textViewInstrumentText, textViewTicker, textViewMIC, textViewSCodeTitle, textViewSCodeValue, textViewPriceTitle, textViewPrice, textViewQuantityTitle, textViewQuantity, textViewSumTitle, textViewSum, textViewTotalTitle, textViewTotal, textViewCommission, textViewCommissionDescription, textViewCurrencyTitle, textViewCurrency, txtDate, textViewDate, txtReturnDate, textViewReturnDate, txtIncome, textViewIncome, textViewCouponRateValue, textViewExpirationDateValue, volumeTitle, textViewVolume, txtActivationPriceType, txtActivationPriceValue, txtStopLimitValue, txtSpreadValue, txtOffsetValue, txtLabelOrderType, txtLabelValueOrderType, txtPlacement, txtPlacementValue, txtYield, txtYieldValue, txtReviewTitle, dividerPlacement, dividerType, dividerInstrument, dividerCurrency, dividerPrice, dividerSum, dividerTotal, dividerDate, dividerReturnDate, dividerYield, dividerIncome, dividerOrderType, volumeLayout, buttonConfirm, binding_errorLayout, groupOperation, groupPrice, groupSum, groupTotal, groupCommission, groupStatus, groupStopLimit, groupActivationPrice, groupExpirationDate, groupCouponRate);
        }
        // getResourceName maps the failing id to a package:type/entry name, so the message shows
        // the missing view's name, such as package:id/groupCouponRate if only the last group was
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
