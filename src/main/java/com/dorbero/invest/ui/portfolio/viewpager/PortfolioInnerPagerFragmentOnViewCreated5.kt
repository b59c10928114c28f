package com.dorbero.invest.ui.portfolio.viewpager

import androidx.recyclerview.widget.LinearLayoutManager
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.PortfolioInfoBannerItem
import unnamed.DiffCallback

class PortfolioInnerPagerFragmentOnViewCreated5(private val fragment: PortfolioInnerPagerFragment) :
    (List<PortfolioInfoBannerItem>) -> Unit {
    override fun invoke(it: List<PortfolioInfoBannerItem>) {
        val fragment = fragment

        // A dismissed first item hides the whole banner list; an empty list goes to the else
        // branch and is passed on as it is.
        if (it.isNotEmpty() && it.first().isDismissed) {
            fragment.infoBannerAdapter?.updateItems(emptyList(), DiffCallback())
        } else {
            fragment.infoBannerAdapter?.updateItems(it, DiffCallback())

            val binding = fragment.binding
            if (binding != null) {
                val manager = binding.recyclerView.layoutManager

                // The cast throws if the recycler uses any layout manager other than
                // LinearLayoutManager.
                if ((manager as LinearLayoutManager).O0() <= 1) {
                    binding.recyclerView.b0(0)
                }
            }
        }
    }
}
