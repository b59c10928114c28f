/*
 * Binds a LinearLayout root and its single TextView, found under the id headerText, to typed
 * fields. bind throws with the resource name when that view is absent, and getRoot returns the
 * root.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class HeaderBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView text;

    private HeaderBinding(LinearLayout rootView, TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static HeaderBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.headerText;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the root view is not a LinearLayout, even when
            // the text view was found.
            return new HeaderBinding((LinearLayout) rootView, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
