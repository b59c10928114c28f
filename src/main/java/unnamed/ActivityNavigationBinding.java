/*
 * Holds the views of the navigation activity's layout: a CoordinatorLayout root with an app bar,
 * collapsing toolbar, status bar view, fragment container, small portfolio header, toolbar with
 * title and subtitle, progress bar and bottom navigation. Both inflate methods build
 * R.layout.activity_navigation and pass the root to bind. bind looks up every child by id and
 * returns a binding only when all ten are found. Because the constructor is private, bind is the
 * only way to get an instance, so every field of a binding is a found view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;
import com.dorbero.invest.utils.customviews.SmallPortfolioHeaderView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityNavigationBinding implements ViewBinding {
    /**
     * The view given to bind, cast to CoordinatorLayout; getRoot returns it.
     */
    private final CoordinatorLayout rootView;
    public final AppBarLayout appBar;
    public final View viewStatusBar;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final FrameLayout fragmentContainer;
    public final SmallPortfolioHeaderView smallHeader;
    public final Toolbar toolbar;
    public final TextView textViewTitle;
    public final TextView textViewSubtitle;
    public final ProgressBar progressBar;
    public final BottomNavigationView bottomNavigation;

    private ActivityNavigationBinding(CoordinatorLayout rootView, AppBarLayout appBar, View viewStatusBar, CollapsingToolbarLayout collapsingToolbar, FrameLayout fragmentContainer, SmallPortfolioHeaderView smallHeader, Toolbar toolbar, TextView textViewTitle, TextView textViewSubtitle, ProgressBar progressBar, BottomNavigationView bottomNavigation) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.viewStatusBar = viewStatusBar;
        this.collapsingToolbar = collapsingToolbar;
        this.fragmentContainer = fragmentContainer;
        this.smallHeader = smallHeader;
        this.toolbar = toolbar;
        this.textViewTitle = textViewTitle;
        this.textViewSubtitle = textViewSubtitle;
        this.progressBar = progressBar;
        this.bottomNavigation = bottomNavigation;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActivityNavigationBinding inflate(LayoutInflater inflater) {
        // With no parent, the inflater has no parent from which to make the root's layout params,
        // so the caller adds the root and sets them.
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, since addView is called on it.
     */
    public static ActivityNavigationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached, and then added by hand when asked, so a parent
        // still gives the root its layout params without being attached to it.
        View root = inflater.inflate(R.layout.activity_navigation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the CoordinatorLayout root of this layout, or the cast in the constructor
     * call throws ClassCastException even after every child is found.
     */
    public static ActivityNavigationBinding bind(View rootView) {
        int id;
        // Each lookup sets id before it searches, so a break leaves id holding the first view not
        // found, in lookup order from appBar to bottomNavigation.
        missingId: {
            id = R.id.appBar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }
            id = R.id.viewStatusBar;
            View viewStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (viewStatusBar == null) {
                break missingId;
            }
            id = R.id.collapsingToolbar;
            CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }
            id = R.id.fragment_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }
            id = R.id.smallHeader;
            SmallPortfolioHeaderView smallHeader = ViewBindings.findChildViewById(rootView, id);
            if (smallHeader == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.textViewTitle;
            TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewTitle == null) {
                break missingId;
            }
            id = R.id.textViewSubtitle;
            TextView textViewSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewSubtitle == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.bottomNavigation;
            BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigation == null) {
                break missingId;
            }
            // Reached only when all ten lookups returned a view.
            return new ActivityNavigationBinding((CoordinatorLayout) rootView, appBar, viewStatusBar, collapsingToolbar, fragmentContainer, smallHeader, toolbar, textViewTitle, textViewSubtitle, progressBar, bottomNavigation);
        }
        // getResourceName gives the full resource name, for example one ending in "id/toolbar"
        // when only the toolbar is absent, and that name goes into the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
