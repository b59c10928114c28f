/*
 * Gives an idea's detailed instrument row as typed fields: an icon image and icon text, company
 * name, date, status, title and a divider. The caller finds the views and hands them to the
 * constructor, and getRoot returns the LinearLayout that holds them.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class IdeaDetailInstrumentBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final View divider;
    public final AppCompatImageView ivIcon;
    public final AppCompatTextView tvIcon;
    public final AppCompatTextView tvCompanyName;
    public final AppCompatTextView tvDate;
    public final AppCompatTextView tvStatus;
    public final AppCompatTextView tvTitle;

    /**
     * Each view is stored exactly as passed, and nothing checks for null; divider is a plain View,
     * so a view of any class fits there.
     */
    public IdeaDetailInstrumentBinding(LinearLayout rootView, View divider, AppCompatImageView ivIcon, AppCompatTextView tvIcon, AppCompatTextView tvCompanyName, AppCompatTextView tvDate, AppCompatTextView tvStatus, AppCompatTextView tvTitle, int kind) {
        this.rootView = rootView;
        this.divider = divider;
        this.ivIcon = ivIcon;
        this.tvIcon = tvIcon;
        this.tvCompanyName = tvCompanyName;
        this.tvDate = tvDate;
        this.tvStatus = tvStatus;
        this.tvTitle = tvTitle;
    }

    /**
     * Covariant override of ViewBinding.getRoot, so callers get the LinearLayout without a cast.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
