package com.dorbero.invest.ui.portfolio.viewpager

class BookShowcasesLoader(private val viewModel: PortfolioInnerPagerViewModel) {

    suspend operator fun invoke() {
        with(viewModel) {
            depoPositionList.clear()
            investIdeasService.getShowcasesIdeas().apply {
                depoPositionList.addAll(this)
                showcasesState.i(this)
            }
        }
    }
}
