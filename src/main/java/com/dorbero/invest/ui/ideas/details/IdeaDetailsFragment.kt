/*
 * Shows one investment idea, chosen by the ideaId navigation argument that is handed to the
 * Koin-built view model, and fills its views from the view model's live data: title, description,
 * date, disclaimer and an instrument list. The PDF button works only when checkPDF reports true. A
 * click runs pdfRequestImageOnClick, which starts the request and a spinner. pdfFileFlow,
 * collected from onViewModelStarted, then stops the spinner and opens the PDF screen. Instrument
 * taps come back through IdeaDetailsInstrumentListener and either open the instrument screen or
 * show a qualification dialog.
 */
package com.dorbero.invest.ui.ideas.details

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.VisibilityUtils
import unnamed.FragmentIdeaDetailsBinding
import unnamed.ItemDiffCallback
import unnamed.MarketParamStore
import unnamed.Tracer

class IdeaDetailsFragment :
    BaseFragment<IdeaDetailsViewModel, FragmentIdeaDetailsBinding>(),
    IdeaDetailsInstrumentListener {

    private val argsDelegate: IdeaDetailsFragmentArgs by navArgs()

    /**
     * The idea id is read from the fragment arguments when the view model is first created; a
     * missing or null id makes fromBundle throw.
     */
    override val viewModel: IdeaDetailsViewModel by viewModel {
        parametersOf(argsDelegate.ideaId)
    }

    /**
     * Rebuilt on each onViewCreated with this fragment as its click listener, so a recreated view
     * gets a fresh adapter.
     */
    var instrumentAdapter: IdeaDetailsInstrumentAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Tracer(23).log()

        instrumentAdapter = IdeaDetailsInstrumentAdapter().apply {
            listener = this@IdeaDetailsFragment
        }

        binding?.instrumentsRecycler?.let { recyclerView ->
            val layoutManager = LinearLayoutManager(context)
            recyclerView.layoutManager = layoutManager
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.adapter = instrumentAdapter
        }
        binding?.let { binding ->
            val displayStatusAnim =
                AnimationUtils.loadAnimation(requireContext(), R.anim.rotate)
            // Runs on the view lifecycle scope, so the suspended checkPDF call is cancelled if the
            // view is destroyed before it returns.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
                val hasReviews = viewModel.checkPDF()
                // Without a PDF the button is dimmed, recolored and disabled, and no click
                // listener is set.
                if (hasReviews.not()) {
                    binding.button.alpha = 0.5f
                    binding.button.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.disabledButtonTextColor)
                    )
                    binding.button.isEnabled = false
                } else {
                    binding.button.setOnClickListener { clickedView ->
                        scope.launch {
                            pdfRequestImageOnClick(clickedView, binding, displayStatusAnim)
                        }
                    }
                }
            }
        }

        viewModel.detailsLiveData.observe(viewLifecycleOwner) {
            binding?.let { binding ->
                binding.title.setText(it.title)
                // Prefers the HTML description; when it is empty the plain text is used, but it
                // still goes through the HTML parser.
                val fullDesc =
                    if (it.fullDescHtml.isNotEmpty()) {
                        it.fullDescHtml
                    } else {
                        it.fullDesc
                    }
                binding.fullDesc.text =
                    HtmlCompat.fromHtml(fullDesc, HtmlCompat.FROM_HTML_MODE_LEGACY)

                // Keeps only the text before the first space, so a value holding a date and a time
                // shows just the date part.
                val dateColon = it.date
                binding.date.setText(
                    if (dateColon.contains(' '))
                        dateColon.split(' ')[0]
                    else
                        dateColon
                )
            }
        }

        viewModel.disclaimerLiveData.observe(viewLifecycleOwner) {
            binding?.disclaimer?.setText(it)
        }

        // The instruments title is shown only when the list is non-empty.
        viewModel.instrumentsLiveData.observe(viewLifecycleOwner) {
            instrumentAdapter?.updateItems(it, ItemDiffCallback())
            binding?.instrumentsTitle?.let { view ->
                VisibilityUtils.setVisible(
                    view,
                    isVisible = it.isNotEmpty(),
                    resetToInitialValues = true
                )
            }
        }
    }

    /**
     * Does nothing unless one of the two lookups finds an instrument for these codes.
     */
    override fun onInstrumentClick(ccode: String, scode: String) {
        val instr = viewModel.marketInstrumentService.getInstrument(ccode, scode)
        if (instr != null ||
            viewModel.marketInstrumentService.getMarketInstrument(ccode, scode) != null
        ) {
            val secModel = viewModel.marketInstrumentService.getSecModel(ccode, scode)
            // The check applies only when a sec model exists and the complexproduct parameter is
            // exactly "0". The user then counts as not qualified when no portfolio matches the sec
            // model or its isRealQualifiedClient is not 1. Example: parameter "0" with
            // isRealQualifiedClient 0 shows the dialog, while parameter "1" goes straight to the
            // instrument screen.
            val bool = if (secModel != null) {
                val param = "complexproduct"
                // The cast throws if the stream service is not a MarketParamStore.
                val value =
                    (viewModel.marketStreamService as MarketParamStore).getParam(
                        ccode,
                        scode,
                        param
                    )
                val isRequiredAuth = value.isNotEmpty() && value == "0"
                if (isRequiredAuth) {
                    val portfolio = viewModel.accountService.findPortfolio(secModel)
                    portfolio == null ||
                            portfolio.isRealQualifiedClient != 1
                } else {
                    false
                }
            } else {
                false
            }

            val isNotQualityClient = bool
            if (!isNotQualityClient) {
                val action =
                    IdeaDetailsFragmentDirections.actionIdeaDetailsDestToInstrumentDest(
                        ccode,
                        scode,
                        false
                    )
                findNavController().navigate(action)
            } else {
                // Shows qualityInfo in a dialog, then restyles the message view after show(), once
                // the dialog's views exist.
                val dialog = AlertDialog.Builder(requireContext(), R.style.DialogStyle)
                    .setMessage(viewModel.qualityInfo)
                    .setPositiveButton(R.string.text_ok) { dialogInterface, _ ->
                        dialogInterface.dismiss()
                    }
                    .show()

                dialog.findViewById<TextView?>(android.R.id.message)?.let {
                    it.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.textShipColorEnabled)
                    )
                    it.textSize = 17f
                    it.setTypeface(it.typeface, Typeface.BOLD)
                }
            }
        }
    }

    override fun onViewModelStarted() {
        // Null emissions are skipped. Each file stops and hides the loader that
        // pdfRequestImageOnClick started, then opens the PDF screen with that file.
        viewModel.pdfFileFlow.onEach { file ->
            file ?: return@onEach
            binding?.pdfProgressLoader?.clearAnimation()
            binding?.pdfProgressLoader?.let {
                VisibilityUtils.setHidden(it, true)
            }
            val action =
                IdeaDetailsFragmentDirections.actionIdeaDetailsDestToPdfDest(file)
            findNavController().navigate(action)
        }.collect(scope)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = FragmentIdeaDetailsBinding.inflate(inflater, container, false)
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
