/*
 * Binds the header row of the active-order list, a LinearLayout holding one required TextView,
 * title. bind finds it by id and passes it with the root to the private constructor. If title is
 * absent it throws a NullPointerException naming R.id.title, and the cast to LinearLayout fails if
 * the root is another view type.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class ItemActiveOrderHeaderBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView title;

    private ItemActiveOrderHeaderBinding(LinearLayout rootView, TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemActiveOrderHeaderBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            return new ItemActiveOrderHeaderBinding((LinearLayout) rootView, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
