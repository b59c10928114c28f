/*
 * Backs several layouts with one class by keeping every view field non-final and filling only the
 * group that matches how the binding was made. The two public constructors take views a caller has
 * already found. bind and inflate look up their children through require. Which fields may be read
 * therefore depends on the factory used; reading another group's field gives null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

/**
 * One binding class for several layouts: kind 2 = activity_authorization, kind 3 =
 * biometric_dialog_admin, bind() = item_future_bag, inflate() = item_stories (a story page).
 * Fields of the other layouts stay null.
 */
public final class SummaryRowBinding implements ViewBinding {
    /**
     * Typed as plain View because the roots differ: a ConstraintLayout, a LinearLayout, or
     * whatever view bind and inflate receive.
     */
    private final View rootView;
    public ProgressBar progressView;
    public FragmentContainerView navHostContainer;
    public View overlayView;
    public View backgroundView;
    public AppCompatImageView ivBiometricIcon;
    public AppCompatTextView tvCancel;
    public AppCompatTextView tvDescription;
    public AppCompatTextView tvSubtitle;
    public AppCompatImageView imageView;
    public AppCompatTextView textView;
    public TextView textViewMoneyInstrumentTitle;
    public TextView textViewMoneyInstrumentBalance;
    public TextView textViewMoneyInstrumentNote;
    public ImageView storiesImage;
    public ProgressBar storiesProgress;

    /**
     * Sets only the root. Every other constructor and factory starts here and then fills its own
     * fields.
     */
    private SummaryRowBinding(View rootView) {
        this.rootView = rootView;
    }

    public SummaryRowBinding(ConstraintLayout rootView, ProgressBar progressBar, FragmentContainerView navHostContainer,
            View overlayView, View backgroundView, int kind) {
        this(rootView);
        // The progress bar argument is stored under the field name progressView.
        this.progressView = progressBar;
        this.navHostContainer = navHostContainer;
        this.overlayView = overlayView;
        this.backgroundView = backgroundView;
    }

    public SummaryRowBinding(LinearLayout rootView, AppCompatImageView ivBiometricIcon, AppCompatTextView tvCancel,
            AppCompatTextView tvDescription, AppCompatTextView tvSubtitle, int kind) {
        this(rootView);
        this.ivBiometricIcon = ivBiometricIcon;
        this.tvCancel = tvCancel;
        this.tvDescription = tvDescription;
        this.tvSubtitle = tvSubtitle;
        // imageView and textView are aliases of ivBiometricIcon and tvDescription, so either name
        // reaches the same view.
        this.imageView = ivBiometricIcon;
        this.textView = tvDescription;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * T is inferred from the assignment target. If the found view has another type, the
     * ClassCastException surfaces at the caller's assignment, not here.
     */
    private static <T extends View> T require(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            // The message has the same form as in the other bindings.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    /** A row of layout item_future_bag. */
    public static SummaryRowBinding bind(View rootView) {
        // No cast is applied to the root, so any View root is accepted.
        SummaryRowBinding binding = new SummaryRowBinding(rootView);
        // The three lookups run in order. The first missing view throws, and the partly filled
        // binding is discarded.
        binding.textViewMoneyInstrumentTitle = require(rootView, R.id.textViewMoneyInstrumentTitle);
        binding.textViewMoneyInstrumentBalance = require(rootView, R.id.textViewMoneyInstrumentBalance);
        binding.textViewMoneyInstrumentNote = require(rootView, R.id.textViewMoneyInstrumentNote);
        return binding;
    }

    /** A story page, layout item_stories. */
    public static SummaryRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.item_stories, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SummaryRowBinding binding = new SummaryRowBinding(root);
        binding.storiesImage = require(root, R.id.storiesImage);
        binding.storiesProgress = require(root, R.id.storiesProgress);
        return binding;
    }
}
