/*
 * Holds the views of a sheet with a title, a warning, a list, a transfer button and a close
 * button, under a LinearLayout root. bind looks up each of the five by id and returns a binding
 * only when all of them exist. Otherwise it throws a NullPointerException naming the first missing
 * id.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class BottomSheetBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView title;
    public final TextView warning;
    public final RecyclerView recyclerView;
    public final Button buttonTransfer2;
    public final ImageButton closeButton;

    private BottomSheetBinding(LinearLayout rootView, TextView title, TextView warning, RecyclerView recyclerView, Button buttonTransfer2, ImageButton closeButton) {
        this.rootView = rootView;
        this.title = title;
        this.warning = warning;
        this.recyclerView = recyclerView;
        this.buttonTransfer2 = buttonTransfer2;
        this.closeButton = closeButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be a LinearLayout, or the final cast throws ClassCastException.
     */
    public static BottomSheetBinding bind(View rootView) {
        int id;
        // A failed lookup breaks out with id still set to the view not found, in order from title
        // to closeButton.
        missingId: {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.warning;
            TextView warning = ViewBindings.findChildViewById(rootView, id);
            if (warning == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.buttonTransfer2;
            Button buttonTransfer2 = ViewBindings.findChildViewById(rootView, id);
            if (buttonTransfer2 == null) {
                break missingId;
            }
            id = R.id.closeButton;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            return new BottomSheetBinding((LinearLayout) rootView, title, warning, recyclerView, buttonTransfer2, closeButton);
        }
        // For example, if only closeButton is absent, the message ends with its full resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
