/*
 * Holds direct references to the views of a calendar dialog whose root is a LinearLayout, so
 * callers reach the back button, the two date texts, the day list, the clear button, the
 * placeholder and the range row without lookups.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class QCalendarDialogBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AppCompatImageView backButton;
    public final AppCompatTextView firstDateText;
    public final RecyclerView daysList;
    public final AppCompatTextView clearButton;
    public final AppCompatTextView secondDateText;
    public final AppCompatTextView placeholder;
    public final LinearLayout rangeLayout;

    /**
     * The constructor only stores what it is given and checks nothing, so a null argument surfaces
     * only when that field is used. The four AppCompatTextView parameters would also accept
     * swapped views without a compile error, so the call must keep this order.
     */
    public QCalendarDialogBinding(LinearLayout rootView, AppCompatImageView backButton, AppCompatTextView firstDateText, RecyclerView daysList, AppCompatTextView clearButton, AppCompatTextView secondDateText, AppCompatTextView placeholder, LinearLayout rangeLayout) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.firstDateText = firstDateText;
        this.daysList = daysList;
        this.clearButton = clearButton;
        this.secondDateText = secondDateText;
        this.placeholder = placeholder;
        this.rangeLayout = rangeLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
