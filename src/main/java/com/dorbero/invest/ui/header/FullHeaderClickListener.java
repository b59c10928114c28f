/*
 * Routes a click on the full header to one of four HeaderViewModel actions, chosen by the integer
 * code given at construction, so one class can serve several buttons.
 */
package com.dorbero.invest.ui.header;

import android.view.View;

public final class FullHeaderClickListener implements View.OnClickListener
{
    public final int action;
    public final FullHeaderFragment fragment;

    public FullHeaderClickListener(FullHeaderFragment fragment, int action)
    {
        this.action = action;
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v)
    {
        // The view model is fetched from the fragment on each click rather than captured in the
        // constructor.
        HeaderViewModel viewModel;

        switch (action)
        {
            case 0:
                viewModel = fragment.getViewModel();
                viewModel.togglePeriod();
                break;
            case 1:
                viewModel = fragment.getViewModel();
                viewModel.switchCurrency();
                break;
            case 2:
                viewModel = fragment.getViewModel();
                viewModel.onOrderClicked();
                break;
            // Any code other than 0, 1 or 2, negative values included, falls through to the
            // history action.
            default:
                viewModel = fragment.getViewModel();
                viewModel.onHistoryClicked();
                break;
        }
    }
}
