/*
 * Holds the views of a history filter panel: an AppCompatButton, two image views, four ChipGroups,
 * seventeen Chips, two search fields, an instruments RecyclerView, five AppCompatTextViews and
 * three inner layouts. Everything is passed into the public constructor and exposed through public
 * final fields, including the root, which getRoot also returns. Nothing here wires listeners or
 * reads chip state; callers act on the views directly.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class HistoryFiltersBinding implements ViewBinding {
    /**
     * Exposed directly and also returned by getRoot, so both refer to one LinearLayout.
     */
    public final LinearLayout rootView;
    public final AppCompatButton applyButton;
    public final AppCompatImageView resetButton;
    /**
     * The four ChipGroup containers. The Chip fields below are held separately, so this binding
     * does not say which group holds which chip.
     */
    public final ChipGroup clientCodesGroup;
    public final ChipGroup directionsGroup;
    public final ChipGroup assetTypesGroup;
    public final ChipGroup selectedInstrumentsGroup;
    /**
     * Chip fields appear in the same order as the constructor parameters. currencyChip1 to
     * currencyChip7 are interleaved with the named chips rather than grouped.
     */
    public final Chip chipBuy;
    public final Chip currencyChip1;
    public final Chip chipCredits;
    public final Chip chipCurrency;
    public final Chip currencyChip2;
    public final Chip currencyChip3;
    public final Chip currencyChip4;
    public final Chip chipMetals;
    public final Chip chipMove;
    public final Chip chipPayments;
    public final Chip currencyChip5;
    public final Chip chipSecurities;
    public final Chip chipSell;
    public final Chip currencyChip6;
    public final Chip chipTrade;
    public final Chip currencyChip7;
    public final Chip chipWithdrawals;
    /**
     * etSearch and etSearch2 are distinct views of the same type, so swapping them at construction
     * compiles silently.
     */
    public final AppCompatEditText etSearch;
    public final AppCompatEditText etSearch2;
    public final AppCompatImageView clearSearchButton;
    /**
     * This class sets no adapter or layout manager on it; the caller must supply both before it
     * shows rows.
     */
    public final RecyclerView instrumentsRecycler;
    public final AppCompatTextView editButton;
    public final AppCompatTextView directionsTitle;
    public final AppCompatTextView assetTypesTitle;
    public final AppCompatTextView instrumentsTitle;
    public final AppCompatTextView closeText;
    public final LinearLayout filtersLayout;
    public final LinearLayout emptyInstrumentsLayout;
    public final RelativeLayout instrumentsSelectionLayout;

    /**
     * Every argument is stored as given, with no null check, and the order is positional. With
     * seventeen adjacent Chip parameters, a swapped pair compiles yet binds the wrong chip, so
     * call sites must follow this exact order.
     */
    public HistoryFiltersBinding(LinearLayout rootView, AppCompatButton applyButton, AppCompatImageView resetButton, ChipGroup clientCodesGroup, ChipGroup directionsGroup, ChipGroup assetTypesGroup, ChipGroup selectedInstrumentsGroup, Chip chipBuy, Chip currencyChip1, Chip chipCredits, Chip chipCurrency, Chip currencyChip2, Chip currencyChip3, Chip currencyChip4, Chip chipMetals, Chip chipMove, Chip chipPayments, Chip currencyChip5, Chip chipSecurities, Chip chipSell, Chip currencyChip6, Chip chipTrade, Chip currencyChip7, Chip chipWithdrawals, AppCompatEditText etSearch, AppCompatEditText etSearch2, AppCompatImageView clearSearchButton, RecyclerView instrumentsRecycler, AppCompatTextView editButton, AppCompatTextView directionsTitle, AppCompatTextView assetTypesTitle, AppCompatTextView instrumentsTitle, AppCompatTextView closeText, LinearLayout filtersLayout, LinearLayout emptyInstrumentsLayout, RelativeLayout instrumentsSelectionLayout) {
        this.rootView = rootView;
        this.applyButton = applyButton;
        this.resetButton = resetButton;
        this.clientCodesGroup = clientCodesGroup;
        this.directionsGroup = directionsGroup;
        this.assetTypesGroup = assetTypesGroup;
        this.selectedInstrumentsGroup = selectedInstrumentsGroup;
        this.chipBuy = chipBuy;
        this.currencyChip1 = currencyChip1;
        this.chipCredits = chipCredits;
        this.chipCurrency = chipCurrency;
        this.currencyChip2 = currencyChip2;
        this.currencyChip3 = currencyChip3;
        this.currencyChip4 = currencyChip4;
        this.chipMetals = chipMetals;
        this.chipMove = chipMove;
        this.chipPayments = chipPayments;
        this.currencyChip5 = currencyChip5;
        this.chipSecurities = chipSecurities;
        this.chipSell = chipSell;
        this.currencyChip6 = currencyChip6;
        this.chipTrade = chipTrade;
        this.currencyChip7 = currencyChip7;
        this.chipWithdrawals = chipWithdrawals;
        this.etSearch = etSearch;
        this.etSearch2 = etSearch2;
        this.clearSearchButton = clearSearchButton;
        this.instrumentsRecycler = instrumentsRecycler;
        this.editButton = editButton;
        this.directionsTitle = directionsTitle;
        this.assetTypesTitle = assetTypesTitle;
        this.instrumentsTitle = instrumentsTitle;
        this.closeText = closeText;
        this.filtersLayout = filtersLayout;
        this.emptyInstrumentsLayout = emptyInstrumentsLayout;
        this.instrumentsSelectionLayout = instrumentsSelectionLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
