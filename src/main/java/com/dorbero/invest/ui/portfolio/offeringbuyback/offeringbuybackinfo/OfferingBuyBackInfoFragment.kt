/*
 * Shows the info list for a buy-back offering of one security and lets the user go on to sell it.
 * The fragment arguments become the view model's initial params. The view model's bookFlow fills
 * the adapter, and its liveData reports how the trade-access check started by the sell button
 * turned out. The sell path works out how many lots can be sold from the depo position and passes
 * that to the order screen. The adapter's cancel callback requests a review PDF, and
 * reviewRequested ties that request to the overviewFileFlow emission that opens the overview
 * screen.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackinfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.solnerix.basekmmcore.quikmessages.outmessages.investor.GetReviewPDF
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.dorbero.invest.R
import com.dorbero.invest.ui.OnTitleNameInteractionListener
import com.dorbero.invest.ui.authorization.LoaderInteractionListener
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.OfferingBuyBackAdapter
import com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackorder.OfferingBuyBackOrderFragment
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.DrawableDividerDecoration
import unnamed.OfferingBuyBackInfoBinding

class OfferingBuyBackInfoFragment :
    BaseFragment<OfferingBuyBackInfoViewModel, OfferingBuyBackInfoBinding>() {

    /**
     * Set from the host context in onAttach and cleared in onDetach, so the fragment holds no
     * reference to a context it has left.
     */
    private var titleListener: OnTitleNameInteractionListener? = null
    private var loaderListener: LoaderInteractionListener? = null
    /**
     * Set just before a review PDF request is sent and cleared when a file arrives. Only the first
     * non-null file after a tap navigates; files that arrive with no pending tap are ignored.
     */
    private var reviewRequested = false

    /**
     * The params are built when the view model is first used, so requireArguments throws if the
     * fragment has no arguments. The two class codes fall back to empty through getString's
     * default value, and the other fields through the elvis operator.
     */
    override val viewModel: OfferingBuyBackInfoViewModel by viewModel {
        parametersOf(
            OfferingBuyBackInfoViewModel.InitialParams(
                tradeClassCode = requireArguments().getString("TRADE_CLASS_CODE", "")!!,
                offeringClassCode = requireArguments().getString("OFFERING_CLASS_CODE", "")!!,
                secCode = requireArguments().getString("SEC_CODE") ?: "",
                uCode = requireArguments().getString("U_CODE") ?: "",
                tradeAcc = requireArguments().getString("TRADE_ACC_KEY") ?: "",
                firmID = requireArguments().getString("FIRM") ?: ""
            )
        )
    }

    /**
     * This is lazy because adapterListener is declared further down; it is already initialized by
     * the time the adapter is first read in onViewCreated.
     */
    private val infoAdapter by lazy { OfferingBuyBackAdapter(adapterListener) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnTitleNameInteractionListener) {
            titleListener = context
        }
        if (context is LoaderInteractionListener) {
            loaderListener = context
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = OfferingBuyBackInfoBinding.inflate(inflater, container)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The title and subtitle are pushed before the view is built. Nothing is shown when the
        // security model is null.
        viewModel.getSecModel()?.let {
            titleListener?.showTitleAndSubtitle(it.sec.sname, it.sec.isin)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.sellButton?.text = "Продать"
        binding?.apply {
            infoAdapter.let {
                recyclerView.adapter = it
                recyclerView.layoutManager = LinearLayoutManager(requireContext())
                recyclerView.setHasFixedSize(true)
                // The divider is added only when the drawable resolves.
                ContextCompat.getDrawable(requireContext(), R.drawable.line_grey)?.let { drawable ->
                    recyclerView.addItemDecoration(DrawableDividerDecoration(drawable, null))
                }
            }
        }

        binding?.sellButton?.setOnClickListener {
            // The button is disabled so repeated taps cannot start more access checks. Only a
            // denied liveData result enables it again, so it stays disabled after going to the
            // order screen.
            it.isEnabled = false
            loaderListener?.showLoader()
            viewModel.tradeAccessService.onTradeAccess("OfferingBuyBackInfoViewModel") {
                with(viewModel) {
                    val clientPosition =
                        accountService.forceGetDepoPosition().find {
                            it.ccode == tradeClassCode && it.scode == secCode && it.ucode == uCode
                        }

                    val secModel = getSecModel()

                    // Whole lots available for sale, or -1 when position or security is unknown
                    val maxCount =
                        clientPosition?.let {
                            // The blocked amount is subtracted from the balance before dividing by
                            // the lot size. For example, a balance of 250, 30 blocked and a lot of
                            // 100 give 2 lots.
                            secModel?.let {
                                (clientPosition.cbal.minus(clientPosition.block))
                                    .div(secModel.sec.lot)
                                    .toLong()
                            }
                        } ?: -1

                    OfferingBuyBackOrderFragment.navigateTo(
                        this@OfferingBuyBackInfoFragment,
                        offeringClassCode,
                        secCode,
                        uCode,
                        tradeAcc,
                        firmID,
                        maxCount,
                        null
                    )
                }
            }
        }

        // Any liveData emission hides the loader shown on the sell click. A denied access leads
        // nowhere, so it enables the button again.
        viewModel.liveData.observe(viewLifecycleOwner) { allowed ->
            loaderListener?.hideLoader()
            if (!allowed) binding?.sellButton?.isEnabled = true
        }
    }

    override fun initFlowSubscriptions() {
        // Each new list from bookFlow replaces the adapter's contents.
        viewModel.bookFlow.onEach { infoAdapter.submitList(it) }.collect(scope)
        // Opens the review PDF once the file requested by a tap has been received
        viewModel.overviewFileFlow.mapNotNull { it }.onEach { file ->
            if (reviewRequested) {
                // The flag is cleared before navigating, so a repeated emission of the same file
                // does not open the screen a second time.
                reviewRequested = false
                findNavController().navigate(
                    R.id.action_offeringBuyBackInfoFragment_to_secOverviewFragment,
                    bundleOf("file" to file)
                )
            }
        }.collect(scope)
    }

    private val adapterListener = object : OfferingBuyBackAdapter.Listener {
        // These adapter callbacks do nothing on this screen.
        override fun onSubmitClick() {}

        override fun onInfoClick(itemID: String) {}

        override fun onCancelClick() {
            with(viewModel) {
                // Without a csCode no idea is looked up and no request is made.
                val csCode = getSecModel()?.csCode
                if (csCode != null) {
                    val ideaWithPDFByCSCode =
                        investIdeasService.getIdeaWithPDFByCSCode(csCode)
                    // The PDF is requested only for an idea that has reviews. Otherwise nothing is
                    // sent, and the review screen never opens.
                    if (ideaWithPDFByCSCode != null && ideaWithPDFByCSCode.reviewsCount != 0) {
                        val request = GetReviewPDF(
                            ideaWithPDFByCSCode.ideaID,
                            ideaWithPDFByCSCode.investClassCode
                        )
                        // The flag is raised before sending, so a file that arrives quickly is not
                        // ignored.
                        reviewRequested = true
                        transport.send(request)
                    }
                }
            }
        }

        override fun onAccountSelected(account: String) {}

        override fun onValueChanged(key: String, value: String) {}
    }

    override fun onDetach() {
        super.onDetach()
        titleListener = null
        loaderListener = null
    }

    companion object
}
