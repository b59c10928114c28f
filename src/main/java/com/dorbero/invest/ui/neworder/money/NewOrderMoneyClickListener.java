/*
 * One listener class serves five click actions on the money order screen, chosen by the integer
 * passed to the constructor. Types 0 and 2 show a dialog that carries the view model's infoText or
 * extraInfoText. Types 1 and 3 both clear the form inputs. Any other value opens a list dialog of
 * the order type titles. Each case first passes the fragment to oj2.v with the label "this$0",
 * then works only through the fragment and its view model.
 */
package com.dorbero.invest.ui.neworder.money;

import android.content.Context;
import android.view.View;

import com.dorbero.invest.ui.neworder.NewOrderUtilsKt;

import java.util.List;

import unnamed.AndroidUtils;
import unnamed.DialogButtonClickListener;
import unnamed.gd1;
import unnamed.oj2;

public final class NewOrderMoneyClickListener implements View.OnClickListener {
    // Selects which click action this listener performs
    public final int type;
    public final NewOrderMoneyFragment fragment;

    public NewOrderMoneyClickListener(NewOrderMoneyFragment newOrderMoneyFragment, int i) {
        this.type = i;
        this.fragment = newOrderMoneyFragment;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        NewOrderMoneyFragment newOrderMoneyFragment = this.fragment;
        // Any value outside 0 to 3, negative ones included, falls through to the order type
        // dialog.
        switch (type) {
            case 0: {
                int zero = NewOrderMoneyFragment.ZERO;
                oj2.v(newOrderMoneyFragment, "this$0");
                // Cases 0 and 2 build the same kind of object from R0() with the same number. They
                // differ in calling m here and n in case 2, in the text passed to j, and in the
                // DialogButtonClickListener argument (3 here, 1 there).
                gd1 builder = new gd1(newOrderMoneyFragment.R0(), 2132017500);
                builder.m(2131951759);
                builder.j(newOrderMoneyFragment.getViewModel().infoText);
                builder.l(2131952131, new DialogButtonClickListener(3));
                builder.c().show();
                return;
            }
            case 1: {
                int zero = NewOrderMoneyFragment.ZERO;
                oj2.v(newOrderMoneyFragment, "this$0");
                newOrderMoneyFragment.clearInputs();
                return;
            }
            case 2: {
                int zero = NewOrderMoneyFragment.ZERO;
                oj2.v(newOrderMoneyFragment, "this$0");
                gd1 builder = new gd1(newOrderMoneyFragment.R0(), 2132017500);
                // Unlike case 0, this case passes n a value that AndroidUtils.X computes from the
                // fragment, not a bare number.
                builder.n(AndroidUtils.X(2131952240, newOrderMoneyFragment));
                builder.j(newOrderMoneyFragment.getViewModel().extraInfoText);
                builder.l(2131952131, new DialogButtonClickListener(1));
                builder.c().show();
                return;
            }
            case 3: {
                int zero = NewOrderMoneyFragment.ZERO;
                oj2.v(newOrderMoneyFragment, "this$0");
                // This case does the same as case 1, so two different type values lead to the same
                // clearing of the inputs.
                newOrderMoneyFragment.clearInputs();
                return;
            }
            default: {
                int zero = NewOrderMoneyFragment.ZERO;
                oj2.v(newOrderMoneyFragment, "this$0");
                Context context = newOrderMoneyFragment.R0();
                String title = newOrderMoneyFragment.h0(2131952107);
                oj2.u(title, "getString(...)");
                // orderTypeTitles is read through getValue() and cast to a raw List. The callback
                // object is built around the fragment, so its handling of the chosen entry works
                // on this same screen.
                NewOrderUtilsKt.showAccountsDialog(context, title, (List) newOrderMoneyFragment.orderTypeTitles.getValue(), new NewOrderMoneyFragment$showTypeDialog$1(newOrderMoneyFragment));
                return;
            }
        }
    }
}
