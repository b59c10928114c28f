/*
 * Handles clicks on an instrument screen's in-list and favorite checkboxes, and on the review-PDF
 * button of the info screen, selected by an action code. The two checkbox branches pass the box's
 * new checked state to a toggle action on the view model, then adjust the other box so the two
 * stay consistent. The default branch requests the review PDF with true and shows an animated
 * loader.
 */
package com.dorbero.invest.ui.instrument;

import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;

import com.dorbero.invest.ui.base.BaseFragment;

import unnamed.ViewExtensionsKt;

public final class InstrumentClickListener implements View.OnClickListener
{

    public final BaseFragment fragment;
    public final View view;
    /**
     * The meaning of view and extra depends on the action. For 0 they are the list and favorite
     * boxes, for 1 the favorite and list boxes. Otherwise they are the loader view, which may be
     * null, and its Animation.
     */
    public final Object extra;
    public final int action;

    public InstrumentClickListener(
            BaseFragment fragment, View view, Object extra, int action
    )
    {
        this.action = action;
        this.fragment = fragment;
        this.view = view;
        this.extra = extra;
    }

    @Override
    public void onClick(View v)
    {
        switch (action)
        {
            case 0:
                InstrumentFragment instrumentFragment = (InstrumentFragment) fragment;
                CheckBox inList = (CheckBox) view;
                CheckBox inFavorite = (CheckBox) extra;

                InstrumentViewModel viewModel = instrumentFragment.getViewModel();
                // A CheckBox flips its checked state before click listeners run, so isChecked
                // already holds the state the user just chose.
                boolean isChecked = inList.isChecked();
                new ToggleInListAction(isChecked, viewModel).execute();

                // leaving the list also clears the favorite mark
                if (!inList.isChecked()) {
                    inFavorite.setChecked(false);
                }
                break;

            case 1:
                InstrumentFragment instrumentFragment1 = (InstrumentFragment) fragment;
                CheckBox finalInFavorite = (CheckBox) view;
                CheckBox finalInList = (CheckBox) extra;

                InstrumentViewModel viewModel1 = instrumentFragment1.getViewModel();
                boolean isChecked1 = finalInFavorite.isChecked();
                new ToggleInFavoriteAction(isChecked1, viewModel1).execute();

                // a favorite is always in the list as well
                if (finalInFavorite.isChecked()) {
                    finalInList.setChecked(true);
                }
                break;

            default:
                InfoFragment infoFragment = (InfoFragment) fragment;
                Animation animationTag = (Animation) extra;

                infoFragment.getViewModel().sendReviewPdf(true);
                // Disabling the button blocks repeat requests. The loader is made visible before
                // its animation starts, and both steps are skipped when no loader view was
                // supplied.
                v.setEnabled(false);
                if (view != null) {
                    ViewExtensionsKt.setVisible(view, true, false);
                }
                if (view != null) {
                    view.startAnimation(animationTag);
                }
                break;
        }
    }
}
