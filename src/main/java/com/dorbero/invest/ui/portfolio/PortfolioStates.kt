package com.dorbero.invest.ui.portfolio

/**State of portfolio fragment
 * @param header define header state
 * @param leverage define leverage state
 * @param showcase define showcase state
 * */
sealed class PortfolioStates(
    val header: HeaderState,
    val leverage: Int,
    val showcase: Int
) {

    /**
     *The initial state
     * */
    object BrokerageInitial
        : PortfolioStates(
        header = HeaderState.TabsOnly,
        leverage = LeverageState.Hide.hideCode,
        showcase = ShowcaseState.HideGroup.value
    )

    /**
     *Used for brokerage if limits are empty
     *
     * */
    object BrokerageEmptyLimits
        : PortfolioStates(
        HeaderState.TabsOnly,
        LeverageState.Hide.hideCode,
        showcase = ShowcaseState.HideGroup.value
    )

    /**
     *Used for brokerage if limits are null
     * */
    object BrokerageNullLimits
        : PortfolioStates(
        HeaderState.TabsOnly,
        LeverageState.Hide.hideCode,
        showcase = ShowcaseState.HideGroup.value
    )

    /**
     *Used for brokerage if limits are not empty
     * */
    object BrokerageAnyLimits
        : PortfolioStates(
        HeaderState.Expanded,
        LeverageState.Show.showCode,
        showcase = ShowcaseState.HideGroup.value
    )

    /**
     *Used for IIS if limits are null
     * */
    object IISNullLimits
        : PortfolioStates(
        HeaderState.TabsOnly,
        LeverageState.Hide.hideCode,
        showcase = ShowcaseState.HideGroup.value
    )

    /**
     *Used for IIS if limits are any
     * */
    object IISAnyLimits
        : PortfolioStates(
        HeaderState.Expanded,
        LeverageState.Hide.hideCode,
        showcase = ShowcaseState.HideGroup.value
    )

    /**
     *The initial state
     * */
    object IISInitial
        : PortfolioStates(
        HeaderState.TabsOnly,
        LeverageState.Hide.hideCode,
        showcase = ShowcaseState.HideGroup.value
    )

    /**
     * Used for IIS if limits are empty
     */
    object IISEmptyLimits : PortfolioStates(
        HeaderState.TabsOnly,
        LeverageState.Hide.hideCode,
        showcase = ShowcaseState.HideGroup.value
    )

}
