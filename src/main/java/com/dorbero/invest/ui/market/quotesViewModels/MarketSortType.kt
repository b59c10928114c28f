package com.dorbero.invest.ui.market.quotesViewModels

/**
 * Sort orders of the quotes lists; the name is what loadSortType reads back from the settings.
 * title and iconRes are what the sort header shows (an empty title and icon 0 show nothing).
 */
enum class MarketSortType(val title: String = "", val iconRes: Int = 0) {
    PriceMax,
    PriceMin,
    ChangesMax,
    ChangesMin,
    Name,
    BondsMax,
    BondsMin,
    RepoSrokMax,
    RepoSrokMin,
    RepoStavkaMax,
    RepoStavkaMin,
    ValtodayMin,
    Placement,
    Unknown,
}
