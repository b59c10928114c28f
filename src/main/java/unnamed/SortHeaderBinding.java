/*
 * Binds a sort header: a root, an icon for the sort type and a label with the sort name. The views
 * are found by the caller and stored as given, with no lookup here.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SortHeaderBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView imageViewTypeSort;
    public final TextView sortName;

    public SortHeaderBinding(ConstraintLayout rootView, ImageView imageViewTypeSort, TextView sortName) {
        this.rootView = rootView;
        this.imageViewTypeSort = imageViewTypeSort;
        this.sortName = sortName;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
