/*
 * Holds a ConstraintLayout root with a Group, a RecyclerView and a nested HistoryHeaderBinding.
 * The Group can show or hide, in one step, every view it references. The caller supplies all
 * views, including the nested binding, when constructing it.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Group emptyGroup;
    public final RecyclerView recycler;
    public final HistoryHeaderBinding content;

    public FragmentBinding(ConstraintLayout rootView, Group emptyGroup, RecyclerView recycler, HistoryHeaderBinding content) {
        this.rootView = rootView;
        this.emptyGroup = emptyGroup;
        this.recycler = recycler;
        this.content = content;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
