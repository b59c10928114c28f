/*
 * Fills an instrument's information screen from a view model it shares with the parent fragment.
 * When the view is created, the screen picks either the repo layout or the general layout and
 * hides the other. onViewCreated binds values from the instrument and the security model once. It
 * then subscribes to view-model live data, so later emissions rewrite the matching text views.
 * initPdf ties the prospectus row to the loading and review state, and the kid rows are switched
 * by setKidArrowVisible and setRepoKidVisible, while onAttach and onDetach hold the loader
 * listener only while attached.
 */
package com.dorbero.invest.ui.instrument

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.dorbero.invest.R
import com.dorbero.invest.ui.authorization.LoaderInteractionListener
import com.dorbero.invest.ui.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import unnamed.AndroidUtils
import unnamed.InstrumentInfoBinding
import unnamed.formatDate
import unnamed.setTextWithSuffix
import unnamed.toDoubleValue
import unnamed.visibleIf
import unnamed.visibleOrGone
import unnamed.visibleOrInvisible

class InfoFragment : BaseFragment<InstrumentViewModel, InstrumentInfoBinding>() {

    companion object {
        const val defaultIndex = 0

        // A trailing currency or percent sign is shown as a separate suffix
        internal fun InfoFragment.setFormattedText(view: TextView, text: String) {
            // Only one trailing character is compared, so only a one-character currency symbol can
            // match; when it does, that character becomes the suffix and the rest of the trimmed
            // text is the main text, otherwise the untrimmed input is shown unchanged.
            val trimmedText = text.trim()
            val instrumentCurrency = viewModel.getInstrument()?.currencyType?.symbol
            val lastSymbol = trimmedText.takeLast(1)
            // The emptiness check keeps substring from being called with an end index of -1 on
            // blank input.
            if (trimmedText.isNotEmpty() &&
                (instrumentCurrency == lastSymbol || lastSymbol == CurrencyType.PERCENT.symbol)
            ) {
                setTextWithSuffix(view, trimmedText.substring(0, trimmedText.length - 1), lastSymbol, true)
            } else {
                view.text = text
            }
        }
    }

