/*
 * Gives an idea's compact instrument item as typed fields: icon image, icon text and name. The
 * caller passes the views in, and getRoot returns their LinearLayout.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class IdeaInstrumentBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AppCompatImageView ivIcon;
    public final AppCompatTextView tvIcon;
    public final AppCompatTextView tvName;

    /**
     * Stores the three child views and the root as passed and checks none of them.
     */
    public IdeaInstrumentBinding(LinearLayout rootView, AppCompatImageView ivIcon, AppCompatTextView tvIcon, AppCompatTextView tvName, int kind) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvIcon = tvIcon;
        this.tvName = tvName;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
