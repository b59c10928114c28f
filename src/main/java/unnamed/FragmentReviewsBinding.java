/*
 * Binds the fragment_reviews layout: a ConstraintLayout root with a RecyclerView, an ImageView and
 * a TextView. inflate builds the tree and calls bind, which resolves the three children in field
 * order and constructs the binding only when all are present. A missing one ends in a
 * NullPointerException carrying its resource name.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

/**
 * Every public field is final and set once by the private constructor, which only bind calls, so
 * all three views are non-null for the binding's lifetime.
 */
public final class FragmentReviewsBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final RecyclerView rvReviews;
    public final ImageView imageViewNotFind;
    public final TextView textViewNotFindTitle;

    private FragmentReviewsBinding(ConstraintLayout rootView, RecyclerView rvReviews, ImageView imageViewNotFind, TextView textViewNotFindTitle) {
        this.rootView = rootView;
        this.rvReviews = rvReviews;
        this.imageViewNotFind = imageViewNotFind;
        this.textViewNotFindTitle = textViewNotFindTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The parent only supplies layout params during inflation; the root is added by hand
     * afterwards when attachToParent is true, which needs a non-null parent.
     */
    public static FragmentReviewsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_reviews, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches beneath rootView for each ID in turn and stops at the first one missing, so later
     * views are not looked up once an earlier lookup fails.
     */
    public static FragmentReviewsBinding bind(View rootView) {
        int id;
        missingId: {
            // Checked first, so if the list and the image are both missing the message names
            // rvReviews.
            id = R.id.rvReviews;
            RecyclerView rvReviews = ViewBindings.findChildViewById(rootView, id);
            if (rvReviews == null) {
                break missingId;
            }
            id = R.id.imageViewNotFind;
            ImageView imageViewNotFind = ViewBindings.findChildViewById(rootView, id);
            if (imageViewNotFind == null) {
                break missingId;
            }
            id = R.id.textViewNotFindTitle;
            TextView textViewNotFindTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewNotFindTitle == null) {
                break missingId;
            }
            // All three views are non-null here, and the cast requires the root to be a
            // ConstraintLayout.
            return new FragmentReviewsBinding((ConstraintLayout) rootView, rvReviews, imageViewNotFind, textViewNotFindTitle);
        }
        // Turns the ID that failed into its resource name, so the exception shows which view the
        // layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
