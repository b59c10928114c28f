/*
 * View binding for a layout with a ConstraintLayout root holding an icon and a text view. bind
 * looks up both children by ID and fails fast if one is absent. getRoot returns that root, and the
 * instrument fields name the same two views as icon and text.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IconTextBinding implements ViewBinding {
    public final int kind;
    public final ConstraintLayout root;
    public final AppCompatImageView icon;
    public final AppCompatTextView text;
    public final AppCompatImageView imageViewInstrument;
    public final AppCompatTextView textViewInstrumentText;

    public IconTextBinding(ConstraintLayout root, AppCompatImageView icon, AppCompatTextView text, int kind) {
        this.kind = kind;
        this.root = root;
        this.icon = icon;
        this.text = text;
        // These fields hold the same objects as icon and text, so restyling one name restyles the
        // other.
        this.imageViewInstrument = icon;
        this.textViewInstrumentText = text;
    }

    public static IconTextBinding bind(View view) {
        // iconId tracks which lookup is in progress, so the exception names the view that was
        // missing: the first ID if the icon is absent, the second if the text is.
        int iconId = 2131362439;
        AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(view, 2131362439);
        if (icon != null) {
            iconId = 2131363009;
            AppCompatTextView text = (AppCompatTextView) ViewBindings.findChildViewById(view, 2131363009);
            if (text != null) {
                // bind always passes kind 1.
                return new IconTextBinding((ConstraintLayout) view, icon, text, 1);
            }
        }
        String resourceName = view.getResources().getResourceName(iconId);
        // Thrown as NullPointerException with the resource name appended, so a layout missing
        // either child fails at bind time, not at first use.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View getRoot() {
        int kind = this.kind;
        ConstraintLayout root = this.root;
        // The switch has only a default case, so every kind returns the same root.
        switch (kind) {
            default:
                return root;
        }
    }
}
