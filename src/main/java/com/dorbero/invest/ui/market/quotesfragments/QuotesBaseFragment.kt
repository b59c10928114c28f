/*
 * Hosts a scrollable list of market quotes with a sort header, a sort bottom sheet, a filter
 * bottom sheet and a fading scroll button, leaving the list adapter and any other views to each
 * subclass's setupViews. The view is built by inflateBinding, then onViewCreated attaches the
 * adapter, restores the saved sort type, registers app bar and scroll listeners, builds both
 * bottom sheets and starts observing the view model's filter count and instrument lists. Sort
 * choices go through applySortType, which persists the choice, pushes it to the view model and
 * redraws the header. Filter checkboxes are kept in step with the view model's live data in both
 * directions. A tapped quote opens the instrument screen only when it can be found and, for
 * complex products, the holder is a qualified client. onDestroyView undoes the listener
 * registrations and drops the sheets and adapter.
 */
package com.dorbero.invest.ui.market.quotesfragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dorbero.invest.R
import com.dorbero.invest.di.services.LifetimeProperty
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.market.MarketFragmentDirections
import com.dorbero.invest.ui.market.quotesViewModels.MarketSortType
import com.dorbero.invest.ui.market.quotesViewModels.QuotesBaseViewModel
import com.dorbero.invest.ui.market.quotesadapters.QuotesBaseAdapter
import com.dorbero.invest.ui.market.quotesadapters.QuotesBaseAdapterListener
import unnamed.AppBarOffsetListener
import unnamed.BottomSheetCloseListener
import unnamed.CurrencyCheckListener
import unnamed.DialogDismissListener
import unnamed.FilterApplyListener
import unnamed.FilterDialogBinding
import unnamed.FilterDismissListener
import unnamed.FilterOpenListener
import unnamed.InstrumentUpdateTask
import unnamed.QuotesBaseBinding
import unnamed.ScrollToTopTask
import unnamed.SortHeaderBinding
import unnamed.SortTypeChangeListener
import unnamed.gone
import unnamed.invisible
import unnamed.visible
import java.util.Locale