    /**
     * Set in onAttach only when the host implements LoaderInteractionListener; TradeAccessAction
     * also hides the loader through it.
     */
    var loaderListener: LoaderInteractionListener? = null
    /**
     * Resolved through the parent fragment, so this fragment uses the parent's InstrumentViewModel
     * instance; requireParentFragment throws if it is touched before the fragment has a parent.
     */
    override val viewModel by lazy { requireParentFragment().getViewModel<InstrumentViewModel>() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Cleared on every view creation, so the flag starts false whenever this view is rebuilt.
        viewModel.buySellSent = false
        if (viewModel.isRepoInstrument) {
            binding?.repoInfo?.run {
                root.isVisible = true
                binding?.infoContent?.isVisible = false
                // One listener instance with code 2 is shared by the repo kid image, text and
                // arrow.
                val onClick = InfoClickListener(this@InfoFragment, 2)
                setRepoKidVisible(true)
                val (kidTitle, kidLink, isLinkOptional) = viewModel.getKidInfo()
                // The labelled run lets each check end kid binding early with return@kid while
                // initPdf and the repo fields below are still bound.
                run kid@{
                    // With an optional link a title alone is enough and a missing link only makes
                    // the arrow invisible; otherwise an empty title or an empty link hides the
                    // whole kid row.
                    if (isLinkOptional) {
                        if (kidTitle.isEmpty()) {
                            setRepoKidVisible(false)
                            return@kid
                        }
                        if (kidLink.isEmpty()) repoKidArrow.visibility = View.INVISIBLE
                    } else {
                        if (kidTitle.isEmpty()) {
                            setRepoKidVisible(false)
                            return@kid
                        }
                        if (kidLink.isEmpty() || kidTitle.length <= 0) {
                            setRepoKidVisible(false)
                            return@kid
                        }
                        if (kidLink.isEmpty()) repoKidArrow.visibility = View.INVISIBLE
                    }
                    repoKidText.text = kidTitle
                    repoKidImage.setOnClickListener(onClick)
                    repoKidText.setOnClickListener(onClick)
                    repoKidArrow.setOnClickListener(onClick)
                }
                initPdf(repoPdfImage, repoPdfText)
                repoIsin.text = viewModel.getSecModel()?.sec?.isin.orEmpty()
                // Sec type 1 is shares, 2 is bonds
                repoInstrumentType.text = when {
                    // The KSU flag wins over the security type, and any type other than 1 or 2
                    // falls back to the instrument's own type name, or to empty text when there is
                    // no instrument.
                    viewModel.isRepoKsu -> "КСУ"
                    viewModel.getSecModel()?.sec?.type == 1 -> viewModel.marketInstrumentStringGetter.marketShares
                    viewModel.getSecModel()?.sec?.type == 2 -> viewModel.marketInstrumentStringGetter.marketBonds
                    else -> viewModel.getInstrument()?.marketInstrumentTypeName().orEmpty()
                }
                repoRate.text = viewModel.getInstrument()?.getRepoPrice().orEmpty()
                repoCurrency.text = viewModel.getInstrument()?.currencyType?.name.orEmpty()
                repoDuration.text = viewModel.getInstrument()?.repoPeriod.orEmpty()
                repoOpenDate.text = viewModel.getInstrument()?.repoCloseDate.orEmpty()
            }
            // Each emitted HTML string replaces the description text; an empty string hides the
            // view.
            viewModel.descriptionHtmlLive.observe(viewLifecycleOwner) { html ->
                binding?.repoInfo?.repoDescr?.run {
                    text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    visibleIf(html.isNotEmpty(), true)
                }
            }
        } else {
            // The general layout branch runs for every instrument that is not repo.
            binding?.repoInfo?.root?.isVisible = false
            binding?.infoContent?.isVisible = true
            // For placements the buy button is shown, and its enabled state follows the negotiated
            // deal session; it is rechecked on every last-price emission, whose value itself is
            // ignored.
            if (viewModel.getInstrument()?.isPlacement == true) {
                binding?.buyButton?.let { it.visibleOrInvisible(true) }
                updateNegDealButton()

                viewModel.instrumentData.lastPrice.observe(viewLifecycleOwner) {
                    updateNegDealButton()
                }
                // Shares swap the face value row for price and lot rows; other placements show a
                // placement price row instead.
                if (viewModel.getInstrument()?.isShare == true) {
                    binding?.run {
                        textViewFaceValue.visibleOrGone(false)
                        dividerFaceValue.visibleOrGone(false)
                        textViewFaceValueText.visibleOrGone(false)
                        dividerPrice.visibleOrInvisible(true)
                        textViewPrice.visibleOrInvisible(true)
                        textViewPriceText.visibleOrInvisible(true)
                        dividerSizeLot.visibleOrInvisible(true)
                        textViewSizeLot.visibleOrInvisible(true)
                        textViewSizeLotText.visibleOrInvisible(true)
                    }

                    viewModel.descriptionData.offeringPrice.observe(viewLifecycleOwner) { amt ->
                        run { binding?.textViewPrice?.text = amt }
                    }
                    // The lot count gets a fixed piece suffix, so a lot of 10 reads "10 шт.".
                    viewModel.descriptionData.lot.observe(viewLifecycleOwner) { mon ->
                        binding?.run { textViewSizeLot.text = "$mon шт." }
                    }
                } else {
                    binding?.run {
                        textViewPlacementPriceText.isVisible = true
                        textViewPlacementPrice.isVisible = true
                        dividerPlacementPrice.isVisible = true

                        // A missing instrument or placement value is formatted as 0.0, so the row
                        // still shows a number followed by the percent symbol.
                        textViewPlacementPrice.text = AndroidUtils.formatDouble(
                            viewModel.getInstrument()?.getPlacementLast()?.toDoubleValue() ?: 0.0, 2, false
                        ) + CurrencyType.PERCENT.symbol
                    }
                }

                // True only for security type 1, and it picks which label the info value row
                // shows.
                val instrumentType = viewModel.getSecModel()?.sec?.type == 1
                binding?.apply {
                    textViewInfoValue.text = AndroidUtils.getString(
                        if (instrumentType) R.string.lbl_rlz_query_price_short
                        else R.string.lbl_change_short,
                        this@InfoFragment
                    )

                }
            } else {
                // Outside placements, bonds show their ISIN in the info row (empty if the security
                // model has none), every other type hides that row, and the placement price rows
                // are always hidden.
                binding?.apply {
                    textViewPlacementNote.isVisible = false
                    if (viewModel.getInstrument()?.instrumentType == MarketInstrumentType.Bonds) {
                        textViewInfoTitle.text = getString(R.string.common_isin)
                        textViewInfoValue.text = viewModel.getSecModel()?.sec?.isin ?: ""
                    } else {
                        textViewInfoTitle.isVisible = false
                        textViewInfoValue.isVisible = false
                        dividerInfo.isVisible = false
                    }
                    textViewPlacementPriceText.isVisible = false
                    textViewPlacementPrice.isVisible = false
                    dividerPlacementPrice.isVisible = false
                }


            }

            // The click listener is attached for every non-repo instrument, but the button is only
            // shown and enabled in the placement branch.
            binding?.buyButton?.setOnClickListener(InfoClickListener(this, 1))

            initPdf(binding?.prospectusImage, binding?.prospectusText)
            // Bond rows stay visible only for bonds and placements.
            if (viewModel.getInstrumentType() != MarketInstrumentType.Bonds
                && viewModel.getInstrumentType() != MarketInstrumentType.Placement
            ) {
                binding?.bondsContent?.visibleOrInvisible(false)
            }

            // The days-to-next-coupon value is written into the issue type view as it arrives.
            viewModel.descriptionData.daysToNextCoupon.observe(viewLifecycleOwner) { issueType ->
                run { binding?.textViewIssueType?.text = issueType }
            }

            viewModel.descriptionHtmlLive.observe(viewLifecycleOwner) { html ->
                binding?.let { binding ->
                    binding.textViewDescription.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    binding.groupDescription.visibleIf(html.isNotEmpty(), true)
                    // The not-found group appears only for types other than placement and bonds
                    // when the HTML is empty; an empty bond or placement description shows neither
                    // group.
                    val isDescriptionMissing = viewModel.getInstrumentType() != MarketInstrumentType.Placement
                        && viewModel.getInstrumentType() != MarketInstrumentType.Bonds
                        && html.isEmpty()
                    binding.groupNotFound.visibleIf(isDescriptionMissing, true)
                }
            }

            viewModel.fullDescNotFoundLive.observe(viewLifecycleOwner) { descr ->
                run { binding?.textViewIssuer?.text = descr }
            }

            viewModel.descriptionData.buyBackDate.observe(viewLifecycleOwner) { date ->
                binding?.run {
                    // A maturity date of 0, or a missing security model, leaves the maturity text
                    // empty.
                    val matDate = viewModel.getSecModel()?.sec?.matDate ?: 0
                    textViewMaturityDate.text = if (matDate == 0) "" else matDate.formatDate("dd MMMM yyyy")
                    // Buyback rows show only when the buyback date is earlier than maturity; with
                    // a buyback of 5 and a maturity of 10 they show, and with maturity 0 any
                    // non-negative buyback hides them. When they are hidden, the old buyback text
                    // is left in the view.
                    val isShow = date.data.toLong() < (viewModel.getSecModel()?.sec?.matDate ?: 0)
                    if (isShow) textViewBuyBackDate.text = date.data.formatDate("dd MMMM yyyy")
                    textViewBuyBackDateText.visibility = if (isShow) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    textViewBuyBackDate.visibility = if (isShow) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    dividerBuyBackDate.visibility = if (isShow) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }

            viewModel.descriptionData.faceValue.observe(viewLifecycleOwner) { period ->
                binding?.apply {
                    // Face value, coupon value and accrued interest go through setFormattedText,
                    // so a trailing currency or percent sign becomes a suffix; the null checks
                    // skip views the binding does not provide.
                    if (textViewFaceValue != null) setFormattedText(textViewFaceValue, period)
                }
            }

            viewModel.descriptionData.couponValue.observe(viewLifecycleOwner) { period ->
                binding?.apply {
                    if (textViewCouponValue != null) setFormattedText(textViewCouponValue, period)
                }
            }

            viewModel.descriptionData.accruedInt.observe(viewLifecycleOwner) { period ->
                binding?.apply { if (textViewAccruedInterest != null) setFormattedText(textViewAccruedInterest, period) }
            }

            viewModel.descriptionData.couponPeriod.observe(viewLifecycleOwner) { percentText ->
                binding?.apply { textViewCouponPeriod.text = percentText }
            }

            viewModel.descriptionData.nextCoupon.observe(viewLifecycleOwner) { rateText ->
                binding?.apply { textViewCouponRate.text = rateText }
            }

            viewModel.descriptionData.yieldValue.observe(viewLifecycleOwner) { rateText ->
                binding?.apply { textViewYield.text = rateText }
            }

            // Listener with code 0, shared by the general kid image, text and arrow.
            val onKidClick = InfoClickListener(this, 0)
            binding?.run {
                // Index, placement and currency instruments start with the kid row hidden. A
                // non-empty title below only sets text and listeners and never shows it again, so
                // for these types the row stays hidden.
                if (viewModel.getInstrument()?.instrumentType == MarketInstrumentType.Index
                    || viewModel.getInstrument()?.instrumentType == MarketInstrumentType.Placement
                    || viewModel.getInstrument()?.instrumentType == MarketInstrumentType.Currency
                ) {
                    setKidArrowVisible(false)
                } else {
                    setKidArrowVisible(true)
                }
                // Only the title and link are taken here; the optional-link flag used by the repo
                // branch is ignored.
                val (kidTitle, kidLink) = viewModel.getKidInfo()
                if (kidTitle.isNotEmpty()) {
                    // A title without a link keeps the row but makes the arrow invisible, after
                    // setKidArrowVisible has run above.
                    if (kidLink.isEmpty()) kidArrow.visibility = View.INVISIBLE
                    kidText.text = kidTitle
                    kidImage.setOnClickListener(onKidClick)
                    kidText.setOnClickListener(onKidClick)
                    kidArrow.setOnClickListener(onKidClick)
                } else {
                    setKidArrowVisible(false)
                }
                // With limited info for shares (security type 1), all issue, maturity, coupon,
                // accrued interest, period, rate and yield rows are hidden and the info divider is
                // forced visible.
                if (viewModel.isLimitedInfo()) {
                    if (viewModel.getSecModel()?.sec?.type == 1) {
                        dividerInfo.isVisible = true
                        textViewIssueTypeText.isVisible = false
                        textViewIssueType.isVisible = false
                        dividerIssueType.isVisible = false
                        textViewMaturityDateText.isVisible = false
                        textViewMaturityDate.isVisible = false
                        dividerMaturityDate.isVisible = false
                        textViewCouponValue.isVisible = false
                        textViewCouponValueText.isVisible = false
                        dividerCouponValue.isVisible = false
                        textViewAccruedInterest.isVisible = false
                        textViewAccruedInterestText.isVisible = false
                        dividerAccruedInterest.isVisible = false
                        textViewCouponPeriodText.isVisible = false
                        textViewCouponPeriod.isVisible = false
                        dividerCouponPeriod.isVisible = false
                        textViewCouponRateText.isVisible = false
                        textViewCouponRate.isVisible = false
                        dividerCouponRate.isVisible = false
                        textViewYieldText.isVisible = false
                        textViewYield.isVisible = false
                        dividerYield.isVisible = false
                    }
                }
            }
        }
    }

    /**
     * Despite its name, this toggles all four general kid views together, not only the arrow.
     */
    fun setKidArrowVisible(isVisible: Boolean) {
        binding?.run {
            kidArrow.isVisible = isVisible
            kidImage.isVisible = isVisible
            kidText.isVisible = isVisible
            kidDivider.isVisible = isVisible
        }
    }

    /**
     * The repo counterpart toggles the same four kinds of views inside the repo container.
     */
    fun setRepoKidVisible(isVisible: Boolean) {
        binding?.repoInfo?.run {
            repoKidImage.isVisible = isVisible
            repoKidText.isVisible = isVisible
            repoKidArrow.isVisible = isVisible
            repoKidDivider.isVisible = isVisible
        }
    }

    override fun startViewModel() {}

    override fun stopViewModel() {}

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) {
        // The layout is inflated without attaching it to the container, and the result is stored
        // in the binding property inherited from BaseFragment.
        binding = InstrumentInfoBinding.bind(inflater.inflate(R.layout.instrument_info, container, false))
    }

