/*
 * Holds the views of a news review screen inside a NestedScrollView root: a RecyclerView of
 * instruments plus date, article and title text views. The constructor stores all five references
 * without checks, and getRoot returns that scroll view.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ReviewNewsBinding implements ViewBinding {
    private final NestedScrollView rootView;
    public final RecyclerView rvInstruments;
    public final AppCompatTextView tvDate;
    public final AppCompatTextView tvArticle;
    public final AppCompatTextView tvTitle;

    public ReviewNewsBinding(NestedScrollView rootView, RecyclerView rvInstruments, AppCompatTextView tvDate, AppCompatTextView tvArticle, AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.rvInstruments = rvInstruments;
        this.tvDate = tvDate;
        this.tvArticle = tvArticle;
        this.tvTitle = tvTitle;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }
}
