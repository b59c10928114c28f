/*
 * Binds an order-details row: a LinearLayout holding a hint label, two icons and a
 * ColoredDoubleEditText for the rate. bind looks up the four children by id in declaration order.
 * It returns a binding only when all four are present, and otherwise throws a NullPointerException
 * naming the first missing id.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;
import com.dorbero.invest.ui.ColoredDoubleEditText;

public final class LayoutOrderDetailsRowBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView rateHintLabel;
    public final ImageView rateIcon;
    public final ImageView rateInfoIcon;
    public final ColoredDoubleEditText rateInput;

    private LayoutOrderDetailsRowBinding(LinearLayout rootView, TextView rateHintLabel, ImageView rateIcon, ImageView rateInfoIcon, ColoredDoubleEditText rateInput) {
        this.rootView = rootView;
        this.rateHintLabel = rateHintLabel;
        this.rateIcon = rateIcon;
        this.rateInfoIcon = rateInfoIcon;
        this.rateInput = rateInput;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutOrderDetailsRowBinding bind(View rootView) {
        int id;
        // If rateIcon is missing, id holds R.id.rateIcon at the break, and rateInfoIcon and
        // rateInput are never looked up, so the message names only rateIcon.
        missingId: {
            id = R.id.rateHintLabel;
            TextView rateHintLabel = ViewBindings.findChildViewById(rootView, id);
            if (rateHintLabel == null) {
                break missingId;
            }
            id = R.id.rateIcon;
            ImageView rateIcon = ViewBindings.findChildViewById(rootView, id);
            if (rateIcon == null) {
                break missingId;
            }
            id = R.id.rateInfoIcon;
            ImageView rateInfoIcon = ViewBindings.findChildViewById(rootView, id);
            if (rateInfoIcon == null) {
                break missingId;
            }
            id = R.id.rateInput;
            // The view under this id must be a ColoredDoubleEditText. The generic result of
            // findChildViewById is cast to that type, so a different widget class fails with
            // ClassCastException.
            ColoredDoubleEditText rateInput = ViewBindings.findChildViewById(rootView, id);
            if (rateInput == null) {
                break missingId;
            }
            return new LayoutOrderDetailsRowBinding((LinearLayout) rootView, rateHintLabel, rateIcon, rateInfoIcon, rateInput);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
