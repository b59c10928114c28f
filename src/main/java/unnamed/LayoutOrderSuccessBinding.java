/*
 * Binds an order-success layout whose LinearLayout root holds one required Button. bind finds it
 * by R.id.button and returns the binding, or throws a NullPointerException naming that id if the
 * button is absent. getRoot returns the root that bind received.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class LayoutOrderSuccessBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button button;

    private LayoutOrderSuccessBinding(LinearLayout rootView, Button button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutOrderSuccessBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }
            return new LayoutOrderSuccessBinding((LinearLayout) rootView, button);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