    /**
     * Each call adds its own observers, and onViewCreated calls it once in either branch. For
     * every emitted file, the image's animation is stopped, the image is shown (even for
     * non-placements, which hid it below), and the PDF destination is opened.
     */
    fun initPdf(imgProspectus: ImageView?, tvPdf: AppCompatTextView?) {

        viewModel.reviewState.observe(viewLifecycleOwner) { file ->
            imgProspectus?.clearAnimation()
            imgProspectus?.visibleOrGone(true)
            val action =
                InstrumentFragmentDirections.actionInstrumentDestToPdfDest(
                    file = file
                )
            findNavController().navigate(action)
        }

        // Outside placements the prospectus text and image start hidden.
        if (viewModel.getInstrumentType() != MarketInstrumentType.Placement) {
            tvPdf?.visibleOrGone(false)
            imgProspectus?.visibleOrGone(false)
        }
        // The rotation animation is loaded once and handed to the click listener, which receives
        // the image and code 2.
        val anim = AnimationUtils.loadAnimation(requireContext(), R.anim.rotate_repeat_1)
        // While not ready the text is dimmed to half alpha, tinted translucent and disabled; the
        // listener attached on a ready emission is not removed, and the disabled state is what
        // blocks clicks.
        viewModel.loadingLive.observe(viewLifecycleOwner) { isReadyLive ->
            tvPdf?.alpha = if (isReadyLive) 1f else 0.5f
            tvPdf?.setTextColor(AndroidUtils.getColor(if (isReadyLive) R.color.white else R.color.white_90transparent, this))
            tvPdf?.isEnabled = isReadyLive
            if (isReadyLive) {
                tvPdf?.setOnClickListener(
                    InstrumentClickListener(
                        this,
                        imgProspectus,
                        anim,
                        2
                    )
                )
            }
        }
    }

    fun updateNegDealButton() {
        // A missing instrument leaves the button disabled.
        binding?.buyButton?.isEnabled = viewModel.getInstrument()?.isNegDealSessionOpen() ?: false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves the listener null when the host activity does not implement the
        // interface.
        loaderListener = context as? LoaderInteractionListener
    }

    override fun onDetach() {
        super.onDetach()
        // Any loader still shown through the host is hidden before the reference is dropped.
        loaderListener?.hideLoader()
        loaderListener = null
    }
}
