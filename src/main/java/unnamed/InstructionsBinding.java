/*
 * Gives an instructions item as typed fields: a title text, an icon view, a left image with a
 * symbol text, and two rows of texts split into left and right halves. The caller looks the views
 * up and passes them in, and getRoot returns the ConstraintLayout holding them. Nothing here reads
 * or writes the views' contents.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class InstructionsBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final AppCompatTextView instructionsTv;
    /**
     * Typed as plain View, so code using instructionIc gets only View members unless it casts.
     */
    public final View instructionIc;
    public final AppCompatImageView instructionsLeftIv;
    public final AppCompatTextView instructionsLeftSymbolTv;
    /**
     * The left and right pairs are declared second row first, then first row, and the constructor
     * takes them in that same order, so a caller must match the order rather than the rows' visual
     * position.
     */
    public final AppCompatTextView instructionsSecondRowLeftSubTitle;
    public final AppCompatTextView instructionsFirstRowLeftTitle;
    public final AppCompatTextView instructionsSecondRowRightSubTitle;
    public final AppCompatTextView instructionsFirstRowRightTitle;

    /**
     * All fields are final and filled from the arguments with no null check; a null passed in
     * stays in that field.
     */
    public InstructionsBinding(ConstraintLayout rootView, AppCompatTextView instructionsTv, View instructionIc, AppCompatImageView instructionsLeftIv, AppCompatTextView instructionsLeftSymbolTv, AppCompatTextView instructionsSecondRowLeftSubTitle, AppCompatTextView instructionsFirstRowLeftTitle, AppCompatTextView instructionsSecondRowRightSubTitle, AppCompatTextView instructionsFirstRowRightTitle) {
        this.rootView = rootView;
        this.instructionsTv = instructionsTv;
        this.instructionIc = instructionIc;
        this.instructionsLeftIv = instructionsLeftIv;
        this.instructionsLeftSymbolTv = instructionsLeftSymbolTv;
        this.instructionsSecondRowLeftSubTitle = instructionsSecondRowLeftSubTitle;
        this.instructionsFirstRowLeftTitle = instructionsFirstRowLeftTitle;
        this.instructionsSecondRowRightSubTitle = instructionsSecondRowRightSubTitle;
        this.instructionsFirstRowRightTitle = instructionsFirstRowRightTitle;
    }

    /**
     * Covariant getRoot, so callers get the ConstraintLayout without a cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
