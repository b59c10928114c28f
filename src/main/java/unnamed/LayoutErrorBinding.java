/*
 * Binds an error layout whose LinearLayout root holds one required Button, tryAgainButton. bind
 * looks it up by id and builds the binding through the private constructor. If the button is
 * absent it throws a NullPointerException carrying the resource name of R.id.tryAgainButton, and a
 * root of any other type fails the LinearLayout cast.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class LayoutErrorBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button tryAgainButton;

    private LayoutErrorBinding(LinearLayout rootView, Button tryAgainButton) {
        this.rootView = rootView;
        this.tryAgainButton = tryAgainButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutErrorBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.tryAgainButton;
            Button tryAgainButton = ViewBindings.findChildViewById(rootView, id);
            if (tryAgainButton == null) {
                break missingId;
            }
            return new LayoutErrorBinding((LinearLayout) rootView, tryAgainButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