abstract class QuotesBaseFragment<QViewModel : QuotesBaseViewModel> : BaseFragment<QuotesBaseViewModel, QuotesBaseBinding>(),
    QuotesBaseAdapterListener {
    /**
     * Built on first access, which in the shown code is onPause; the key pairs a fixed name with
     * the concrete subclass name, so each quotes subclass keeps its own slot, starting from a
     * ButtonState whose fields are all null.
     */
    private val stateButton by lazy {
        LifetimeProperty(
            "stateScrollButton",
            this@QuotesBaseFragment.javaClass.name,
            ButtonState()
        )
    }
    /**
     * Running sum of every vertical delta seen by rvScrollListener; scrolling 30 px toward the end
     * and then 10 px back leaves it at 20.
     */
    var scrolledDy: Float = 0f
    var startPositionButtonSorted: Float = 0f
    /**
     * Set in onAttach only when the host context implements OnAppBar and cleared in onDetach, so
     * every use goes through a null-safe call.
     */
    var appBarListener: OnAppBar? = null
    /**
     * Must be assigned by the subclass inside setupViews, because onViewCreated hands it to the
     * RecyclerView right after that call; it is set to null again in onDestroyView.
     */
    var adapter: QuotesBaseAdapter? = null
    /**
     * True from onAnimationStart to onAnimationEnd of a scroll button fade; while it is true,
     * scroll events away from the top are ignored so a running fade is not restarted on each
     * pixel.
     */
    var isAnimatingButton = false
    /**
     * Each sheet is created by its init method on every view creation and is dismissed and
     * released in onDestroyView.
     */
    protected var sortBottomSheet: BottomSheetDialog? = null
    protected var filterBottomSheet: BottomSheetDialog? = null

    /**
     * Stores the current scroll offset, the button's start position and the view model's sort type
     * under the lifetime property each time the fragment pauses.
     */
    final override fun onPause() {
        super.onPause()
        stateButton.value = ButtonState(
            scrolledDY = scrolledDy,
            startPositionButtonSorted = startPositionButtonSorted,
            sortType = viewModel.loadSortType()
        )
    }

    /**
     * With no adapter, itemCount is null and null == 0 is false, so the header is handled as if
     * the list had items.
     */
    final override fun onResume() {
        super.onResume()
        updateSortControls(adapter?.itemCount == 0)
        updateFilterControls()
    }

    abstract fun setupViews()
    /**
     * A single instance is kept so that the listener removed in onDestroyView is the same one
     * added in onViewCreated.
     */
    private val appBarOffsetListener = AppBarOffsetListener(this)

    /**
     * setupViews must run first: it supplies the adapter that the following lines wire to this
     * fragment and to the RecyclerView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()
        adapter?.listener = this
        binding?.recyclerView?.run {
            layoutManager = LinearLayoutManager(requireContext())
            // Inside run, a bare adapter means the RecyclerView's own property, so the fragment's
            // field has to be named through the qualified this.
            adapter = this@QuotesBaseFragment.adapter
            addItemDecoration(MemberItemDecoration())
            setHasFixedSize(true)
        }
        // Runs before the dialogs are built, so the sort dialog's loadSortType call below reads
        // the value just set here.
        applySortType(viewModel.loadSortType())
        // Does nothing when the host does not implement OnAppBar, because appBarListener then
        // stays null.
        appBarListener?.appBarLayout?.addOnOffsetChangedListener(appBarOffsetListener)
        binding?.recyclerView?.addOnScrollListener(rvScrollListener)
        initSortDialog()
        initBottomSheetFilterDialog()

        // A positive count shows the badge with the number; zero or less makes it invisible, which
        // hides it but keeps its space in the layout.
        viewModel.filterStateLiveData.observe(viewLifecycleOwner) {
            binding?.filterCount?.run {
                if (it > 0) {
                    visible(false)
                    text = it.toString()
                } else {
                    invisible(false)
                }
            }
        }

        // The stale scroll task is posted before the second update task, and posted tasks run in
        // order on the main thread, so any scroll to the top happens first.
        viewModel.instrumentsLiveData.observe(viewLifecycleOwner) { data ->
            val items = data.instruments
            adapter?.updateItems(newItems = items, onLoaded = InstrumentUpdateTask(data, this, 0))
            if (data.stale) binding?.recyclerView?.post(ScrollToTopTask(this, 0))
            binding?.recyclerView?.post(InstrumentUpdateTask(items, this, 1))
        }
    }

    /**
     * Builds the binding by hand: every lookup throws through missingViewException when the id is
     * absent, and the lookups whose results are dropped only check that those views exist.
     */
    final override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        val view = inflater.inflate(2131558559, container, false)
        val group = ViewBindings.findChildViewById<Group>(view, 2131362375)
            ?: throw missingViewException(view, 2131362375)
        val scrollButton = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362390)
            ?: throw missingViewException(view, 2131362390)
        ViewBindings.findChildViewById<ImageView>(view, 2131362455)
            ?: throw missingViewException(view, 2131362455)
        val filterButton = ViewBindings.findChildViewById<ImageButton>(view, 2131362713)
            ?: throw missingViewException(view, 2131362713)
        val filterCount = ViewBindings.findChildViewById<TextView>(view, 2131362714)
            ?: throw missingViewException(view, 2131362714)
        val sortHeaderView = ViewBindings.findChildViewById<View>(view, 2131362715)
            ?: throw missingViewException(view, 2131362715)
        // The header's icon and title are looked up inside the header view rather than the root.
        val imageViewTypeSort = ViewBindings.findChildViewById<ImageView>(sortHeaderView, 2131362445)
            ?: throw missingViewException(sortHeaderView, 2131362445)
        val sortName = ViewBindings.findChildViewById<TextView>(sortHeaderView, 2131363025)
            ?: throw missingViewException(sortHeaderView, 2131363025)
        // The cast throws a ClassCastException if the header view is not a ConstraintLayout.
        val sortHeader = SortHeaderBinding(sortHeaderView as ConstraintLayout, imageViewTypeSort, sortName)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131362746)
            ?: throw missingViewException(view, 2131362746)
        val textView = ViewBindings.findChildViewById<TextView>(view, 2131363229)
            ?: throw missingViewException(view, 2131363229)
        binding = QuotesBaseBinding(
            view as ConstraintLayout,
            group,
            scrollButton,
            filterButton,
            filterCount,
            sortHeader,
            recyclerView,
            textView
        )
    }

    /**
     * A fresh BottomSheetDialog is made on each call and stored in sortBottomSheet; tapping the
     * sort header is wired to it through BottomSheetCloseListener.
     */
    open fun initSortDialog() {
        val sortDialog = BottomSheetDialog(requireContext())
        sortBottomSheet = sortDialog
        val view = LayoutInflater.from(requireContext()).inflate(2131558555, null, false)
        val valtodaySortButton = ViewBindings.findChildViewById<RadioButton>(view, 2131362721)
            ?: throw missingViewException(view, 2131362721)
        val changesMaxSortButton = ViewBindings.findChildViewById<RadioButton>(view, 2131362722)
            ?: throw missingViewException(view, 2131362722)
        val bondsMaxSortButton = ViewBindings.findChildViewById<RadioButton>(view, 2131362723)
            ?: throw missingViewException(view, 2131362723)
        val nameSortButton = ViewBindings.findChildViewById<RadioButton>(view, 2131362724)
            ?: throw missingViewException(view, 2131362724)
        val changesMinSortButton = ViewBindings.findChildViewById<RadioButton>(view, 2131362725)
            ?: throw missingViewException(view, 2131362725)
        val radioGroup = ViewBindings.findChildViewById<RadioGroup>(view, 2131362727)
            ?: throw missingViewException(view, 2131362727)
        ViewBindings.findChildViewById<TextView>(view, 2131362935)
            ?: throw missingViewException(view, 2131362935)
        sortDialog.setContentView(view as ConstraintLayout)
        binding?.sortHeader?.root?.setOnClickListener(BottomSheetCloseListener(sortDialog, 0))
        // The bonds subclass reuses two of the radio buttons with bond-specific labels; the sort
        // types they map to are the same.
        if (this is BondsListFragment) {
            changesMaxSortButton.text = getString(R.string.default_sort_type_bonds)
            bondsMaxSortButton.text = getString(R.string.sort_type_maturity)
        }

        // The radio button is checked before the group's listener is attached at the end of this
        // method, so this preselection does not reach SortTypeChangeListener; sort types not
        // listed leave every button unchecked.
        when (viewModel.loadSortType()) {
            MarketSortType.Name -> nameSortButton.isChecked = true
            MarketSortType.ValtodayMin -> valtodaySortButton.isChecked = true
            MarketSortType.ChangesMax -> changesMaxSortButton.isChecked = true
            MarketSortType.BondsMax -> bondsMaxSortButton.isChecked = true
            MarketSortType.ChangesMin -> changesMinSortButton.isChecked = true
            MarketSortType.BondsMin -> changesMaxSortButton.isChecked = true
            MarketSortType.Unknown -> bondsMaxSortButton.isChecked = true
            else -> {}
        }

        radioGroup.setOnCheckedChangeListener(SortTypeChangeListener(this, sortDialog, 0))
    }

    /**
     * Like the sort sheet, this makes a new dialog per call; the view model observers below are
     * tied to viewLifecycleOwner, so they stop with the current view.
     */
    open fun initBottomSheetFilterDialog() {
        val dialog = BottomSheetDialog(requireContext())
        filterBottomSheet = dialog
        val view = layoutInflater.inflate(R.layout.filter_dialog, null, false)
        val root = view as ConstraintLayout
        val toggleButton = ViewBindings.findChildViewById<Button>(view, 2131361977)
            ?: throw missingViewException(view, 2131361977)
        val moexBox = ViewBindings.findChildViewById<CheckBox>(view, 2131362089)
            ?: throw missingViewException(view, 2131362089)
        val spbexBox = ViewBindings.findChildViewById<CheckBox>(view, 2131362091)
            ?: throw missingViewException(view, 2131362091)
        ViewBindings.findChildViewById<View>(view, 2131362192)
            ?: throw missingViewException(view, 2131362192)
        val cnyBox = ViewBindings.findChildViewById<CheckBox>(view, 2131362717)
            ?: throw missingViewException(view, 2131362717)
        val eurBox = ViewBindings.findChildViewById<CheckBox>(view, 2131362718)
            ?: throw missingViewException(view, 2131362718)
        val surBox = ViewBindings.findChildViewById<CheckBox>(view, 2131362719)
            ?: throw missingViewException(view, 2131362719)
        val usdBox = ViewBindings.findChildViewById<CheckBox>(view, 2131362720)
            ?: throw missingViewException(view, 2131362720)
        ViewBindings.findChildViewById<LinearLayout>(view, 2131362726)
            ?: throw missingViewException(view, 2131362726)
        ViewBindings.findChildViewById<TextView>(view, 2131362972)
            ?: throw missingViewException(view, 2131362972)
        ViewBindings.findChildViewById<TextView>(view, 2131362997)
            ?: throw missingViewException(view, 2131362997)
        val textView = ViewBindings.findChildViewById<TextView>(view, 2131363015)
            ?: throw missingViewException(view, 2131363015)
        val cardBtnFilter = ViewBindings.findChildViewById<TextView>(view, 2131363055)
            ?: throw missingViewException(view, 2131363055)
        val dialogBinding = FilterDialogBinding(
            root,
            toggleButton,
            moexBox,
            spbexBox,
            cnyBox,
            eurBox,
            surBox,
            usdBox,
            textView,
            cardBtnFilter
        )
        dialog.setContentView(root)
        dialog.setOnDismissListener(FilterDismissListener(this, 0))
        // The filter button and the apply button each receive dialogBinding, so they read the same
        // checkbox instances that the observers below update.
        binding?.filterButton?.setOnClickListener(FilterOpenListener(this, dialogBinding, dialog, 0))
        dialogBinding.toggleButton.setOnClickListener(BottomSheetCloseListener(dialog, 1))
        dialogBinding.cardBtnFilter.setOnClickListener(FilterApplyListener(this, dialogBinding, 0))

        // Each currency box gets its own CurrencyCheckListener, told apart only by the index
        // passed in.
        dialogBinding.surBox.setOnCheckedChangeListener(CurrencyCheckListener(this, 0))
        dialogBinding.cnyBox.setOnCheckedChangeListener(CurrencyCheckListener(this, 1))
        dialogBinding.eurBox.setOnCheckedChangeListener(CurrencyCheckListener(this, 2))
        dialogBinding.usdBox.setOnCheckedChangeListener(CurrencyCheckListener(this, 3))
        viewModel.moexMarketLiveData.observe(viewLifecycleOwner) {
            dialogBinding.moexBox.isChecked = it
        }
        viewModel.spbexMarketLiveData.observe(viewLifecycleOwner) {
            dialogBinding.spbexBox.isChecked = it
        }
        // A currency missing from the map counts as unchecked.
        viewModel.currencyFilterLiveData.observe(viewLifecycleOwner) {
            dialogBinding.surBox.isChecked = it[CurrencyType.SUR] ?: false
            dialogBinding.cnyBox.isChecked = it[CurrencyType.CNY] ?: false
            dialogBinding.eurBox.isChecked = it[CurrencyType.EUR] ?: false
            dialogBinding.usdBox.isChecked = it[CurrencyType.USD] ?: false
        }

        // These listeners are set after the observers are registered, but LiveData delivers values
        // only once the view lifecycle is started, so an observer's later change to a box also
        // runs through here and writes the same value back to the view model.
        dialogBinding.moexBox.setOnCheckedChangeListener { _, isChecked -> viewModel.moexMarketEnabled = isChecked }
        dialogBinding.spbexBox.setOnCheckedChangeListener { _, isChecked -> viewModel.spbexMarketEnabled = isChecked }
    }

    /**
     * Currency and metals lists have no filter; being open, any subclass may change this.
     */
    open fun isFilterable(): Boolean {
        return this !is CurrencyAndMetalsListFragment
    }

    open fun isSortable(): Boolean {
        return this !is CurrencyAndMetalsListFragment
    }

    /**
     * Only ever hides the filter button and badge; for a filterable list it leaves their
     * visibility as it is.
     */
    fun updateFilterControls() {
        if (isFilterable().not()) {
            binding?.filterButton?.gone(false)
            binding?.filterCount?.gone(false)
        }
    }

    /**
     * A non-sortable list always hides the header; otherwise the header is shown exactly when the
     * list is not empty, so an empty list hides it.
     */
    fun updateSortControls(empty: Boolean) {
        val sortHeader = binding?.sortHeader?.root
        if (isSortable().not()) {
            sortHeader?.gone(false)
            return
        }
        if (empty.not()) {
            sortHeader?.visible(false)
        } else sortHeader?.gone(false)
    }

    /**
     * Inside run, this is the view model, so the setting is saved under the view model's class
     * name joined with the app uid, and it is saved before the binding check, so it persists even
     * with no view.
     */
    fun applySortType(sortType: MarketSortType) {
        viewModel.run {
            appSettingsServer.save(
                this.javaClass.name + investAppInfoService.uid,
                sortType.name
            )
        }
        viewModel.setSortType(sortType)
        val sortHeaderBinding = binding?.sortHeader ?: return
        // A missing type leaves an empty title and an icon resource of 0.
        val type = MarketSortType.values().find { it.name == sortType.name }
        val textTitle = type?.title ?: ""

        sortHeaderBinding.sortName.text = textTitle.uppercase(Locale.getDefault())
        // An icon resource of 0 means no icon: the image is made invisible, keeping its space so
        // the title does not shift.
        val iconRes = type?.iconRes ?: 0
        sortHeaderBinding.imageViewTypeSort.visible(true)
        if (iconRes != 0) {
            val icnSortDrawable = requireContext().getDrawable(iconRes)
            sortHeaderBinding.imageViewTypeSort.setImageDrawable(icnSortDrawable)
        } else {
            sortHeaderBinding.imageViewTypeSort.invisible(true)
        }
    }

    /**
     * Returns without any feedback when neither the instrument nor the market instrument lookup
     * finds the pair.
     */
    final override fun onQuoteClick(ccode: String, scode: String) {
        val instrumentService = viewModel.marketInstrumentService
        if (instrumentService.getInstrument(ccode, scode) == null &&
            instrumentService.getMarketInstrument(ccode, scode) == null
        ) {
            return
        }

        // An instrument whose "complexproduct" parameter is "0" opens only for a qualified client's portfolio
        val secModel = viewModel.marketInstrumentService.getSecModel(ccode, scode)
        // With no sec model, or a complexproduct value other than "0", the tap is allowed; with
        // "0" and a portfolio whose isRealQualifiedClient is 0, or no portfolio at all, it is
        // refused.
        val isAllowed = if (secModel != null) {
            val complexProduct = viewModel.marketStreamService.getParam(ccode, scode, "complexproduct")
            if (complexProduct.isNotEmpty() && complexProduct == "0") {
                val portfolio = viewModel.accountService.findPortfolio(secModel)
                portfolio != null && portfolio.isRealQualifiedClient == 1
            } else {
                true
            }
        } else {
            true
        }

        if (!isAllowed) {
            val builder = AlertDialog.Builder(requireContext(), R.style.Theme_AlertDialog)
            builder.setMessage(viewModel.qualityInfo)
            builder.setPositiveButton(R.string.button_title_ok, DialogDismissListener(18))
            // The message view exists only once the dialog is shown, so its colour, size and bold
            // style are applied after show.
            builder.show().apply {
                findViewById<TextView>(android.R.id.message)?.let {
                    it.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.text_color)
                    )
                    it.textSize = 17F
                    it.setTypeface(it.typeface, Typeface.BOLD)
                }
            }
            return
        }

        // Navigates only while the current destination is the market screen, whose action this
        // direction is, so a tap arriving after the graph has already left that screen is ignored.
        val appNavController = Navigation.findNavController(requireParentFragment().requireView())
        if (appNavController.currentDestination?.id == R.id.marketDest) {
            val direction =
                MarketFragmentDirections.actionMarketDestToInstrumentDest(ccode, scode)
            appNavController.navigate(direction)
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnAppBar) {
            appBarListener = context
        }
    }

    /**
     * The listeners removed here are the same instances added in onViewCreated, and both sheets
     * are dismissed so they do not stay on screen after the view is gone.
     */
    final override fun onDestroyView() {
        appBarListener?.appBarLayout?.removeOnOffsetChangedListener(appBarOffsetListener)
        binding?.recyclerView?.removeOnScrollListener(rvScrollListener)
        sortBottomSheet?.dismiss()
        sortBottomSheet = null
        filterBottomSheet?.dismiss()
        filterBottomSheet = null
        adapter = null
        super.onDestroyView()
    }

    final override fun onDetach() {
        appBarListener = null
        super.onDetach()
    }

    /**
     * getResourceName throws Resources.NotFoundException for an id the app does not define, so
     * only known ids produce this message.
     */
    private fun missingViewException(root: View, id: Int): NullPointerException {
        return NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }

    /**
     * Every field defaults to null, which is the initial value held by stateButton.
     */
    data class ButtonState(
        val scrolledDY: Float? = null,
        val startPositionButtonSorted: Float? = null,
        val sortType: MarketSortType? = null,
    )

    /**
     * Implemented by the hosting context, checked in onAttach, to give the fragment the app bar it
     * listens to.
     */
    interface OnAppBar {
        val appBarLayout: AppBarLayout
    }

    /**
     * Fades the scroll button in when the first item is at the top and out otherwise;
     * findFirstVisibleItemPosition returns -1 for an empty list, which counts as away from the
     * top.
     */
    private val rvScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            scrolledDy += dy
            val layoutManager = (binding?.recyclerView?.layoutManager) as LinearLayoutManager
            val isFirstPosition = layoutManager.findFirstVisibleItemPosition() == 0
            // Near the top this never returns early, so a fade-in always replaces a running
            // fade-out.
            if (isAnimatingButton && !isFirstPosition) return
            val newAlpha = if (layoutManager.findFirstVisibleItemPosition() == 0) 1.0f else 0.0f
            // The running fade is cancelled first, so two fades never run on the button at once.
            binding?.scrollButton?.animate()?.cancel()
            binding?.scrollButton?.animate()?.alpha(newAlpha)
                ?.setDuration(200L)
                ?.setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        isAnimatingButton = false
                        // A finished fade-out removes the button and disables it, so the invisible
                        // button cannot take taps.
                        if (newAlpha == 0.0f) {
                            binding?.scrollButton?.gone(false)
                            binding?.scrollButton?.isEnabled = false
                        } else {
                            binding?.scrollButton?.visible(false)
                            binding?.scrollButton?.isEnabled = true
                        }
                    }

                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        isAnimatingButton = true
                        // A fade-in makes the button visible and enabled at its start, so the
                        // rising alpha can be seen.
                        if (newAlpha == 1.0f) {
                            binding?.scrollButton?.visible(false)
                            binding?.scrollButton?.isEnabled = true
                        }
                    }
                })
        }
    }

    companion object {
        const val defaultIndex = 0
    }
}
