/*
 * Holds the views of a repo trade detail screen whose root is a NestedScrollView, so the whole
 * detail scrolls as one block. The public constructor stores thirteen text views and checks none
 * of them. firmName is a plain TextView, while the other twelve are AppCompatTextView.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class RepoOpenTradeDetailBinding implements ViewBinding {
    private final NestedScrollView rootView;
    public final TextView firmName;
    public final AppCompatTextView currencyCode;
    public final AppCompatTextView dateSinging;
    public final AppCompatTextView instrument;
    public final AppCompatTextView amountRepo;
    public final AppCompatTextView qMenegers;
    public final AppCompatTextView daysTerm;
    public final AppCompatTextView yield;
    public final AppCompatTextView dateSell;
    public final AppCompatTextView assecment;
    public final AppCompatTextView riza;
    public final AppCompatTextView firm;
    public final AppCompatTextView instrumentType;

    /**
     * Twelve parameters in a row share the AppCompatTextView type. Passing two of them in swapped
     * order still compiles but shows each value in the other's view, so the argument order must
     * match the field order.
     */
    public RepoOpenTradeDetailBinding(NestedScrollView rootView, TextView firmName, AppCompatTextView currencyCode, AppCompatTextView dateSinging, AppCompatTextView instrument, AppCompatTextView amountRepo, AppCompatTextView qMenegers, AppCompatTextView daysTerm, AppCompatTextView yield, AppCompatTextView dateSell, AppCompatTextView assecment, AppCompatTextView riza, AppCompatTextView firm, AppCompatTextView instrumentType) {
        this.rootView = rootView;
        this.firmName = firmName;
        this.currencyCode = currencyCode;
        this.dateSinging = dateSinging;
        this.instrument = instrument;
        this.amountRepo = amountRepo;
        this.qMenegers = qMenegers;
        this.daysTerm = daysTerm;
        this.yield = yield;
        this.dateSell = dateSell;
        this.assecment = assecment;
        this.riza = riza;
        this.firm = firm;
        this.instrumentType = instrumentType;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }
}
