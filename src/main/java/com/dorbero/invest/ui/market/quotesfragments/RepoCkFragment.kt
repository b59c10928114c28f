/*
 * Shows repo quotes with a repo-specific list adapter and builds two bottom sheets, one for
 * filters and one for sort order, opened from the fragment's filter button and sort header. Filter
 * switches report each change to the view model at once, while its LiveData sets the switches
 * back, so the view model holds the filter state. Filters are applied only when the filter sheet
 * closes. The sort sheet shows the saved sort type, then applies the picked one and closes.
 */
package com.dorbero.invest.ui.market.quotesfragments

import android.view.LayoutInflater
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dorbero.invest.R
import com.dorbero.invest.ui.market.quotesViewModels.MarketSortType
import com.dorbero.invest.ui.market.quotesViewModels.RepoCkViewModel
import com.dorbero.invest.ui.market.quotesadapters.RepoCkListQuotesBaseAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.QuotesBottomSheetListSortBinding
import unnamed.RepoCkFilterBinding

/**
 * Фрагмент "РЕПО ЦК и прочее"
 */
class RepoCkFragment : QuotesBaseFragment<RepoCkViewModel>() {

    /**
     * Resolved through Koin, so the view model instance is created and kept by the Koin view-model
     * scope, not by this fragment.
     */
    override val viewModel by viewModel<RepoCkViewModel>()

    companion object{
        const val DEFAULT_SORT_INDEX = 0
    }


    override fun setupViews() {
        // Assigns the base class's adapter field, so repo rows get their own layout while the base
        // fragment handles the list.
        adapter = RepoCkListQuotesBaseAdapter()
    }

    override fun initBottomSheetFilterDialog() {
        val filterBottomSheetDialog = BottomSheetDialog(requireContext())
        // Kept in the base class field as well as the local, so the base fragment can reach this
        // dialog later.
        filterBottomSheet = filterBottomSheetDialog
        // Inflated with a null parent because the dialog, not a view group, becomes the layout's
        // owner.
        val rootView = layoutInflater.inflate(R.layout.repo_ck_filter,null,false)
        val binding = RepoCkFilterBinding.bind(rootView)
        filterBottomSheetDialog.setContentView(rootView)

        // Runs on every dismissal, whether from the result button, a swipe or back, so changes
        // made in the sheet are always applied once it closes.
        filterBottomSheetDialog.setOnDismissListener {
            viewModel.applyFilters()
        }

        // The fragment's own binding, not the sheet binding shadowing it here, and null before the
        // view exists.
        this.binding?.filterButton?.setOnClickListener {
            filterBottomSheetDialog.show()
        }
        binding.btnResult.setOnClickListener {
            filterBottomSheetDialog.dismiss()
        }
        // Leaves the sheet open, so the switches show the reset state only if the view model
        // publishes it through the observers below.
        binding.btnReset.setOnClickListener {
            viewModel.resetFilters()
        }


        binding.swichRuble.setOnCheckedChangeListener { _, isChecked ->
            viewModel.sur(isChecked)
        }
        binding.swichYouan.setOnCheckedChangeListener { _, isChecked ->
            viewModel.cny(isChecked)
        }
        binding.swichEro.setOnCheckedChangeListener { _, isChecked ->
            viewModel.eur(isChecked)
        }
        binding.swichDollar.setOnCheckedChangeListener { _, isChecked ->
            viewModel.usd(isChecked)
        }


        viewModel.sharesLiveData.observe(viewLifecycleOwner) {
            binding.swichBuyback.isChecked = it
        }

        viewModel.bondsLiveData.observe(viewLifecycleOwner){
            binding.swichBonds.isChecked = it
        }
        viewModel.ksyLiveData.observe(viewLifecycleOwner){
            binding.swichKsy.isChecked = it
        }
        // Currencies missing from the map show as off, so an empty map clears all four switches.
        viewModel.currencyFilterLiveData.observe(viewLifecycleOwner) {
            binding.swichRuble.isChecked = it[CurrencyType.SUR] ?: false
            binding.swichYouan.isChecked = it[CurrencyType.CNY] ?: false
            binding.swichEro.isChecked = it[CurrencyType.EUR] ?: false
            binding.swichDollar.isChecked = it[CurrencyType.USD] ?: false
        }

        // Attached after the observers above, while the currency listeners are attached before
        // theirs.
        binding.swichBuyback.setOnCheckedChangeListener { _, isChecked ->
            viewModel.buybackChanged(isChecked)
        }
        binding.swichBonds.setOnCheckedChangeListener { _, isChecked ->
            viewModel.bondsChanged(isChecked)
        }
        binding.swichKsy.setOnCheckedChangeListener { _, isChecked ->
            viewModel.ksyChanged(isChecked)
        }
    }

    override fun initSortDialog() {
        val sortBottomSheetDialog = BottomSheetDialog(requireContext())
        sortBottomSheet = sortBottomSheetDialog
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.quotes_bottom_sheet_list_sort,null,false)
        val binding = QuotesBottomSheetListSortBinding.bind(view)
        sortBottomSheetDialog.setContentView(view)

        this.binding?.sortHeader?.root?.setOnClickListener {
            sortBottomSheetDialog.show()
        }


        // Checked before the group listener is attached, so showing the saved choice does not call
        // applySortType again. Sort types not listed here leave every button unchecked.
        when (viewModel.loadSortType()) {
            MarketSortType.ValtodayMin -> binding.rbMinVolume.isChecked = true
            MarketSortType.RepoStavkaMax -> binding.rbMaxRate.isChecked = true
            MarketSortType.RepoStavkaMin -> binding.rbMinRate.isChecked = true
            MarketSortType.RepoSrokMax -> binding.rbMaxTerm.isChecked = true
            MarketSortType.RepoSrokMin -> binding.rbMinTerm.isChecked = true
            MarketSortType.Unknown -> binding.rbDefault.isChecked = true
            else -> {}
        }

        binding.rgSort.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbMinVolume -> applySortType(MarketSortType.ValtodayMin)
                R.id.rbMaxRate -> applySortType(MarketSortType.RepoStavkaMax)
                R.id.rbMinRate -> applySortType(MarketSortType.RepoStavkaMin)
                R.id.rbMaxTerm -> applySortType(MarketSortType.RepoSrokMax)
                R.id.rbMinTerm -> applySortType(MarketSortType.RepoSrokMin)
                R.id.rbDefault -> applySortType(MarketSortType.Unknown)
            }
            // Closes the sheet on any change in the group, even for an ID the when above does not
            // match.
            sortBottomSheetDialog.dismiss()
        }
    }


}
