/*
 * Shows a news review: title, date line, an HTML article body and a list of related instruments,
 * all filled from the view model's `ideaLiveData` once the view exists. `inflateBinding` builds
 * the binding by hand, and `onViewCreated` uses it null-safely. A tap on an instrument row reaches
 * `onInstrumentClick`. That method first checks that the instrument is known to
 * `marketInstrumentService`, then whether it needs a qualified client. It then either navigates to
 * the instrument screen or shows a dialog with `qualityInfo`.
 */
package com.dorbero.invest.ui.instrument.review.reviewNews

import android.graphics.Typeface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.ideas.details.IdeaDetailsInstrumentAdapter
import com.dorbero.invest.ui.ideas.details.IdeaDetailsInstrumentListener
import com.dorbero.invest.ui.news.details.ImageGetter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.MarketParamStore
import unnamed.ReviewNewsBinding

class ReviewNewsFragment : BaseFragment<ReviewNewsViewModel, ReviewNewsBinding>(), IdeaDetailsInstrumentListener {

    private val navArgs: ReviewNewsFragmentArgs by navArgs()

    /**
     * The view model is built by Koin with `newsId` from the navigation arguments, so the
     * arguments must be present when `viewModel` is first read; `fromBundle` throws otherwise.
     */
    override val viewModel: ReviewNewsViewModel by viewModel { parametersOf(navArgs.newsId) }

    private var adapter: IdeaDetailsInstrumentAdapter? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registering the fragment as listener routes every row tap to `onInstrumentClick`.
        adapter = IdeaDetailsInstrumentAdapter().apply { listener = this@ReviewNewsFragment }
        binding?.let {
            val manager = LinearLayoutManager(context)
            val recyclerView = it.rvInstruments
            recyclerView.layoutManager = manager
            // The root of the layout is a `NestedScrollView`, so the list scrolls with the page
            // instead of on its own.
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.adapter = adapter
        }

        // Observing with `viewLifecycleOwner` stops updates once the view is destroyed, and
        // `binding?.let` skips an update when no binding exists.
        viewModel.ideaLiveData.observe(viewLifecycleOwner) { item ->
            binding?.let {
                it.tvTitle.text = item.description
                it.tvDate.text = item.subtitle
                val tvArticle = it.tvArticle
                // `item.extra` is parsed as HTML in legacy mode, and `ImageGetter` supplies the
                // drawables for image tags, drawn into `tvArticle`.
                tvArticle.text = HtmlCompat.fromHtml(
                    item.extra,
                    HtmlCompat.FROM_HTML_MODE_LEGACY,
                    ImageGetter(tvArticle.resources, tvArticle),
                    null
                )
                // Without a movement method, links in the parsed HTML would show but not respond
                // to taps.
                tvArticle.movementMethod = LinkMovementMethod.getInstance()

                // Each emission hands the full related list to the adapter; the completion
                // callback is empty.
                adapter?.updateItems(item.relatedItems) {}
            }
        }
    }

    // Builds the view binding; fails with the name of the first missing view
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        val rootView = inflater.inflate(R.layout.fragment_review_news, container, false)
        // `missingId` is set to the ID about to be looked up, so when a lookup fails the exception
        // names that first missing view.
        var missingId = R.id.rvInstruments
        val rvInstruments = ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.rvInstruments)
        if (rvInstruments != null) {
            missingId = R.id.tvInstrumentsHeader
            // The header is only checked to exist; it is not passed to the binding.
            if (ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.tvInstrumentsHeader) != null) {
                missingId = R.id.tvDate
                val tvDate = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.tvDate)
                if (tvDate != null) {
                    missingId = R.id.tvArticle
                    val tvArticle = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.tvArticle)
                    if (tvArticle != null) {
                        missingId = R.id.tvTitle
                        val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.tvTitle)
                        if (tvTitle != null) {
                            // The cast assumes the layout's root is a `NestedScrollView`.
                            binding = ReviewNewsBinding(rootView as NestedScrollView, rvInstruments, tvDate, tvArticle, tvTitle)
                            return
                        }
                    }
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onInstrumentClick(ccode: String, scode: String) {

        // If neither lookup finds the instrument, the method returns and nothing happens on the
        // tap.
        val info = if (viewModel.marketInstrumentService.getInstrument(ccode, scode) != null
            || viewModel.marketInstrumentService.getMarketInstrument(ccode, scode) != null) {
            val secModel = viewModel.marketInstrumentService.getSecModel(ccode, scode)
            if (secModel != null) {
                // an instrument with "complexproduct" equal to "0" is open only to a qualified client
                val complexProduct = (viewModel.marketStreamService as MarketParamStore)
                    .getParam(ccode, scode, "complexproduct")
                // Example: `complexproduct` "0" with a portfolio whose `isRealQualifiedClient` is
                // 1 gives true and navigates; a null portfolio or any other flag value gives false
                // and shows the dialog. Any other param value, or a missing sec model, allows
                // navigation.
                if (complexProduct.isNotEmpty() && complexProduct == "0") {
                    val portfolio = viewModel.accountService.findPortfolio(secModel)
                    portfolio != null && portfolio.isRealQualifiedClient == 1
                } else {
                    true
                }
            } else {
                true
            }
        } else {
            return
        }
        if (info) {
            val direction = ReviewNewsFragmentDirections.actionReviewNewsFragmentToInstrumentDest(
                ccode = ccode,
                scode = scode,
            )
            findNavController().navigate(direction)
        } else {
            MaterialAlertDialogBuilder(requireContext(), R.style.MaterialAlertDialog_App)
                .setMessage(viewModel.qualityInfo)
                .setPositiveButton(R.string.ok_btn_title) { dialog, _ ->
                    dialog.dismiss()
                }.show().apply {
                    // The message view exists only after `show()`, so styling is applied to the
                    // shown dialog; the safe call skips styling if the view is not found.
                    findViewById<TextView>(android.R.id.message)?.apply {
                        setTextColor(ContextCompat.getColor(requireContext(), R.color.primary))
                        textSize = 17F
                        setTypeface(typeface, Typeface.BOLD)
                    }
                }
        }
    }
}
