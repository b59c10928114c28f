/*
 * Holds view references for either of two layouts, with both sharing the getRoot contract. bind
 * finds the four row children one at a time and reports the first one that is missing. The public
 * constructor instead receives the page's views already found. All fields are public and mutable,
 * so the object a caller gets is filled in only for the path that built it.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

/**
 * Binding of two layouts: bind() takes a row of layout content (instrument with check box), the
 * constructor takes the news page view_exchange_idea_item_details. Fields of the other layout stay
 * null.
 */
public final class ContentBinding implements ViewBinding {
    private final View rootView;
    public IconTextBinding iconText;
    public TextView name;
    public TextView code;
    public CheckBox checkBox;
    public RecyclerView instrumentListValue;
    public AppCompatTextView descriptionValue;
    public AppCompatTextView contentValue;
    public AppCompatTextView titleValue;
    public AppCompatTextView instrumentListTitle;

    /**
     * Only sets the root. Callers must fill in the fields they need afterwards, as bind does.
     */
    private ContentBinding(View rootView) {
        this.rootView = rootView;
    }

    public ContentBinding(NestedScrollView rootView, RecyclerView instrumentListValue, AppCompatTextView descriptionValue,
            AppCompatTextView contentValue, AppCompatTextView titleValue, AppCompatTextView instrumentListTitle) {
        // The NestedScrollView becomes the root, so getRoot returns it as a plain View.
        this(rootView);
        this.instrumentListValue = instrumentListValue;
        this.descriptionValue = descriptionValue;
        this.contentValue = contentValue;
        this.titleValue = titleValue;
        this.instrumentListTitle = instrumentListTitle;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * The rootView is kept uncast, so any View type works as the root. Each lookup sets id before
     * it searches, so a failed lookup leaves id naming the missing view. That id is what the
     * exception reports.
     */
    public static ContentBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.iconText;
            View iconText = ViewBindings.findChildViewById(rootView, id);
            if (iconText == null) {
                break missingId;
            }
            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }
            id = R.id.code;
            TextView code = ViewBindings.findChildViewById(rootView, id);
            if (code == null) {
                break missingId;
            }
            id = R.id.checkBox;
            CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }
            // The binding is created only after all four children are found, so no half-filled
            // object escapes.
            ContentBinding binding = new ContentBinding(rootView);
            // The nested binding does its own lookups inside iconText. If it cannot find them, it
            // can throw after the checks above have passed.
            binding.iconText = IconTextBinding.bind(iconText);
            binding.name = name;
            binding.code = code;
            binding.checkBox = checkBox;
            return binding;
        }
        // The exception message is built from the resource's full name, not its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
