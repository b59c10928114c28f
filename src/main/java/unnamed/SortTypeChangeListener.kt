package unnamed

import android.widget.RadioGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dorbero.invest.ui.market.quotesViewModels.MarketSortType
import com.dorbero.invest.ui.market.quotesfragments.BondsListFragment
import com.dorbero.invest.ui.market.quotesfragments.QuotesBaseFragment

/**
 * The sort sheet's radio group: the inverse of the check set in initSortDialog (on the bonds list
 * the two relabelled buttons stand for BondsMin and BondsMax). Any choice closes the sheet.
 */
class SortTypeChangeListener(
    private val fragment: QuotesBaseFragment<*>,
    private val dialog: BottomSheetDialog,
    private val kind: Int,
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val isBonds = fragment is BondsListFragment
        val sortType = when (checkedId) {
            2131362721 -> MarketSortType.ValtodayMin
            2131362722 -> if (isBonds) MarketSortType.BondsMin else MarketSortType.ChangesMax
            2131362723 -> if (isBonds) MarketSortType.BondsMax else MarketSortType.Unknown
            2131362724 -> MarketSortType.Name
            2131362725 -> MarketSortType.ChangesMin
            else -> return
        }
        fragment.applySortType(sortType)
        dialog.dismiss()
    }
}
