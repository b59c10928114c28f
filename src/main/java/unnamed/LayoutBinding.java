/*
 * Holds direct references to the child views of a row layout so callers can update them without
 * looking them up again. bind finds six required children by fixed ids inside a LinearLayout root
 * and builds the binding through the first constructor, which sets kind to 1. The second
 * constructor takes a ConstraintLayout root and a kind supplied by the caller. getRoot uses kind
 * to decide which layout class to cast the root to.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutBinding implements ViewBinding {

    /**
     * Typed as Object because the first constructor stores an IconTextBinding here, while the
     * second stores a plain View.
     */
    public final Object iconText;
    public final View headerView;
    public final View iconView;
    public final TextView subtitleView;
    public final TextView valueView;
    public final TextView titleView;
    public final ViewGroup root;
    /**
     * Records which constructor built the binding: 1 from bind and the first constructor, or the
     * caller's value from the second.
     */
    public final int kind;

    /**
     * The field mapping does not follow the view names: tvBalance goes to titleView, tvSumRub to
     * subtitleView and tvTitle to valueView.
     */
    public LayoutBinding(LinearLayout rootView, View separator, AppCompatImageView ivArrow,
            AppCompatTextView tvBalance, AppCompatTextView tvSumRub, AppCompatTextView tvTitle,
            IconTextBinding includeNonTradingAmount) {
        this.kind = 1;
        this.root = rootView;
        this.headerView = separator;
        this.iconView = ivArrow;
        this.titleView = tvBalance;
        this.subtitleView = tvSumRub;
        this.valueView = tvTitle;
        this.iconText = includeNonTradingAmount;
    }

    /**
     * extraView is stored in iconText; every other argument maps to the field with the matching
     * role.
     */
    public LayoutBinding(ConstraintLayout rootLayout, View header, View icon, View extraView,
            TextView title, TextView subtitle, TextView value, int kind) {
        this.kind = kind;
        this.root = rootLayout;
        this.headerView = header;
        this.iconView = icon;
        this.iconText = extraView;
        this.titleView = title;
        this.subtitleView = subtitle;
        this.valueView = value;
    }

    /**
     * Both branches cast the root to ConstraintLayout. Calling this on a kind-1 binding, whose
     * root is a LinearLayout, throws ClassCastException.
     */
    public final ConstraintLayout getRootConstraintLayout() {
        switch (kind) {
            case 0:
                return (ConstraintLayout) root;
            default:
                return (ConstraintLayout) root;
        }
    }

    @Override
    public final View getRoot() {
        switch (kind) {
            case 0:
                return getRootConstraintLayout();
            case 1:
                return (LinearLayout) root;
            default:
                return getRootConstraintLayout();
        }
    }

    /**
     * Looks the children up one at a time and stops at the first missing one. id always holds the
     * id searched last, so the exception names exactly the view that was not found.
     */
    public static LayoutBinding bind(View view) {
        int id = 2131362192;
        View headerView = ViewBindings.findChildViewById(view, id);
        if (headerView != null) {
            id = 2131362441;
            AppCompatImageView ivArrow =
                    (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (ivArrow != null) {
                id = 2131363143;
                AppCompatTextView tvBalance =
                        (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                if (tvBalance != null) {
                    id = 2131363156;
                    AppCompatTextView tvSumRub =
                            (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                    if (tvSumRub != null) {
                        id = 2131363158;
                        AppCompatTextView tvTitle =
                                (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                        if (tvTitle != null) {
                            id = 2131363300;
                            View includeIconText = ViewBindings.findChildViewById(view, id);
                            if (includeIconText != null) {
                                // The included layout is bound through IconTextBinding.bind. The
                                // root is cast to LinearLayout, so a root of any other class fails
                                // with ClassCastException.
                                IconTextBinding iconText = IconTextBinding.bind(includeIconText);
                                return new LayoutBinding((LinearLayout) view, headerView, ivArrow,
                                        tvBalance, tvSumRub, tvTitle, iconText);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException if the id has no resource entry,
        // before the NullPointerException can be built.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
