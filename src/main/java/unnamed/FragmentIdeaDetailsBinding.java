/*
 * Gives typed access to the views of the fragment_idea_details layout: title, date, full
 * description, disclaimer, an instruments heading with its RecyclerView, a text-styled button and
 * an image used as a loader. inflate creates the layout and passes its root to bind; callers with
 * an inflated view call bind directly. bind resolves each child in turn and either returns a
 * binding holding all of them or throws, naming the first id it could not find. getRoot returns
 * the NestedScrollView at the top of the layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class FragmentIdeaDetailsBinding implements ViewBinding {
    /**
     * Private root, reached only through getRoot, which narrows the return type to
     * NestedScrollView.
     */
    private final NestedScrollView rootView;
    public final TextView title;
    public final TextView date;
    public final TextView fullDesc;
    public final TextView disclaimer;
    public final TextView instrumentsTitle;
    public final RecyclerView instrumentsRecycler;
    public final AppCompatTextView button;
    public final ImageView pdfProgressLoader;

    /**
     * Private, so only bind creates instances, after it has checked that every argument is
     * non-null.
     */
    private FragmentIdeaDetailsBinding(NestedScrollView rootView, TextView title, TextView date, TextView fullDesc, TextView disclaimer, TextView instrumentsTitle, RecyclerView instrumentsRecycler, AppCompatTextView button, ImageView pdfProgressLoader) {
        this.rootView = rootView;
        this.title = title;
        this.date = date;
        this.fullDesc = fullDesc;
        this.disclaimer = disclaimer;
        this.instrumentsTitle = instrumentsTitle;
        this.instrumentsRecycler = instrumentsRecycler;
        this.button = button;
        this.pdfProgressLoader = pdfProgressLoader;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching so parent only contributes layout params, then adds the view
     * itself when attachToParent is true; parent must not be null in that case, because addView is
     * called on it.
     */
    public static FragmentIdeaDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_idea_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentIdeaDetailsBinding bind(View rootView) {
        // Keeps the id being looked up; a break leaves it set to the missing view's id, which the
        // throw below turns into a name.
        int id;
        // Labeled block: each null result breaks to the error path, and only a run with no null
        // results reaches the return.
        missingId: {
            // The lookups here use literal integer ids rather than R.id fields, so each must equal
            // the id the view carries in the inflated layout. If they differ, findChildViewById
            // returns null and bind throws.
            id = 2131362158;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = 2131362942;
            TextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }
            id = 2131362906;
            TextView fullDesc = ViewBindings.findChildViewById(rootView, id);
            if (fullDesc == null) {
                break missingId;
            }
            id = 2131362986;
            TextView disclaimer = ViewBindings.findChildViewById(rootView, id);
            if (disclaimer == null) {
                break missingId;
            }
            id = 2131363047;
            TextView instrumentsTitle = ViewBindings.findChildViewById(rootView, id);
            if (instrumentsTitle == null) {
                break missingId;
            }
            id = 2131362722;
            RecyclerView instrumentsRecycler = ViewBindings.findChildViewById(rootView, id);
            if (instrumentsRecycler == null) {
                break missingId;
            }
            id = 2131361934;
            // Typed as AppCompatTextView rather than Button, so callers get text-view methods on
            // this field.
            AppCompatTextView button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }
            id = 2131362660;
            // Assigning to ImageView casts the found view, so a view of an unrelated class with
            // this id fails with ClassCastException instead of the missing-view error.
            ImageView pdfProgressLoader = ViewBindings.findChildViewById(rootView, id);
            if (pdfProgressLoader == null) {
                break missingId;
            }
            // The root must be a NestedScrollView, or this cast throws ClassCastException.
            return new FragmentIdeaDetailsBinding((NestedScrollView) rootView, title, date, fullDesc, disclaimer, instrumentsTitle, instrumentsRecycler, button, pdfProgressLoader);
        }
        // getResourceName turns the failing id into its package:type/entry name, so the message
        // reads like "Missing required view with ID: " followed by that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
