/*
 * Binds the instrument info screen: a general info part, a bonds part of many text rows split by
 * dividers, kid and prospectus rows, a nested repo-info layout, two groups and a buy button. bind
 * is the only way to create one. It looks up each required view by id in a fixed order, stops at
 * the first one not found and throws with its name, and otherwise passes all the views to the
 * private constructor. The repoInfo view is wrapped in its own LayoutRepoInfoBinding before the
 * remaining lookups, and getRoot returns the NestedScrollView root.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class InstrumentInfoBinding implements ViewBinding {
    private final NestedScrollView rootView;
    /**
     * infoContent and bondsContent are LinearLayout containers. bind finds every field by id
     * across the whole tree under the root, so this code does not tie a view to the container it
     * sits in.
     */
    public final LinearLayout infoContent;
    public final TextView textViewDescription;
    public final TextView textViewIssuer;
    public final TextView textViewInfoTitle;
    public final TextView textViewInfoValue;
    /**
     * Dividers are typed as plain View, so a view of any class with that id passes bind.
     */
    public final View dividerInfo;
    public final LinearLayout bondsContent;
    /**
     * From here the bond rows follow one pattern, a pair of TextViews and then a divider View, in
     * the same order in the fields, the constructor and bind.
     */
    public final TextView textViewIssueType;
    public final TextView textViewIssueTypeText;
    public final View dividerIssueType;
    public final TextView textViewPrice;
    public final TextView textViewPriceText;
    public final View dividerPrice;
    public final TextView textViewSizeLot;
    public final TextView textViewSizeLotText;
    public final View dividerSizeLot;
    public final TextView textViewFaceValue;
    public final TextView textViewFaceValueText;
    public final View dividerFaceValue;
    public final TextView textViewPlacementPrice;
    public final TextView textViewPlacementPriceText;
    /**
     * The placement price row is the one row with a third text, textViewPlacementNote, declared
     * before its divider.
     */
    public final TextView textViewPlacementNote;
    public final View dividerPlacementPrice;
    public final TextView textViewMaturityDate;
    public final TextView textViewMaturityDateText;
    public final View dividerMaturityDate;
    public final TextView textViewCouponValue;
    public final TextView textViewCouponValueText;
    public final View dividerCouponValue;
    public final TextView textViewAccruedInterest;
    public final TextView textViewAccruedInterestText;
    public final View dividerAccruedInterest;
    public final TextView textViewCouponPeriod;
    public final TextView textViewCouponPeriodText;
    public final View dividerCouponPeriod;
    public final TextView textViewCouponRate;
    public final TextView textViewCouponRateText;
    public final View dividerCouponRate;
    public final TextView textViewYield;
    public final TextView textViewYieldText;
    public final View dividerYield;
    public final TextView textViewBuyBackDate;
    public final TextView textViewBuyBackDateText;
    public final View dividerBuyBackDate;
    /**
     * In the kid and prospectus rows, kidImage, kidArrow and prospectusImage are ImageViews and
     * prospectusText is an AppCompatTextView. bind fails with ClassCastException if the layout
     * gives those ids a different class.
     */
    public final ImageView kidImage;
    public final TextView kidText;
    public final ImageView kidArrow;
    public final View kidDivider;
    public final ImageView prospectusImage;
    public final AppCompatTextView prospectusText;
    /**
     * repoInfo holds a nested binding, not a View; its views are reached through that binding's
     * own fields.
     */
    public final LayoutRepoInfoBinding repoInfo;
    /**
     * These are ConstraintLayout Group helpers, so a caller can change the visibility of all the
     * views a group references with one call.
     */
    public final Group groupDescription;
    public final Group groupNotFound;
    public final Button buyButton;

    /**
     * Private, so only bind creates instances, and only after every argument has been checked
     * non-null. A built binding therefore has no null field.
     */
    private InstrumentInfoBinding(NestedScrollView rootView, LinearLayout infoContent, TextView textViewDescription, TextView textViewIssuer, TextView textViewInfoTitle, TextView textViewInfoValue, View dividerInfo, LinearLayout bondsContent, TextView textViewIssueType, TextView textViewIssueTypeText, View dividerIssueType, TextView textViewPrice, TextView textViewPriceText, View dividerPrice, TextView textViewSizeLot, TextView textViewSizeLotText, View dividerSizeLot, TextView textViewFaceValue, TextView textViewFaceValueText, View dividerFaceValue, TextView textViewPlacementPrice, TextView textViewPlacementPriceText, TextView textViewPlacementNote, View dividerPlacementPrice, TextView textViewMaturityDate, TextView textViewMaturityDateText, View dividerMaturityDate, TextView textViewCouponValue, TextView textViewCouponValueText, View dividerCouponValue, TextView textViewAccruedInterest, TextView textViewAccruedInterestText, View dividerAccruedInterest, TextView textViewCouponPeriod, TextView textViewCouponPeriodText, View dividerCouponPeriod, TextView textViewCouponRate, TextView textViewCouponRateText, View dividerCouponRate, TextView textViewYield, TextView textViewYieldText, View dividerYield, TextView textViewBuyBackDate, TextView textViewBuyBackDateText, View dividerBuyBackDate, ImageView kidImage, TextView kidText, ImageView kidArrow, View kidDivider, ImageView prospectusImage, AppCompatTextView prospectusText, LayoutRepoInfoBinding repoInfo, Group groupDescription, Group groupNotFound, Button buyButton) {
        this.rootView = rootView;
        this.infoContent = infoContent;
        this.textViewDescription = textViewDescription;
        this.textViewIssuer = textViewIssuer;
        this.textViewInfoTitle = textViewInfoTitle;
        this.textViewInfoValue = textViewInfoValue;
        this.dividerInfo = dividerInfo;
        this.bondsContent = bondsContent;
        this.textViewIssueType = textViewIssueType;
        this.textViewIssueTypeText = textViewIssueTypeText;
        this.dividerIssueType = dividerIssueType;
        this.textViewPrice = textViewPrice;
        this.textViewPriceText = textViewPriceText;
        this.dividerPrice = dividerPrice;
        this.textViewSizeLot = textViewSizeLot;
        this.textViewSizeLotText = textViewSizeLotText;
        this.dividerSizeLot = dividerSizeLot;
        this.textViewFaceValue = textViewFaceValue;
        this.textViewFaceValueText = textViewFaceValueText;
        this.dividerFaceValue = dividerFaceValue;
        this.textViewPlacementPrice = textViewPlacementPrice;
        this.textViewPlacementPriceText = textViewPlacementPriceText;
        this.textViewPlacementNote = textViewPlacementNote;
        this.dividerPlacementPrice = dividerPlacementPrice;
        this.textViewMaturityDate = textViewMaturityDate;
        this.textViewMaturityDateText = textViewMaturityDateText;
        this.dividerMaturityDate = dividerMaturityDate;
        this.textViewCouponValue = textViewCouponValue;
        this.textViewCouponValueText = textViewCouponValueText;
        this.dividerCouponValue = dividerCouponValue;
        this.textViewAccruedInterest = textViewAccruedInterest;
        this.textViewAccruedInterestText = textViewAccruedInterestText;
        this.dividerAccruedInterest = dividerAccruedInterest;
        this.textViewCouponPeriod = textViewCouponPeriod;
        this.textViewCouponPeriodText = textViewCouponPeriodText;
        this.dividerCouponPeriod = dividerCouponPeriod;
        this.textViewCouponRate = textViewCouponRate;
        this.textViewCouponRateText = textViewCouponRateText;
        this.dividerCouponRate = dividerCouponRate;
        this.textViewYield = textViewYield;
        this.textViewYieldText = textViewYieldText;
        this.dividerYield = dividerYield;
        this.textViewBuyBackDate = textViewBuyBackDate;
        this.textViewBuyBackDateText = textViewBuyBackDateText;
        this.dividerBuyBackDate = dividerBuyBackDate;
        this.kidImage = kidImage;
        this.kidText = kidText;
        this.kidArrow = kidArrow;
        this.kidDivider = kidDivider;
        this.prospectusImage = prospectusImage;
        this.prospectusText = prospectusText;
        this.repoInfo = repoInfo;
        this.groupDescription = groupDescription;
        this.groupNotFound = groupNotFound;
        this.buyButton = buyButton;
    }

    /**
     * Covariant getRoot, so callers get the NestedScrollView without a cast.
     */
    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Walks every required id in declaration order and returns a binding only if all of them are
     * found. rootView must be a NestedScrollView, since it is cast to one at the end.
     */
    public static InstrumentInfoBinding bind(View rootView) {
        // id is declared outside the block and set before each lookup, so after a break it still
        // holds the failing id. For example, if infoContent and textViewDescription are found but
        // textViewIssuer is not, the message names textViewIssuer and no later id is tried.
        int id;
        // Every failed lookup breaks out of this labelled block to the single throw after it,
        // instead of each check having its own throw.
        missingId: {
            id = R.id.infoContent;
            // findChildViewById is generic, so assigning its result to LinearLayout adds a cast. A
            // view of another class with this id throws ClassCastException instead of taking the
            // missing-view path.
            LinearLayout infoContent = ViewBindings.findChildViewById(rootView, id);
            if (infoContent == null) {
                break missingId;
            }
            // The general info texts are checked one by one. Any absent text ends bind here,
            // before the bonds part is reached.
            id = R.id.textViewDescription;
            TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
            if (textViewDescription == null) {
                break missingId;
            }
            id = R.id.textViewIssuer;
            TextView textViewIssuer = ViewBindings.findChildViewById(rootView, id);
            if (textViewIssuer == null) {
                break missingId;
            }
            id = R.id.textViewInfoTitle;
            TextView textViewInfoTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewInfoTitle == null) {
                break missingId;
            }
            id = R.id.textViewInfoValue;
            TextView textViewInfoValue = ViewBindings.findChildViewById(rootView, id);
            if (textViewInfoValue == null) {
                break missingId;
            }
            // A plain View needs no cast, so any view carrying this id is accepted.
            id = R.id.dividerInfo;
            View dividerInfo = ViewBindings.findChildViewById(rootView, id);
            if (dividerInfo == null) {
                break missingId;
            }
            // The second container is looked up only after the general info views. A layout
            // lacking both infoContent and bondsContent therefore reports only infoContent.
            id = R.id.bondsContent;
            LinearLayout bondsContent = ViewBindings.findChildViewById(rootView, id);
            if (bondsContent == null) {
                break missingId;
            }
            // The bond rows start here. Each row is checked text, text, divider, so a gap in the
            // layout is reported at the first view of the row that is absent.
            id = R.id.textViewIssueType;
            TextView textViewIssueType = ViewBindings.findChildViewById(rootView, id);
            if (textViewIssueType == null) {
                break missingId;
            }
            id = R.id.textViewIssueTypeText;
            TextView textViewIssueTypeText = ViewBindings.findChildViewById(rootView, id);
            if (textViewIssueTypeText == null) {
                break missingId;
            }
            id = R.id.dividerIssueType;
            View dividerIssueType = ViewBindings.findChildViewById(rootView, id);
            if (dividerIssueType == null) {
                break missingId;
            }
            id = R.id.textViewPrice;
            TextView textViewPrice = ViewBindings.findChildViewById(rootView, id);
            if (textViewPrice == null) {
                break missingId;
            }
            id = R.id.textViewPriceText;
            TextView textViewPriceText = ViewBindings.findChildViewById(rootView, id);
            if (textViewPriceText == null) {
                break missingId;
            }
            // A missing divider fails bind just as a missing text does, so a divider cannot be
            // removed from the layout while this lookup remains.
            id = R.id.dividerPrice;
            View dividerPrice = ViewBindings.findChildViewById(rootView, id);
            if (dividerPrice == null) {
                break missingId;
            }
            id = R.id.textViewSizeLot;
            TextView textViewSizeLot = ViewBindings.findChildViewById(rootView, id);
            if (textViewSizeLot == null) {
                break missingId;
            }
            id = R.id.textViewSizeLotText;
            TextView textViewSizeLotText = ViewBindings.findChildViewById(rootView, id);
            if (textViewSizeLotText == null) {
                break missingId;
            }
            id = R.id.dividerSizeLot;
            View dividerSizeLot = ViewBindings.findChildViewById(rootView, id);
            if (dividerSizeLot == null) {
                break missingId;
            }
            id = R.id.textViewFaceValue;
            TextView textViewFaceValue = ViewBindings.findChildViewById(rootView, id);
            if (textViewFaceValue == null) {
                break missingId;
            }
            id = R.id.textViewFaceValueText;
            TextView textViewFaceValueText = ViewBindings.findChildViewById(rootView, id);
            if (textViewFaceValueText == null) {
                break missingId;
            }
            id = R.id.dividerFaceValue;
            View dividerFaceValue = ViewBindings.findChildViewById(rootView, id);
            if (dividerFaceValue == null) {
                break missingId;
            }
            id = R.id.textViewPlacementPrice;
            TextView textViewPlacementPrice = ViewBindings.findChildViewById(rootView, id);
            if (textViewPlacementPrice == null) {
                break missingId;
            }
            id = R.id.textViewPlacementPriceText;
            TextView textViewPlacementPriceText = ViewBindings.findChildViewById(rootView, id);
            if (textViewPlacementPriceText == null) {
                break missingId;
            }
            // The extra placement note is checked between the placement texts and their divider.
            // Removing it from the layout makes bind fail at this step.
            id = R.id.textViewPlacementNote;
            TextView textViewPlacementNote = ViewBindings.findChildViewById(rootView, id);
            if (textViewPlacementNote == null) {
                break missingId;
            }
            id = R.id.dividerPlacementPrice;
            View dividerPlacementPrice = ViewBindings.findChildViewById(rootView, id);
            if (dividerPlacementPrice == null) {
                break missingId;
            }
            id = R.id.textViewMaturityDate;
            TextView textViewMaturityDate = ViewBindings.findChildViewById(rootView, id);
            if (textViewMaturityDate == null) {
                break missingId;
            }
            id = R.id.textViewMaturityDateText;
            TextView textViewMaturityDateText = ViewBindings.findChildViewById(rootView, id);
            if (textViewMaturityDateText == null) {
                break missingId;
            }
            id = R.id.dividerMaturityDate;
            View dividerMaturityDate = ViewBindings.findChildViewById(rootView, id);
            if (dividerMaturityDate == null) {
                break missingId;
            }
            // The coupon rows, value, accrued interest, period and rate, are checked in that
            // order, each ending with its own divider.
            id = R.id.textViewCouponValue;
            TextView textViewCouponValue = ViewBindings.findChildViewById(rootView, id);
            if (textViewCouponValue == null) {
                break missingId;
            }
            id = R.id.textViewCouponValueText;
            TextView textViewCouponValueText = ViewBindings.findChildViewById(rootView, id);
            if (textViewCouponValueText == null) {
                break missingId;
            }
            id = R.id.dividerCouponValue;
            View dividerCouponValue = ViewBindings.findChildViewById(rootView, id);
            if (dividerCouponValue == null) {
                break missingId;
            }
            id = R.id.textViewAccruedInterest;
            TextView textViewAccruedInterest = ViewBindings.findChildViewById(rootView, id);
            if (textViewAccruedInterest == null) {
                break missingId;
            }
            id = R.id.textViewAccruedInterestText;
            TextView textViewAccruedInterestText = ViewBindings.findChildViewById(rootView, id);
            if (textViewAccruedInterestText == null) {
                break missingId;
            }
            id = R.id.dividerAccruedInterest;
            View dividerAccruedInterest = ViewBindings.findChildViewById(rootView, id);
            if (dividerAccruedInterest == null) {
                break missingId;
            }
            id = R.id.textViewCouponPeriod;
            TextView textViewCouponPeriod = ViewBindings.findChildViewById(rootView, id);
            if (textViewCouponPeriod == null) {
                break missingId;
            }
            id = R.id.textViewCouponPeriodText;
            TextView textViewCouponPeriodText = ViewBindings.findChildViewById(rootView, id);
            if (textViewCouponPeriodText == null) {
                break missingId;
            }
            id = R.id.dividerCouponPeriod;
            View dividerCouponPeriod = ViewBindings.findChildViewById(rootView, id);
            if (dividerCouponPeriod == null) {
                break missingId;
            }
            id = R.id.textViewCouponRate;
            TextView textViewCouponRate = ViewBindings.findChildViewById(rootView, id);
            if (textViewCouponRate == null) {
                break missingId;
            }
            id = R.id.textViewCouponRateText;
            TextView textViewCouponRateText = ViewBindings.findChildViewById(rootView, id);
            if (textViewCouponRateText == null) {
                break missingId;
            }
            id = R.id.dividerCouponRate;
            View dividerCouponRate = ViewBindings.findChildViewById(rootView, id);
            if (dividerCouponRate == null) {
                break missingId;
            }
            // The yield row comes after the coupon rows and before the buy-back date row, the last
            // bond row.
            id = R.id.textViewYield;
            TextView textViewYield = ViewBindings.findChildViewById(rootView, id);
            if (textViewYield == null) {
                break missingId;
            }
            id = R.id.textViewYieldText;
            TextView textViewYieldText = ViewBindings.findChildViewById(rootView, id);
            if (textViewYieldText == null) {
                break missingId;
            }
            id = R.id.dividerYield;
            View dividerYield = ViewBindings.findChildViewById(rootView, id);
            if (dividerYield == null) {
                break missingId;
            }
            id = R.id.textViewBuyBackDate;
            TextView textViewBuyBackDate = ViewBindings.findChildViewById(rootView, id);
            if (textViewBuyBackDate == null) {
                break missingId;
            }
            id = R.id.textViewBuyBackDateText;
            TextView textViewBuyBackDateText = ViewBindings.findChildViewById(rootView, id);
            if (textViewBuyBackDateText == null) {
                break missingId;
            }
            id = R.id.dividerBuyBackDate;
            View dividerBuyBackDate = ViewBindings.findChildViewById(rootView, id);
            if (dividerBuyBackDate == null) {
                break missingId;
            }
            // Start of the kid row. The ImageView cast means a view of another class with this id
            // throws rather than being accepted.
            id = R.id.kidImage;
            ImageView kidImage = ViewBindings.findChildViewById(rootView, id);
            if (kidImage == null) {
                break missingId;
            }
            id = R.id.kidText;
            TextView kidText = ViewBindings.findChildViewById(rootView, id);
            if (kidText == null) {
                break missingId;
            }
            id = R.id.kidArrow;
            ImageView kidArrow = ViewBindings.findChildViewById(rootView, id);
            if (kidArrow == null) {
                break missingId;
            }
            id = R.id.kidDivider;
            View kidDivider = ViewBindings.findChildViewById(rootView, id);
            if (kidDivider == null) {
                break missingId;
            }
            id = R.id.prospectusImage;
            ImageView prospectusImage = ViewBindings.findChildViewById(rootView, id);
            if (prospectusImage == null) {
                break missingId;
            }
            // Cast to AppCompatTextView, so a plain TextView with this id throws
            // ClassCastException.
            id = R.id.prospectusText;
            AppCompatTextView prospectusText = ViewBindings.findChildViewById(rootView, id);
            if (prospectusText == null) {
                break missingId;
            }
            // Looked up as a plain View, because typed access to its contents comes from the
            // nested binding built next.
            id = R.id.repoInfo;
            View repoInfo = ViewBindings.findChildViewById(rootView, id);
            if (repoInfo == null) {
                break missingId;
            }
            // The nested binding is made right after the repoInfo check, before groupDescription
            // is looked up, and is given the included layout's root view.
            LayoutRepoInfoBinding binding_repoInfo = LayoutRepoInfoBinding.bind(repoInfo);
            // A Group is itself a View subclass, so findChildViewById can return it like any other
            // view.
            id = R.id.groupDescription;
            Group groupDescription = ViewBindings.findChildViewById(rootView, id);
            if (groupDescription == null) {
                break missingId;
            }
            id = R.id.groupNotFound;
            Group groupNotFound = ViewBindings.findChildViewById(rootView, id);
            if (groupNotFound == null) {
                break missingId;
            }
            // Last lookup; only when the buy button is found does bind reach the constructor.
            id = R.id.buyButton;
            Button buyButton = ViewBindings.findChildViewById(rootView, id);
            if (buyButton == null) {
                break missingId;
            }
            // The arguments must follow the constructor's parameter order exactly. Two views of
            // the same type swapped here would still compile but bind each field to the wrong
            // view.
            return new InstrumentInfoBinding((NestedScrollView) rootView, infoContent, textViewDescription, textViewIssuer, textViewInfoTitle, textViewInfoValue, dividerInfo, bondsContent, textViewIssueType, textViewIssueTypeText, dividerIssueType, textViewPrice, textViewPriceText, dividerPrice, textViewSizeLot, textViewSizeLotText, dividerSizeLot, textViewFaceValue, textViewFaceValueText, dividerFaceValue, textViewPlacementPrice, textViewPlacementPriceText, textViewPlacementNote, dividerPlacementPrice, textViewMaturityDate, textViewMaturityDateText, dividerMaturityDate, textViewCouponValue, textViewCouponValueText, dividerCouponValue, textViewAccruedInterest, textViewAccruedInterestText, dividerAccruedInterest, textViewCouponPeriod, textViewCouponPeriodText, dividerCouponPeriod, textViewCouponRate, textViewCouponRateText, dividerCouponRate, textViewYield, textViewYieldText, dividerYield, textViewBuyBackDate, textViewBuyBackDateText, dividerBuyBackDate, kidImage, kidText, kidArrow, kidDivider, prospectusImage, prospectusText, binding_repoInfo, groupDescription, groupNotFound, buyButton);
        }
        // Reached only through a break. getResourceName turns id into a name such as
        // <package>:id/textViewYield for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException, so a caller catching that type also catches a layout
        // that lacks a required view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
