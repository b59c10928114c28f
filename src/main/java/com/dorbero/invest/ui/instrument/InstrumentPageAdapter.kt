/*
 * Supplies the ViewPager2 pages for an instrument screen from a titled list of page templates that
 * init picks once, based on the instrument type and the hideReview and withQuotes flags.
 * createFragment never hands out a template; it builds a fresh instance of the template's class
 * and copies the template's arguments onto it. Only the review template is given arguments here,
 * holding the ccode and scode.
 */
package com.dorbero.invest.ui.instrument

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.dorbero.invest.R
import com.dorbero.invest.ui.instrument.quotes.QuotesFragment
import com.dorbero.invest.ui.instrument.review.ReviewFragment
import androidx.core.os.bundleOf
import unnamed.AndroidUtils

class InstrumentPageAdapter(
    val ccode: String,
    val scode: String,
    fm: Fragment,
    private val instrumentType: MarketInstrumentType,
    hideReview: Boolean,
    withQuotes: Boolean
) : FragmentStateAdapter(fm) {

    /**
     * Ordered title-to-template pairs; a page's index in this list is its pager position.
     */
    val fragmentPages = arrayListOf<Pair<String, Fragment>>()

    init {
        when (instrumentType) {
            MarketInstrumentType.Index -> {
                fragmentPages.addAll(listOf(AndroidUtils.getString(R.string.instrument_profile) to InstrumentDetailsFragment(),
                    AndroidUtils.getString(R.string.instrument_info) to InfoFragment()))
            }
            // Placement and PublicOffering each get a single page, and both flags are ignored for
            // them.
            MarketInstrumentType.Placement -> {
                fragmentPages.add(AndroidUtils.getString(R.string.instrument_info) to InfoFragment())
            }
            MarketInstrumentType.PublicOffering -> {
                fragmentPages.add(AndroidUtils.getString(R.string.public_offering) to PublicOfferingFragment())
            }
            // For Currency, hideReview is ignored, so the review page is always last, and
            // withQuotes inserts the quotes page second. For example, withQuotes=false gives
            // profile, info and review, which is 3 pages.
            MarketInstrumentType.Currency -> {
                fragmentPages.addAll(
                    if(withQuotes) {
                        listOf(
                            AndroidUtils.getString(R.string.instrument_profile) to InstrumentDetailsFragment(),
                            AndroidUtils.getString(R.string.instrument_quotes) to QuotesFragment(),
                            AndroidUtils.getString(R.string.instrument_info) to InfoFragment(),
                            AndroidUtils.getString(R.string.security_review) to createReviewFragment()
                        )
                    } else  {
                        listOf(
                            AndroidUtils.getString(R.string.instrument_profile) to InstrumentDetailsFragment(),
                            AndroidUtils.getString(R.string.instrument_info) to InfoFragment(),
                            AndroidUtils.getString(R.string.security_review) to createReviewFragment())
                    }
                )
            }
            else -> {
                val list = mutableListOf<Pair<String, Fragment>>(
                    AndroidUtils.getString(R.string.instrument_profile) to InstrumentDetailsFragment(),
                    AndroidUtils.getString(R.string.instrument_quotes) to QuotesFragment(),
                    AndroidUtils.getString(R.string.instrument_info) to InfoFragment()
                )
                // Every other type gets profile, quotes and info, plus the review page only when
                // hideReview is false, so it has 3 or 4 pages.
                if (!hideReview)
                    list.add(AndroidUtils.getString(R.string.security_review) to createReviewFragment())
                fragmentPages.addAll(list)
            }
        }
    }


    /**
     * The CCODE and SCODE keys carry the adapter's codes. createFragment reuses this bundle for
     * each ReviewFragment it creates at this position.
     */
    fun createReviewFragment(): ReviewFragment {
        val args = bundleOf(
            "CCODE" to ccode,
            "SCODE" to scode
        )
        return ReviewFragment().apply { arguments = args }
    }

    override fun getItemCount(): Int {
        // For Index this equals the two pages added in init.
        if (instrumentType == MarketInstrumentType.Index) return 2
        return fragmentPages.size
    }

    override fun createFragment(position: Int): Fragment {
        // Builds a new fragment of the page's class on each call, with the same arguments.
        val template = fragmentPages[position].second
        // Each page class needs a no-argument constructor, or getDeclaredConstructor throws
        // NoSuchMethodException. Templates without arguments pass null through.
        return template.javaClass.getDeclaredConstructor().newInstance().apply { arguments = template.arguments }
    }
}
