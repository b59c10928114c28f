/*
 * Binds a title text view inside a text-view root. Both arguments are stored as given, and nothing
 * checks whether they are distinct views.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class TitleBinding implements ViewBinding {
    private final AppCompatTextView rootView;
    public final AppCompatTextView title;

    public TitleBinding(AppCompatTextView rootView, AppCompatTextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    public AppCompatTextView getRoot() {
        return rootView;
    }
}
