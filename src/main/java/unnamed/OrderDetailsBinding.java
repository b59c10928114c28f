/*
 * Gives typed references to the views of the order_details layout, whose top element is a
 * ConstraintLayout holding text views, linear layouts, buttons, barriers and groups. inflate
 * builds the view tree from the layout resource and passes its root to bind. bind looks up each
 * child by id in a fixed order and only then calls the private constructor. A binding therefore
 * exists only when every listed view was found. The first absent id ends the lookup with a
 * NullPointerException that names that resource, and getRoot returns the root held as a
 * ConstraintLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

/**
 * The constructor is private, so instances come only from bind (directly or through inflate). Code
 * holding a binding can therefore treat every public field as non-null.
 */
public final class OrderDetailsBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot(). bind casts the view it receives to
     * ConstraintLayout, so the layout's top element has to be one.
     */
    private final ConstraintLayout rootView;
    public final TextView tvFullName;
    public final TextView tvCode;
    public final LinearLayout layoutCode;
    public final TextView tvOrderStatus;
    public final TextView tvStatus;
    public final LinearLayout layoutCancelReason;
    public final TextView tvCancelOrder;
    public final TextView tvOrderNumber;
    public final TextView tvOperationType;
    public final TextView tvFinInstType;
    public final TextView tvExecution;
    public final TextView tvTypePrice;
    public final LinearLayout amountLayoutInclude;
    public final TextView tvAmount;
    public final TextView tvSumInLotsTitle;
    public final TextView textViewPrice;
    public final TextView textViewStopPrice;
    public final TextView textViewExecuted;
    public final TextView textViewSum;
    public final TextView tvCommissionTitle;
    public final TextView textViewCommission;
    public final TextView tvTotalTitle;
    public final TextView textViewTotal;
    public final TextView textViewExpirationDateValue;
    public final TextView txtOffsetValue;
    public final TextView txtSpreadValue;
    public final TextView tvCouponInNominalPercent;
    public final TextView tvCurrencyType;
    public final TextView tvCurrencyAmountLabel;
    public final TextView tvCurrencyAmount;
    public final TextView tvCurrencySecondDirection;
    public final TextView tvCurrencyDate;
    public final TextView tvAccountName;
    public final TextView tvOrderAccountName;
    public final LinearLayout layoutOffer;
    public final TextView tvInfoMessage;
    /**
     * Barriers are ConstraintLayout helpers that take their position from the views they
     * reference. Each one found here must exist in the layout even though it draws nothing itself.
     */
    public final Barrier barrierCurrencyAmount;
    public final Barrier barrierCurrencyDate;
    public final Barrier barrierCurrencyType;
    public final LinearLayout activeTradeDetailsButtons;
    /**
     * Buttons are held as plain fields and no click listener is set on them here, so any reaction
     * to a tap has to be attached by the code that owns the binding.
     */
    public final Button buttonCancel;
    public final Button buttonChange;
    public final Button buttonConfirm;
    /**
     * A ConstraintLayout Group applies its visibility to every view whose id it references, so
     * setting one group to GONE hides a whole block at once. Which views each group covers is
     * defined in the layout, not in this class.
     */
    public final Group groupBalance;
    public final Group groupCancelReason;
    public final Group groupCommission;
    public final Group groupExecutedAmount;
    public final Group groupExpirationDate;
    public final Group groupNumber;
    public final Group groupPrice;
    public final Group groupStopPrice;
    public final Group groupTakeProfitParams;
    public final Group groupTotal;
    public final Group groupType;
    public final Group groupUpperBoundCouponRate;
    public final Group orderDateGroup;
    public final Group orderTypeGroup;

    /**
     * Only stores views that have already been found and does no checks of its own. Many
     * parameters share the type TextView, so the argument order in the call at the end of bind
     * must match this list exactly, or views would be silently bound to the wrong fields.
     */
    private OrderDetailsBinding(ConstraintLayout rootView, TextView tvFullName, TextView tvCode, LinearLayout layoutCode, TextView tvOrderStatus, TextView tvStatus, LinearLayout layoutCancelReason, TextView tvCancelOrder, TextView tvOrderNumber, TextView tvOperationType, TextView tvFinInstType, TextView tvExecution, TextView tvTypePrice, LinearLayout amountLayoutInclude, TextView tvAmount, TextView tvSumInLotsTitle, TextView textViewPrice, TextView textViewStopPrice, TextView textViewExecuted, TextView textViewSum, TextView tvCommissionTitle, TextView textViewCommission, TextView tvTotalTitle, TextView textViewTotal, TextView textViewExpirationDateValue, TextView txtOffsetValue, TextView txtSpreadValue, TextView tvCouponInNominalPercent, TextView tvCurrencyType, TextView tvCurrencyAmountLabel, TextView tvCurrencyAmount, TextView tvCurrencySecondDirection, TextView tvCurrencyDate, TextView tvAccountName, TextView tvOrderAccountName, LinearLayout layoutOffer, TextView tvInfoMessage, Barrier barrierCurrencyAmount, Barrier barrierCurrencyDate, Barrier barrierCurrencyType, LinearLayout activeTradeDetailsButtons, Button buttonCancel, Button buttonChange, Button buttonConfirm, Group groupBalance, Group groupCancelReason, Group groupCommission, Group groupExecutedAmount, Group groupExpirationDate, Group groupNumber, Group groupPrice, Group groupStopPrice, Group groupTakeProfitParams, Group groupTotal, Group groupType, Group groupUpperBoundCouponRate, Group orderDateGroup, Group orderTypeGroup) {
        this.rootView = rootView;
        this.tvFullName = tvFullName;
        this.tvCode = tvCode;
        this.layoutCode = layoutCode;
        this.tvOrderStatus = tvOrderStatus;
        this.tvStatus = tvStatus;
        this.layoutCancelReason = layoutCancelReason;
        this.tvCancelOrder = tvCancelOrder;
        this.tvOrderNumber = tvOrderNumber;
        this.tvOperationType = tvOperationType;
        this.tvFinInstType = tvFinInstType;
        this.tvExecution = tvExecution;
        this.tvTypePrice = tvTypePrice;
        this.amountLayoutInclude = amountLayoutInclude;
        this.tvAmount = tvAmount;
        this.tvSumInLotsTitle = tvSumInLotsTitle;
        this.textViewPrice = textViewPrice;
        this.textViewStopPrice = textViewStopPrice;
        this.textViewExecuted = textViewExecuted;
        this.textViewSum = textViewSum;
        this.tvCommissionTitle = tvCommissionTitle;
        this.textViewCommission = textViewCommission;
        this.tvTotalTitle = tvTotalTitle;
        this.textViewTotal = textViewTotal;
        this.textViewExpirationDateValue = textViewExpirationDateValue;
        this.txtOffsetValue = txtOffsetValue;
        this.txtSpreadValue = txtSpreadValue;
        this.tvCouponInNominalPercent = tvCouponInNominalPercent;
        this.tvCurrencyType = tvCurrencyType;
        this.tvCurrencyAmountLabel = tvCurrencyAmountLabel;
        this.tvCurrencyAmount = tvCurrencyAmount;
        this.tvCurrencySecondDirection = tvCurrencySecondDirection;
        this.tvCurrencyDate = tvCurrencyDate;
        this.tvAccountName = tvAccountName;
        this.tvOrderAccountName = tvOrderAccountName;
        this.layoutOffer = layoutOffer;
        this.tvInfoMessage = tvInfoMessage;
        this.barrierCurrencyAmount = barrierCurrencyAmount;
        this.barrierCurrencyDate = barrierCurrencyDate;
        this.barrierCurrencyType = barrierCurrencyType;
        this.activeTradeDetailsButtons = activeTradeDetailsButtons;
        this.buttonCancel = buttonCancel;
        this.buttonChange = buttonChange;
        this.buttonConfirm = buttonConfirm;
        this.groupBalance = groupBalance;
        this.groupCancelReason = groupCancelReason;
        this.groupCommission = groupCommission;
        this.groupExecutedAmount = groupExecutedAmount;
        this.groupExpirationDate = groupExpirationDate;
        this.groupNumber = groupNumber;
        this.groupPrice = groupPrice;
        this.groupStopPrice = groupStopPrice;
        this.groupTakeProfitParams = groupTakeProfitParams;
        this.groupTotal = groupTotal;
        this.groupType = groupType;
        this.groupUpperBoundCouponRate = groupUpperBoundCouponRate;
        this.orderDateGroup = orderDateGroup;
        this.orderTypeGroup = orderTypeGroup;
    }

    /**
     * Narrows ViewBinding.getRoot() to ConstraintLayout and returns the same view object that was
     * passed into bind.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passing parent to inflate with attachToRoot false lets the parent create LayoutParams from
     * the layout's attributes without adding the view yet. When attachToParent is true the root is
     * added afterwards, so parent must be non-null in that case or addView throws.
     */
    public static OrderDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.order_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing child id throws only after the root has
        // already been placed inside parent.
        return bind(root);
    }

    /**
     * Accepts any view whose children carry these ids, not only one produced by inflate.
     * ViewBindings.findChildViewById returns null when rootView is not a ViewGroup; otherwise it
     * searches the root's children, not the root itself. Each result is typed by the variable it
     * is assigned to, so a view of the wrong class under an id fails with ClassCastException, not
     * with the missing-view error.
     */
    public static OrderDetailsBinding bind(View rootView) {
        // Set before each lookup, so after a break it still holds the id of the view that was not
        // found. It is the only value carried from the labelled block to the error path.
        int id;
        // Labelled block: any failed lookup breaks out to the throw below, and full success
        // returns from inside the block. The code after the block therefore runs only on failure.
        missingId: {
            // Lookups follow the field declaration order, and only the first missing view in that
            // order is reported. For example, if both tvCode and tvStatus are absent, the message
            // names tvCode, because tvCode is checked first.
            id = R.id.tvFullName;
            TextView tvFullName = ViewBindings.findChildViewById(rootView, id);
            if (tvFullName == null) {
                break missingId;
            }
            id = R.id.tvCode;
            TextView tvCode = ViewBindings.findChildViewById(rootView, id);
            if (tvCode == null) {
                break missingId;
            }
            id = R.id.layoutCode;
            LinearLayout layoutCode = ViewBindings.findChildViewById(rootView, id);
            if (layoutCode == null) {
                break missingId;
            }
            id = R.id.tvOrderStatus;
            TextView tvOrderStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderStatus == null) {
                break missingId;
            }
            id = R.id.tvStatus;
            TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }
            id = R.id.layoutCancelReason;
            LinearLayout layoutCancelReason = ViewBindings.findChildViewById(rootView, id);
            if (layoutCancelReason == null) {
                break missingId;
            }
            id = R.id.tvCancelOrder;
            TextView tvCancelOrder = ViewBindings.findChildViewById(rootView, id);
            if (tvCancelOrder == null) {
                break missingId;
            }
            id = R.id.tvOrderNumber;
            TextView tvOrderNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderNumber == null) {
                break missingId;
            }
            id = R.id.tvOperationType;
            TextView tvOperationType = ViewBindings.findChildViewById(rootView, id);
            if (tvOperationType == null) {
                break missingId;
            }
            id = R.id.tvFinInstType;
            TextView tvFinInstType = ViewBindings.findChildViewById(rootView, id);
            if (tvFinInstType == null) {
                break missingId;
            }
            id = R.id.tvExecution;
            TextView tvExecution = ViewBindings.findChildViewById(rootView, id);
            if (tvExecution == null) {
                break missingId;
            }
            id = R.id.tvTypePrice;
            TextView tvTypePrice = ViewBindings.findChildViewById(rootView, id);
            if (tvTypePrice == null) {
                break missingId;
            }
            // The view under this id must be a LinearLayout or a subclass of it. A plain ViewGroup
            // of another class here passes no null check at all; the assignment fails with
            // ClassCastException instead.
            id = R.id.amountLayoutInclude;
            LinearLayout amountLayoutInclude = ViewBindings.findChildViewById(rootView, id);
            if (amountLayoutInclude == null) {
                break missingId;
            }
            id = R.id.tvAmount;
            TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvAmount == null) {
                break missingId;
            }
            id = R.id.tvSumInLotsTitle;
            TextView tvSumInLotsTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSumInLotsTitle == null) {
                break missingId;
            }
            id = R.id.textViewPrice;
            TextView textViewPrice = ViewBindings.findChildViewById(rootView, id);
            if (textViewPrice == null) {
                break missingId;
            }
            id = R.id.textViewStopPrice;
            TextView textViewStopPrice = ViewBindings.findChildViewById(rootView, id);
            if (textViewStopPrice == null) {
                break missingId;
            }
            id = R.id.textViewExecuted;
            TextView textViewExecuted = ViewBindings.findChildViewById(rootView, id);
            if (textViewExecuted == null) {
                break missingId;
            }
            id = R.id.textViewSum;
            TextView textViewSum = ViewBindings.findChildViewById(rootView, id);
            if (textViewSum == null) {
                break missingId;
            }
            id = R.id.tvCommissionTitle;
            TextView tvCommissionTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCommissionTitle == null) {
                break missingId;
            }
            id = R.id.textViewCommission;
            TextView textViewCommission = ViewBindings.findChildViewById(rootView, id);
            if (textViewCommission == null) {
                break missingId;
            }
            id = R.id.tvTotalTitle;
            TextView tvTotalTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalTitle == null) {
                break missingId;
            }
            id = R.id.textViewTotal;
            TextView textViewTotal = ViewBindings.findChildViewById(rootView, id);
            if (textViewTotal == null) {
                break missingId;
            }
            id = R.id.textViewExpirationDateValue;
            TextView textViewExpirationDateValue = ViewBindings.findChildViewById(rootView, id);
            if (textViewExpirationDateValue == null) {
                break missingId;
            }
            id = R.id.txtOffsetValue;
            TextView txtOffsetValue = ViewBindings.findChildViewById(rootView, id);
            if (txtOffsetValue == null) {
                break missingId;
            }
            id = R.id.txtSpreadValue;
            TextView txtSpreadValue = ViewBindings.findChildViewById(rootView, id);
            if (txtSpreadValue == null) {
                break missingId;
            }
            id = R.id.tvCouponInNominalPercent;
            TextView tvCouponInNominalPercent = ViewBindings.findChildViewById(rootView, id);
            if (tvCouponInNominalPercent == null) {
                break missingId;
            }
            id = R.id.tvCurrencyType;
            TextView tvCurrencyType = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrencyType == null) {
                break missingId;
            }
            id = R.id.tvCurrencyAmountLabel;
            TextView tvCurrencyAmountLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrencyAmountLabel == null) {
                break missingId;
            }
            id = R.id.tvCurrencyAmount;
            TextView tvCurrencyAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrencyAmount == null) {
                break missingId;
            }
            id = R.id.tvCurrencySecondDirection;
            TextView tvCurrencySecondDirection = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrencySecondDirection == null) {
                break missingId;
            }
            id = R.id.tvCurrencyDate;
            TextView tvCurrencyDate = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrencyDate == null) {
                break missingId;
            }
            id = R.id.tvAccountName;
            TextView tvAccountName = ViewBindings.findChildViewById(rootView, id);
            if (tvAccountName == null) {
                break missingId;
            }
            id = R.id.tvOrderAccountName;
            TextView tvOrderAccountName = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderAccountName == null) {
                break missingId;
            }
            id = R.id.layoutOffer;
            LinearLayout layoutOffer = ViewBindings.findChildViewById(rootView, id);
            if (layoutOffer == null) {
                break missingId;
            }
            id = R.id.tvInfoMessage;
            TextView tvInfoMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvInfoMessage == null) {
                break missingId;
            }
            // Barriers, and further down Groups, are found like ordinary views because they are
            // children of the ConstraintLayout. A layout that drops one of them fails at this
            // stage.
            id = R.id.barrierCurrencyAmount;
            Barrier barrierCurrencyAmount = ViewBindings.findChildViewById(rootView, id);
            if (barrierCurrencyAmount == null) {
                break missingId;
            }
            id = R.id.barrierCurrencyDate;
            Barrier barrierCurrencyDate = ViewBindings.findChildViewById(rootView, id);
            if (barrierCurrencyDate == null) {
                break missingId;
            }
            id = R.id.barrierCurrencyType;
            Barrier barrierCurrencyType = ViewBindings.findChildViewById(rootView, id);
            if (barrierCurrencyType == null) {
                break missingId;
            }
            id = R.id.activeTradeDetailsButtons;
            LinearLayout activeTradeDetailsButtons = ViewBindings.findChildViewById(rootView, id);
            if (activeTradeDetailsButtons == null) {
                break missingId;
            }
            // A view that is a TextView but not a Button under these ids would be non-null, yet it
            // would fail the Button assignment.
            id = R.id.buttonCancel;
            Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
            if (buttonCancel == null) {
                break missingId;
            }
            id = R.id.buttonChange;
            Button buttonChange = ViewBindings.findChildViewById(rootView, id);
            if (buttonChange == null) {
                break missingId;
            }
            id = R.id.buttonConfirm;
            Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
            if (buttonConfirm == null) {
                break missingId;
            }
            // Group lookups come last. A missing group is therefore detected only after every text
            // view, layout, barrier and button above has been found.
            id = R.id.groupBalance;
            Group groupBalance = ViewBindings.findChildViewById(rootView, id);
            if (groupBalance == null) {
                break missingId;
            }
            id = R.id.groupCancelReason;
            Group groupCancelReason = ViewBindings.findChildViewById(rootView, id);
            if (groupCancelReason == null) {
                break missingId;
            }
            id = R.id.groupCommission;
            Group groupCommission = ViewBindings.findChildViewById(rootView, id);
            if (groupCommission == null) {
                break missingId;
            }
            id = R.id.groupExecutedAmount;
            Group groupExecutedAmount = ViewBindings.findChildViewById(rootView, id);
            if (groupExecutedAmount == null) {
                break missingId;
            }
            id = R.id.groupExpirationDate;
            Group groupExpirationDate = ViewBindings.findChildViewById(rootView, id);
            if (groupExpirationDate == null) {
                break missingId;
            }
            id = R.id.groupNumber;
            Group groupNumber = ViewBindings.findChildViewById(rootView, id);
            if (groupNumber == null) {
                break missingId;
            }
            id = R.id.groupPrice;
            Group groupPrice = ViewBindings.findChildViewById(rootView, id);
            if (groupPrice == null) {
                break missingId;
            }
            id = R.id.groupStopPrice;
            Group groupStopPrice = ViewBindings.findChildViewById(rootView, id);
            if (groupStopPrice == null) {
                break missingId;
            }
            id = R.id.groupTakeProfitParams;
            Group groupTakeProfitParams = ViewBindings.findChildViewById(rootView, id);
            if (groupTakeProfitParams == null) {
                break missingId;
            }
            id = R.id.groupTotal;
            Group groupTotal = ViewBindings.findChildViewById(rootView, id);
            if (groupTotal == null) {
                break missingId;
            }
            id = R.id.groupType;
            Group groupType = ViewBindings.findChildViewById(rootView, id);
            if (groupType == null) {
                break missingId;
            }
            id = R.id.groupUpperBoundCouponRate;
            Group groupUpperBoundCouponRate = ViewBindings.findChildViewById(rootView, id);
            if (groupUpperBoundCouponRate == null) {
                break missingId;
            }
            id = R.id.orderDateGroup;
            Group orderDateGroup = ViewBindings.findChildViewById(rootView, id);
            if (orderDateGroup == null) {
                break missingId;
            }
            // Last lookup: reaching the return below means every id in the sequence was present.
            id = R.id.orderTypeGroup;
            Group orderTypeGroup = ViewBindings.findChildViewById(rootView, id);
            if (orderTypeGroup == null) {
                break missingId;
            }
            // The cast to ConstraintLayout runs only after all children are found. A root of
            // another type gets past every lookup and then fails here with ClassCastException, not
            // with a missing-view message.
            return new OrderDetailsBinding((ConstraintLayout) rootView, tvFullName, tvCode, layoutCode, tvOrderStatus, tvStatus, layoutCancelReason, tvCancelOrder, tvOrderNumber, tvOperationType, tvFinInstType, tvExecution, tvTypePrice, amountLayoutInclude, tvAmount, tvSumInLotsTitle, textViewPrice, textViewStopPrice, textViewExecuted, textViewSum, tvCommissionTitle, textViewCommission, tvTotalTitle, textViewTotal, textViewExpirationDateValue, txtOffsetValue, txtSpreadValue, tvCouponInNominalPercent, tvCurrencyType, tvCurrencyAmountLabel, tvCurrencyAmount, tvCurrencySecondDirection, tvCurrencyDate, tvAccountName, tvOrderAccountName, layoutOffer, tvInfoMessage, barrierCurrencyAmount, barrierCurrencyDate, barrierCurrencyType, activeTradeDetailsButtons, buttonCancel, buttonChange, buttonConfirm, groupBalance, groupCancelReason, groupCommission, groupExecutedAmount, groupExpirationDate, groupNumber, groupPrice, groupStopPrice, groupTakeProfitParams, groupTotal, groupType, groupUpperBoundCouponRate, orderDateGroup, orderTypeGroup);
        }
        // getResourceName turns the recorded numeric id into its full name, in the form
        // package:id/entryName, so the message names the view rather than printing a number.
        String missingId = rootView.getResources().getResourceName(id);
        // The method throws instead of returning null, so callers never receive a partly bound
        // object. The message is the fixed prefix joined with the resolved name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
