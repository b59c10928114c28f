/*
 * View binding for the list_item layout. inflate builds the layout without attaching it to the
 * parent, looks up six required child views by id, and wraps them together with the
 * ConstraintLayout root. The field names differ from the layout ids: iconView becomes icon,
 * titleText becomes symbol, subtitleText becomes secondRowLeftSubTitle, valueText becomes
 * firstRowLeftTitle, dateText becomes secondRowRightSubTitle and statusText becomes
 * firstRowRightTitle.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class ListItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppCompatImageView icon;
    public final AppCompatTextView symbol;
    public final AppCompatTextView secondRowLeftSubTitle;
    public final AppCompatTextView firstRowLeftTitle;
    public final AppCompatTextView secondRowRightSubTitle;
    public final AppCompatTextView firstRowRightTitle;

    public ListItemBinding(ConstraintLayout rootView, AppCompatImageView iconView, AppCompatTextView titleText, AppCompatTextView subtitleText, AppCompatTextView valueText, AppCompatTextView dateText, AppCompatTextView statusText) {
        this.rootView = rootView;
        this.icon = iconView;
        this.symbol = titleText;
        this.secondRowLeftSubTitle = subtitleText;
        this.firstRowLeftTitle = valueText;
        this.secondRowRightSubTitle = dateText;
        this.firstRowRightTitle = statusText;
    }

    public static ListItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // With attachToRoot set to false, the parent only supplies layout parameters, so the
        // caller must add the root to a container itself.
        View root = layoutInflater.inflate(R.layout.list_item, viewGroup, false);
        // missingId moves ahead before each lookup, so the exception names the first view that was
        // not found. For example, if iconView exists but titleText does not, the message names
        // titleText's resource.
        int missingId = R.id.iconView;
        AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(root, R.id.iconView);
        if (iconView != null) {
            missingId = R.id.titleText;
            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.titleText);
            if (titleText != null) {
                missingId = R.id.subtitleText;
                AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.subtitleText);
                if (subtitleText != null) {
                    missingId = R.id.valueText;
                    AppCompatTextView valueText = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.valueText);
                    if (valueText != null) {
                        missingId = R.id.dateText;
                        AppCompatTextView dateText = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.dateText);
                        if (dateText != null) {
                            missingId = R.id.statusText;
                            AppCompatTextView statusText = (AppCompatTextView) ViewBindings.findChildViewById(root, R.id.statusText);
                            if (statusText != null) {
                                // The cast assumes the root of the layout is a ConstraintLayout.
                                return new ListItemBinding((ConstraintLayout) root, iconView, titleText, subtitleText, valueText, dateText, statusText);
                            }
                        }
                    }
                }
            }
        }
        // Reached as soon as any lookup returns null; the later lookups are never made.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public final ConstraintLayout getRoot() {
        return this.rootView;
    }
}
