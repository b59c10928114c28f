/*
 * Holds a two-row item: a root, an icon, a symbol, and left and right titles on the first and
 * second rows. The views are passed in by the caller; nothing is looked up here. TopRoundedBinding
 * has the same fields and constructor, so a change to one row shape likely needs checking in both.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SingleBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final AppCompatImageView icon;
    public final AppCompatTextView symbol;
    public final AppCompatTextView secondRowLeftSubTitle;
    public final AppCompatTextView firstRowLeftTitle;
    public final AppCompatTextView secondRowRightSubTitle;
    public final AppCompatTextView firstRowRightTitle;

    /**
     * The second-row left subtitle comes before the first-row left title. Because the four text
     * views share one type, swapping two arguments compiles and silently shows text in the wrong
     * place.
     */
    public SingleBinding(ConstraintLayout rootView, AppCompatImageView icon, AppCompatTextView symbol, AppCompatTextView secondRowLeftSubTitle, AppCompatTextView firstRowLeftTitle, AppCompatTextView secondRowRightSubTitle, AppCompatTextView firstRowRightTitle) {
        this.rootView = rootView;
        this.icon = icon;
        this.symbol = symbol;
        this.secondRowLeftSubTitle = secondRowLeftSubTitle;
        this.firstRowLeftTitle = firstRowLeftTitle;
        this.secondRowRightSubTitle = secondRowRightSubTitle;
        this.firstRowRightTitle = firstRowRightTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
