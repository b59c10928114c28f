/*
 * Holds the views of a news screen whose root is itself a RecyclerView; the caller supplies
 * rootView and recyclerView through the public constructor, and getRoot returns rootView.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentNewsBinding implements ViewBinding {
    private final RecyclerView rootView;
    public final RecyclerView recyclerView;

    public FragmentNewsBinding(RecyclerView rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView getRoot() {
        return rootView;
    }
}
