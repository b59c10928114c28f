/*
 * View binding for the recycler layout, pairing its LinearLayout root with the RecyclerView inside
 * it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class RecyclerBinding implements ViewBinding {
    public final LinearLayout root;
    public final RecyclerView recyclerView;

    public RecyclerBinding(LinearLayout layout, RecyclerView recyclerView) {
        this.root = layout;
        this.recyclerView = recyclerView;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static RecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the view to the parent by hand only when
        // attachToParent is set, so the returned view is always the inflated root.
        View view = inflater.inflate(R.layout.recycler, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.recyclerView);
        // A layout without the recyclerView id fails here with a NullPointerException that gives
        // the resource name, instead of failing later on use.
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.recyclerView)));
        }
        // The cast assumes the layout root is a LinearLayout; any other root type throws
        // ClassCastException.
        return new RecyclerBinding((LinearLayout) view, recyclerView);
    }
}
