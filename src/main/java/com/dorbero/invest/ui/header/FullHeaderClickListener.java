package com.dorbero.invest.ui.header;

import android.view.View;

import unnamed.KotlinUtils;

/**
 * One click handler shared by several header views; action picks the effect: 0 toggles the period,
 * 1 switches currency, 2 opens orders, any other value opens history.
 */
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
        HeaderViewModel viewModel;

        switch (action)
        {
            case 0:
                viewModel = fragment.getViewModel();
                KotlinUtils.checkNotNullParameter(fragment, "this$0");
                viewModel.togglePeriod();
                break;
            case 1:
                viewModel = fragment.getViewModel();
                KotlinUtils.checkNotNullParameter(fragment, "this$0");
                viewModel.switchCurrency();
                break;
            case 2:
                viewModel = fragment.getViewModel();
                KotlinUtils.checkNotNullParameter(fragment, "this$0");
                // Order and history handling run as coroutines in the view model's scope, so
                // onClick returns before they finish.
                KotlinUtils.launch(viewModel.scope, null, 0, new HeaderViewModel$onOrderClicked$1(viewModel, null), 3);
                break;
            default:
                viewModel = fragment.getViewModel();
                KotlinUtils.checkNotNullParameter(fragment, "this$0");
                KotlinUtils.launch(viewModel.scope, null, 0, new HeaderViewModel$onHistoryClicked$1(viewModel, null), 3);
                break;
        }
    }
}
