/*
 * Wraps a Toolbar and keeps its own copies of the title, subtitle, icons, logos, custom view and
 * navigation description. It pushes each value to the toolbar only when the matching bit of
 * displayOptions is on. Bits 1 and 2 choose the logo, bit 4 shows the navigation icon and its
 * description, bit 8 shows title and subtitle, and bit 16 attaches the custom view. The
 * constructor either reads styled attributes or derives options from the toolbar's current state,
 * and setDisplayOptions applies only the bits that changed, so values stored while a bit is off
 * appear once it turns on.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

public final class ToolbarWrapper implements ToolbarDecor {
    public boolean menuPrepared;
    public int navigationDescriptionRes;
    public final Toolbar toolbar;
    public CharSequence title;
    public boolean titleSet;
    public Window.Callback windowCallback;
    public int displayOptions;
    public View customView;
    public Drawable defaultNavigationIcon;
    public CharSequence navigationDescription;
    public Drawable logo;
    public Drawable landscapeLogo;
    public Drawable navigationIcon;
    public CharSequence subtitle;
    public ToolbarMenuPresenter toolbarMenu;

    public ToolbarWrapper(Toolbar toolbar, boolean z) {
        this.navigationDescriptionRes = 0;
        this.toolbar = toolbar;
        this.title = toolbar.getTitle();
        this.subtitle = toolbar.getSubtitle();
        // titleSet records whether the toolbar already had a title.
        this.titleSet = this.title != null;
        this.navigationIcon = toolbar.getNavigationIcon();
        StyledAttributes attributes = StyledAttributes.obtain(toolbar.getContext(), null, Styleables.ACTION_BAR, 2130968583);
        this.defaultNavigationIcon = attributes.getDrawable(15);
        // When z is true, theme attributes override the toolbar's values. Because displayOptions
        // is still 0 here, the title, subtitle and icon below are only stored, and they reach the
        // toolbar when setDisplayOptions turns their bits on.
        if (z) {
            CharSequence titleText = attributes.getText(27);
            if (!TextUtils.isEmpty(titleText)) {
                this.titleSet = true;
                this.title = titleText;
                if ((this.displayOptions & 8) != 0) {
                    Toolbar toolbar2 = this.toolbar;
                    toolbar2.setTitle(titleText);
                    if (this.titleSet) {
                        ViewCompatUtils.setAccessibilityPaneTitle(toolbar2.getRootView(), titleText);
                    }
                }
            }
            CharSequence subtitleText = attributes.getText(25);
            if (!TextUtils.isEmpty(subtitleText)) {
                this.subtitle = subtitleText;
                if ((this.displayOptions & 8) != 0) {
                    this.toolbar.setSubtitle(subtitleText);
                }
            }
            Drawable logoDrawable = attributes.getDrawable(20);
            if (logoDrawable != null) {
                this.logo = logoDrawable;
                // updateLogo sees displayOptions 0 at this point, so it clears the logo until the
                // options are set.
                updateLogo();
            }
            Drawable iconDrawable = attributes.getDrawable(17);
            if (iconDrawable != null) {
                this.landscapeLogo = iconDrawable;
                updateLogo();
            }
            if (this.navigationIcon == null) {
                Drawable drawable = this.defaultNavigationIcon;
                if (drawable != null) {
                    this.navigationIcon = drawable;
                    // Bit 4 is still off, so the toolbar gets no icon here, and setDisplayOptions
                    // shows the stored icon later.
                    this.toolbar.setNavigationIcon((this.displayOptions & 4) != 0 ? drawable : null);
                }
            }
            // These are the first real options, so every bit that differs from 0 is applied, which
            // pushes the stored title, subtitle, icon and logo.
            setDisplayOptions(attributes.getInt(10, 0));
            int customViewRes = attributes.getResourceId(9, 0);
            // The custom layout is inflated with the toolbar as parent for its layout parameters,
            // but it is not attached.
            if (customViewRes != 0) {
                Toolbar toolbar3 = this.toolbar;
                View viewInflate = LayoutInflater.from(toolbar3.getContext()).inflate(customViewRes, (ViewGroup) toolbar3, false);
                View view = this.customView;
                if (view != null && (this.displayOptions & 16) != 0) {
                    toolbar3.removeView(view);
                }
                this.customView = viewInflate;
                if (viewInflate != null && (this.displayOptions & 16) != 0) {
                    toolbar3.addView(viewInflate);
                }
                // If bit 16 was off, adding it here makes setDisplayOptions attach the view. If it
                // was already on, the addView above has already attached it.
                setDisplayOptions(this.displayOptions | 16);
            }
            int height = ((TypedArray) attributes.array).getLayoutDimension(13, 0);
            // Height changes only for a positive dimension, because 0 means the attribute was
            // absent.
            if (height > 0) {
                Toolbar toolbar4 = this.toolbar;
                ViewGroup.LayoutParams layoutParams = toolbar4.getLayoutParams();
                layoutParams.height = height;
                toolbar4.setLayoutParams(layoutParams);
            }
            int insetStart = attributes.getDimensionPixelOffset(7, -1);
            int insetEnd = attributes.getDimensionPixelOffset(3, -1);
            // -1 means an inset was not given. If only one inset is given, the other becomes 0;
            // for example, start 16 and end -1 set (16, 0).
            if (insetStart >= 0 || insetEnd >= 0) {
                int start = Math.max(insetStart, 0);
                int end = Math.max(insetEnd, 0);
                Toolbar toolbar7 = this.toolbar;
                if (toolbar7.t == null) {
                    toolbar7.t = new ContentInsets();
                }
                toolbar7.t.setRelative(start, end);
            }
            int titleAppearance = attributes.getResourceId(28, 0);
            if (titleAppearance != 0) {
                Toolbar toolbar5 = this.toolbar;
                Context context = toolbar5.getContext();
                // The appearance is stored on the toolbar, and it is applied now only if the text
                // view exists.
                toolbar5.l = titleAppearance;
                AppCompatTextView titleView = toolbar5.b;
                if (titleView != null) {
                    titleView.setTextAppearance(context, titleAppearance);
                }
            }
            int subtitleAppearance = attributes.getResourceId(26, 0);
            if (subtitleAppearance != 0) {
                Toolbar toolbar6 = this.toolbar;
                Context context = toolbar6.getContext();
                toolbar6.m = subtitleAppearance;
                AppCompatTextView subtitleView = toolbar6.c;
                if (subtitleView != null) {
                    subtitleView.setTextAppearance(context, subtitleAppearance);
                }
            }
            int popupTheme = attributes.getResourceId(22, 0);
            if (popupTheme != 0) {
                this.toolbar.setPopupTheme(popupTheme);
            }
        } else {
            // If the toolbar has a navigation icon, that icon becomes defaultNavigationIcon and
            // the options are 15 (bits 1, 2, 4 and 8). Otherwise the options are 11, which is the
            // same set without bit 4.
            int options = 15;
            if (this.toolbar.getNavigationIcon() != null) {
                this.defaultNavigationIcon = this.toolbar.getNavigationIcon();
            } else {
                options = 11;
            }
            this.displayOptions = options;
        }
        // attributes is not read after this point.
        attributes.recycle();
        // The description resource is applied only if the toolbar has no description yet, so an
        // existing one is kept.
        if (2131951621 != this.navigationDescriptionRes) {
            this.navigationDescriptionRes = 2131951621;
            if (TextUtils.isEmpty(this.toolbar.getNavigationContentDescription())) {
                setNavigationDescriptionRes(this.navigationDescriptionRes);
            }
        }
        // Caches whatever description the toolbar ends up with, for use when bit 4 is toggled.
        this.navigationDescription = this.toolbar.getNavigationContentDescription();
        this.toolbar.setNavigationOnClickListener(new ToolbarNavigationListener(this));
    }

    public final Context getContext() {
        return this.toolbar.getContext();
    }

    /**
     * XOR gives the changed bits. Going from 11 to 15 yields 4, so only the navigation icon and
     * description are updated.
     */
    public final void setDisplayOptions(int i) {
        Drawable drawable;
        int i2 = i ^ this.displayOptions;
        this.displayOptions = i;
        if (i2 != 0) {
            if ((i2 & 4) != 0) {
                if ((4 & i) != 0) {
                    // An empty stored description falls back to the resource id.
                    if (TextUtils.isEmpty(this.navigationDescription)) {
                        this.toolbar.setNavigationContentDescription(this.navigationDescriptionRes);
                    } else {
                        this.toolbar.setNavigationContentDescription(this.navigationDescription);
                    }
                }
                Toolbar toolbar = this.toolbar;
                // The icon falls back to defaultNavigationIcon, and it is cleared when bit 4 is
                // off.
                if ((this.displayOptions & 4) != 0) {
                    drawable = this.navigationIcon;
                    if (drawable == null) {
                        drawable = this.defaultNavigationIcon;
                    }
                } else {
                    drawable = null;
                }
                toolbar.setNavigationIcon(drawable);
            }
            if ((i2 & 3) != 0) {
                updateLogo();
            }
            if ((i2 & 8) != 0) {
                // Turning bit 8 off clears the toolbar's texts but keeps the stored copies for
                // later.
                if ((i & 8) != 0) {
                    this.toolbar.setTitle(this.title);
                    this.toolbar.setSubtitle(this.subtitle);
                } else {
                    this.toolbar.setTitle((CharSequence) null);
                    this.toolbar.setSubtitle((CharSequence) null);
                }
            }
            // A change to bit 16 does nothing when there is no custom view.
            if ((i2 & 16) == 0 || this.customView == null) {
                return;
            }
            if ((i & 16) != 0) {
                this.toolbar.addView(this.customView);
            } else {
                this.toolbar.removeView(this.customView);
            }
        }
    }

    /**
     * Resource 0 clears the stored description, and any other value loads its string. The toolbar
     * is updated only while bit 4 is on, and an empty text falls back to the
     * navigationDescriptionRes field, not the argument.
     */
    public final void setNavigationDescriptionRes(int navigationDescriptionRes) {
        this.navigationDescription = navigationDescriptionRes == 0 ? null : getContext().getString(navigationDescriptionRes);
        if ((this.displayOptions & 4) != 0) {
            if (TextUtils.isEmpty(this.navigationDescription)) {
                this.toolbar.setNavigationContentDescription(this.navigationDescriptionRes);
            } else {
                this.toolbar.setNavigationContentDescription(this.navigationDescription);
            }
        }
    }

    /**
     * With bit 2 off there is no logo. With bit 2 on, bit 1 prefers logo and falls back to
     * landscapeLogo, and without bit 1 landscapeLogo is used.
     */
    public final void updateLogo() {
        Drawable drawable;
        if ((this.displayOptions & 2) != 0) {
            if ((this.displayOptions & 1) != 0) {
                Drawable drawable2 = this.logo;
                drawable = drawable2 != null ? drawable2 : this.landscapeLogo;
            } else {
                drawable = this.landscapeLogo;
            }
        } else {
            drawable = null;
        }
        this.toolbar.setLogo(drawable);
    }
}
