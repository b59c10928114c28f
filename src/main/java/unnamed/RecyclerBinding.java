package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerBinding implements et2 {
    public final LinearLayout root;
    public final RecyclerView recyclerView;

    public RecyclerBinding(LinearLayout layout, RecyclerView recyclerView) {
        this.root = layout;
        this.recyclerView = recyclerView;
    }

    /**
     * Exposes the LinearLayout root as this binding's view, not the RecyclerView.
     */
    @Override
    public final View a() {
        return root;
    }
}
