/*
 * Gathers twelve listener interfaces into one type, so a single implementer satisfies all of them
 * at once. It also adds its own calls for navigating up, header and search visibility, login and
 * clearing the subtitle.
 */
package com.dorbero.invest.ui

import com.dorbero.invest.ui.authorization.LoaderInteractionListener
import com.dorbero.invest.ui.authorization.changepassword.ChangePasswordFragment
import com.dorbero.invest.ui.authorization.twofactor.TwoFactorFragment
import com.dorbero.invest.ui.market.quotesfragments.QuotesBaseFragment
import com.dorbero.invest.ui.more.MoreFragment
import com.dorbero.invest.ui.portfolio.positionInfo.PositionInfoFragment
import com.dorbero.invest.ui.portfolio.viewpager.PortfolioStatusInteractionListener
import com.dorbero.invest.ui.search.BaseSearchFragment

/**
 * OnTitleNameInteractionListener, PortfolioPeriodsListener and OnReviewListener are declared in
 * this package; the other nine are nested in fragment classes or come from subpackages.
 */
interface IInteractionListeners : TwoFactorFragment.OnNavInteractionListener,
    MoreFragment.OnFragmentInteractionListener,
    TwoFactorFragment.OnAuthInteractionListener,
    ChangePasswordFragment.OnFragmentInteractionListener,
    OnTitleNameInteractionListener,
    QuotesBaseFragment.OnAppBar,
    PortfolioStatusInteractionListener,
    PositionInfoFragment.getToolBar,
    PortfolioPeriodsListener,
    LoaderInteractionListener,
    BaseSearchFragment.ActivityListener,
    OnReviewListener {
    fun navigateUp(): Boolean
    fun setSmallHeaderVisible(visible: Boolean)
    fun setSearchVisibility(visible: Boolean)
    fun onLogin()
    fun clearSubtitle()
}
