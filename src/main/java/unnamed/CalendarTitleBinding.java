/*
 * A binding whose root is a text view, with a second text view field, daysTextView. Both are taken
 * from the public constructor as they are, with no lookup by id.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class CalendarTitleBinding implements ViewBinding {
    private final AppCompatTextView rootView;
    public final AppCompatTextView daysTextView;

    public CalendarTitleBinding(AppCompatTextView rootView, AppCompatTextView daysTextView, int kind) {
        this.rootView = rootView;
        this.daysTextView = daysTextView;
    }

    @Override
    public AppCompatTextView getRoot() {
        return rootView;
    }
}
