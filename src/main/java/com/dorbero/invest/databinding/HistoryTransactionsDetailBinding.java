/*
 * Holds a ConstraintLayout root and typed references to two constraint Groups and eighteen text
 * views. It has no bind or inflate method; callers build it through the public constructor, so
 * nothing checks that the views are non-null or belong to the root, and each field keeps whatever
 * the caller passed.
 */
package com.dorbero.invest.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

public final class HistoryTransactionsDetailBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    /**
     * A constraint Group sets the visibility of the views it references, so toggling group1 or
     * group2 shows or hides those views together.
     */
    public final Group group1;
    public final Group group2;
    public final TextView accountView;
    public final TextView dateTimeView;
    public final TextView label1View;
    public final TextView instrumentNameView;
    public final TextView operationTypeView;
    public final TextView textViewPrice;
    public final TextView label3View;
    public final TextView qtyView;
    public final TextView textViewSum;
    public final TextView label2View;
    public final TextView instrumentTypeView;
    public final TextView tagView;
    public final TextView tagLabelView;
    public final TextView commentView;
    public final TextView remarkView;
    public final TextView memoView;
    public final TextView labelView;
    /**
     * The only field typed as AppCompatTextView, so callers must pass that subtype here.
     */
    public final AppCompatTextView tradingFloorView;

    /**
     * Arguments map onto fields by position, with rootView first and the two groups next.
     * Seventeen parameters share the TextView type, so swapping two of them still compiles and
     * stores the wrong views.
     */
    public HistoryTransactionsDetailBinding(ConstraintLayout rootView, Group group1, Group group2, TextView accountView, TextView dateTimeView, TextView label1View, TextView instrumentNameView, TextView operationTypeView, TextView textViewPrice, TextView label3View, TextView qtyView, TextView textViewSum, TextView label2View, TextView instrumentTypeView, TextView tagView, TextView tagLabelView, TextView commentView, TextView remarkView, TextView memoView, TextView labelView, AppCompatTextView tradingFloorView) {
        this.rootView = rootView;
        this.group1 = group1;
        this.group2 = group2;
        this.accountView = accountView;
        this.dateTimeView = dateTimeView;
        this.label1View = label1View;
        this.instrumentNameView = instrumentNameView;
        this.operationTypeView = operationTypeView;
        this.textViewPrice = textViewPrice;
        this.label3View = label3View;
        this.qtyView = qtyView;
        this.textViewSum = textViewSum;
        this.label2View = label2View;
        this.instrumentTypeView = instrumentTypeView;
        this.tagView = tagView;
        this.tagLabelView = tagLabelView;
        this.commentView = commentView;
        this.remarkView = remarkView;
        this.memoView = memoView;
        this.labelView = labelView;
        this.tradingFloorView = tradingFloorView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
