/*
 * Gives the idea details screen as typed fields: six text views, a RecyclerView list, and a PDF
 * load button with its progress image. The caller supplies every view, and getRoot returns the
 * NestedScrollView that scrolls them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class IdeaDetailsBinding implements ViewBinding {
    private final NestedScrollView rootView;
    /**
     * pdfLoadButton is an AppCompatTextView rather than a Button, so it offers only TextView
     * members plus whatever click handling a caller sets on it.
     */
    public final AppCompatTextView pdfLoadButton;
    public final TextView firstText;
    public final ImageView pdfProgressLoader;
    public final RecyclerView recyclerView;
    public final TextView secondText;
    public final TextView thirdText;
    public final TextView fourthText;
    public final TextView fifthText;
    public final TextView sixthText;

    /**
     * Fields are final and set once from these arguments with no null check, so a null passed here
     * stays null for the binding's whole life.
     */
    public IdeaDetailsBinding(NestedScrollView rootView, AppCompatTextView pdfLoadButton, TextView firstText, ImageView pdfProgressLoader, RecyclerView recyclerView, TextView secondText, TextView thirdText, TextView fourthText, TextView fifthText, TextView sixthText) {
        this.rootView = rootView;
        this.pdfLoadButton = pdfLoadButton;
        this.firstText = firstText;
        this.pdfProgressLoader = pdfProgressLoader;
        this.recyclerView = recyclerView;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
    }

    /**
     * Returns the root typed as NestedScrollView, so callers can use scroll methods without
     * casting.
     */
    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }
}
