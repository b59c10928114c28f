package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the two calendar month layouts. For the bare month grid secondaryView is its last
 * week row; for the month with a title it is the title, and calendar is the whole item.
 */
public final class CalendarTableBinding implements ViewBinding {
    private final ViewGroup rootView;
    public final View calendar;
    public final View secondaryView;

    public CalendarTableBinding(TableLayout rootView, TableRow lastRow, TableLayout calendar) {
        this.rootView = rootView;
        this.calendar = calendar;
        this.secondaryView = lastRow;
    }

    public CalendarTableBinding(ConstraintLayout rootView, TableLayout table, AppCompatTextView title) {
        this.rootView = rootView;
        this.calendar = rootView;
        this.secondaryView = title;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }
}
