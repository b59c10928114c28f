/*
 * View binding for the search screen. inflate creates the layout without attaching it, adds it to
 * parent only when asked, and then hands the root to bind. bind looks up each required child and
 * throws if one is absent. The list is reachable under two field names.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class SearchBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final RecyclerView recyclerView;
    public final RecyclerView content;
    public final Group groupSerchEmpty;

    private SearchBinding(ConstraintLayout rootView, RecyclerView recyclerView, Group groupSerchEmpty) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        // content and recyclerView hold the same RecyclerView object, so a change made through
        // either name shows in both.
        this.content = recyclerView;
        this.groupSerchEmpty = groupSerchEmpty;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Layout params come from parent. If attachToParent is true, parent must not be null, or
        // addView throws.
        View root = inflater.inflate(R.layout.search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SearchBinding bind(View rootView) {
        int id;
        // A failed lookup breaks out of this block with id still holding the missing view's id,
        // which is then named in the exception.
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.groupSerchEmpty;
            Group groupSerchEmpty = ViewBindings.findChildViewById(rootView, id);
            if (groupSerchEmpty == null) {
                break missingId;
            }
            // The root must be a ConstraintLayout; any other root throws ClassCastException here.
            return new SearchBinding((ConstraintLayout) rootView, recyclerView, groupSerchEmpty);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
