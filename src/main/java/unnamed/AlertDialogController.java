/*
 * Holds the working state of an alert dialog: its views, title and message text, and for each of
 * the three buttons its text, click Message and icon. The constructor reads the layout ids and
 * flags from the theme once. Static helpers search a view tree for a text editor, toggle scroll
 * indicators according to scrollability, and choose between a custom panel and a default one.
 * setButton records a button's text and a Message obtained from ButtonMessageHandler that carries
 * the listener.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;
import androidx.core.widget.NestedScrollView;

public final class AlertDialogController {
    public TextView titleView;
    public TextView messageView;
    public View customTitleView;
    public ListAdapter adapter;
    public CharSequence title;
    public CharSequence message;
    public AlertController$RecycleListView listView;
    public View customView;
    public int customViewLayoutId;
    public Button positiveButton;
    public CharSequence positiveText;
    public Message positiveMessage;
    public Drawable positiveIcon;
    public Button negativeButton;
    public CharSequence negativeText;
    public Message negativeMessage;
    public Drawable negativeIcon;
    public Button neutralButton;
    public CharSequence neutralText;
    public Message neutralMessage;
    public Drawable neutralIcon;
    public NestedScrollView scrollView;
    public Drawable icon;
    public ImageView iconView;
    public boolean customViewSpacing = false;
    public int iconId = 0;
    /**
     * Starts at -1, which lies outside any valid list position.
     */
    public int checkedItem = -1;
    public final DialogClickListener buttonClickListener = new DialogClickListener(0, this);
    public final Context context;
    public final BaseDialog dialog;
    public final Window window;
    public final ButtonMessageHandler handler;
    public final int alertLayoutId;
    public final int listLayoutId;
    public final int singleChoiceLayoutId;
    public final int listItemLayoutId;
    public final boolean showTitle;
    public final int buttonIconSize;

    public AlertDialogController(Context context, BaseDialog dialog, Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
        this.handler = new ButtonMessageHandler(dialog);
        // The indices read below follow the order of StyleableIds.alertDialog. The TypedArray is
        // recycled once every value has been copied into a field.
        TypedArray attributes = context.obtainStyledAttributes(null, StyleableIds.alertDialog, 2130968620, 0);
        this.alertLayoutId = attributes.getResourceId(0, 0);
        attributes.getResourceId(2, 0);
        this.listLayoutId = attributes.getResourceId(4, 0);
        attributes.getResourceId(5, 0);
        this.singleChoiceLayoutId = attributes.getResourceId(7, 0);
        this.listItemLayoutId = attributes.getResourceId(3, 0);
        // The flag stays true when the theme leaves the attribute unset.
        this.showTitle = attributes.getBoolean(6, true);
        this.buttonIconSize = attributes.getDimensionPixelSize(1, 0);
        attributes.recycle();
        // This is done in the constructor because a window feature has to be requested before any
        // content is added to the dialog.
        dialog.delegate().requestFeature(1);
    }

    /**
     * Searches depth-first, visiting children from the last to the first. It returns true as soon
     * as any view, including the one passed in, reports itself as a text editor, and false for a
     * leaf that is not one.
     */
    public static boolean containsTextEditor(View view) {
        if (view.onCheckIsTextEditor()) {
            return true;
        }
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        while (childCount > 0) {
            childCount--;
            if (containsTextEditor(viewGroup.getChildAt(childCount))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Direction -1 asks whether the view can scroll up and 1 whether it can scroll down.
     * Visibility 0 shows an indicator, while 4 hides it but keeps its layout space. A null
     * indicator is skipped.
     */
    public static void updateScrollIndicators(View view, View topIndicator, View bottomIndicator) {
        if (topIndicator != null) {
            topIndicator.setVisibility(view.canScrollVertically(-1) ? 0 : 4);
        }
        if (bottomIndicator != null) {
            bottomIndicator.setVisibility(view.canScrollVertically(1) ? 0 : 4);
        }
    }

    // Prefers the custom panel; the default one is then detached from its parent.
    public static ViewGroup resolvePanel(View customPanel, View defaultPanel) {
        if (customPanel == null) {
            // A ViewStub is replaced by its inflated layout, so the caller gets the real view and
            // never the stub.
            if (defaultPanel instanceof ViewStub) {
                defaultPanel = ((ViewStub) defaultPanel).inflate();
            }
            return (ViewGroup) defaultPanel;
        }
        if (defaultPanel != null) {
            // Removing the unused default panel keeps both panels from appearing. A default panel
            // whose parent is not a ViewGroup is left where it is.
            ViewParent parent = defaultPanel.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(defaultPanel);
            }
        }
        if (customPanel instanceof ViewStub) {
            customPanel = ((ViewStub) customPanel).inflate();
        }
        return (ViewGroup) customPanel;
    }

    /**
     * which must be -3, -2 or -1; any other value throws IllegalArgumentException. Setting a
     * button always clears the icon stored for it. A null listener stores a null Message.
     */
    public final void setButton(int which, CharSequence text, DialogInterface.OnClickListener onClickListener) {
        Message buttonMessage;
        if (onClickListener != null) {
            // The Message carries which as its what code and the listener as its object.
            buttonMessage = this.handler.obtainMessage(which, onClickListener);
        } else {
            buttonMessage = null;
        }
        if (which == -3) {
            this.neutralText = text;
            this.neutralMessage = buttonMessage;
            this.neutralIcon = null;
        } else if (which == -2) {
            this.negativeText = text;
            this.negativeMessage = buttonMessage;
            this.negativeIcon = null;
        } else {
            if (which != -1) {
                throw new IllegalArgumentException("Button does not exist");
            }
            this.positiveText = text;
            this.positiveMessage = buttonMessage;
            this.positiveIcon = null;
        }
    }
}
