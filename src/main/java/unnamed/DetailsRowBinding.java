/*
 * Binds a list row that has a nested icon block, name, value and depth texts, and a favourite
 * image. Only bind can create it, because the constructor is private. bind finds each child by id,
 * in a fixed order, and fails on the first one that is absent. All fields are final, so one
 * binding belongs to one inflated row view.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class DetailsRowBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final IconTextBinding iconText;
    public final TextView nameText;
    public final TextView valTodayText;
    public final TextView bidDepthText;
    public final ImageView imageViewIsFavorite;

    private DetailsRowBinding(LinearLayout rootView, IconTextBinding iconText, TextView nameText, TextView valTodayText, TextView bidDepthText, ImageView imageViewIsFavorite) {
        this.rootView = rootView;
        this.iconText = iconText;
        this.nameText = nameText;
        this.valTodayText = valTodayText;
        this.bidDepthText = bidDepthText;
        this.imageViewIsFavorite = imageViewIsFavorite;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The root must be a LinearLayout, because it is cast when the binding is created. Any other
     * type fails with a ClassCastException even if every child is found.
     */
    public static DetailsRowBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.iconText;
            View iconText = ViewBindings.findChildViewById(rootView, id);
            if (iconText == null) {
                break missingId;
            }
            // The nested icon block is bound immediately, before nameText is checked. If the
            // nested binding is missing a view, its error surfaces first. For example, a row
            // missing both a nested view and nameText reports the nested one.
            IconTextBinding binding_iconText = IconTextBinding.bind(iconText);
            id = R.id.nameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }
            id = R.id.valTodayText;
            TextView valTodayText = ViewBindings.findChildViewById(rootView, id);
            if (valTodayText == null) {
                break missingId;
            }
            id = R.id.bidDepthText;
            TextView bidDepthText = ViewBindings.findChildViewById(rootView, id);
            if (bidDepthText == null) {
                break missingId;
            }
            id = R.id.imageViewIsFavorite;
            // id now holds the favourite image's id. If this lookup is empty, that is the name the
            // exception reports.
            ImageView imageViewIsFavorite = ViewBindings.findChildViewById(rootView, id);
            if (imageViewIsFavorite == null) {
                break missingId;
            }
            return new DetailsRowBinding((LinearLayout) rootView, binding_iconText, nameText, valTodayText, bidDepthText, imageViewIsFavorite);
        }
        // Reached only through break, with id still set to the lookup that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
