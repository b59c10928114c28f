/*
 * Holds a RelativeLayout root and five child views: a date text, a filter image button, a filter
 * count text with its FrameLayout, and a nested RelativeLayout. All are passed to the public
 * constructor and read through public final fields.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class HistoryHeaderBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final AppCompatTextView dateText;
    public final AppCompatImageButton filterButton;
    public final AppCompatTextView filterCount;
    public final RelativeLayout reportsLayout;
    public final FrameLayout filterCountLayout;

    /**
     * The root and reportsLayout share a type, as do dateText and filterCount, so swapped
     * arguments compile. Nothing is checked for null.
     */
    public HistoryHeaderBinding(RelativeLayout rootView, AppCompatTextView dateText, AppCompatImageButton filterButton, AppCompatTextView filterCount, RelativeLayout reportsLayout, FrameLayout filterCountLayout) {
        this.rootView = rootView;
        this.dateText = dateText;
        this.filterButton = filterButton;
        this.filterCount = filterCount;
        this.reportsLayout = reportsLayout;
        this.filterCountLayout = filterCountLayout;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
