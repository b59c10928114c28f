/*
 * Shows the review items for one instrument, whose codes arrive as the CCODE and SCODE arguments
 * and parameterise the Koin-built view model. The view model's live list feeds an IdeasAdapter and
 * toggles a not-found image and title when the list is empty. The fragment is the adapter's
 * listener: idea taps navigate to news or idea details. Instrument taps pass an existence check
 * and a qualification check, then either reopen the instrument screen or show an info dialog.
 */
package com.dorbero.invest.ui.instrument.review

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorbero.invest.R
import com.dorbero.invest.databinding.FragmentReviewBinding
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.ideas.recycler.IdeasAdapter
import com.dorbero.invest.ui.ideas.recycler.IdeasAdapterListener
import com.dorbero.invest.ui.instrument.InstrumentFragmentDirections
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.DialogDismissListener
import unnamed.hide
import unnamed.show

/**
 * Фрагмент ревью об инструменте
 */
class ReviewFragment :
    BaseFragment
        <ReviewViewModel, FragmentReviewBinding>(), IdeasAdapterListener {

    override val viewModel: ReviewViewModel by viewModel {
        parametersOf(requireArguments().getString("CCODE", "") ?: "", requireArguments().getString("SCODE", "") ?: "")
    }
    private var adapter: IdeasAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = IdeasAdapter()
        adapter?.listener = (this)
        binding?.apply {
            recyclerView.adapter = adapter

            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.setHasFixedSize(true)

            // On each emission, the placeholders are shown only for an empty list, and the list is
            // handed to the adapter.
            viewModel.liveData.observe(viewLifecycleOwner) { items ->
                imageViewNotFind.apply {
                    if (items.isEmpty()) {
                        show()
                    } else {
                        hide()
                    }
                }
                textViewNotFindTitle.apply {
                    if (items.isEmpty()) {
                        show()
                    } else {
                        hide()
                    }
                }
                adapter?.updateItems(items)
            }
        }
    }

    override fun onInstrumentClick(ccode: String, scode: String) {
        val hasInstrument = viewModel.marketInstrumentService.getInstrument(ccode, scode) != null ||
        viewModel.marketInstrumentService.getMarketInstrument(ccode, scode) != null

        // Codes found by neither lookup are ignored silently.
        if (!hasInstrument) return

        // Navigation is allowed unless the instrument has a sec model, its complexproduct
        // parameter is exactly "0", and the matching portfolio does not report
        // isRealQualifiedClient == 1; a null portfolio also blocks. For example, parameter "0"
        // with no portfolio shows the dialog, while an empty or "1" parameter navigates.
        var hasConfirm = false
        viewModel.marketInstrumentService.getSecModel(ccode, scode)?.also { secModel ->
            val cpSign = viewModel.marketStreamService.getParam(ccode, scode, "complexproduct")
            if (cpSign.isNotEmpty() && cpSign == "0") {
                val portfolio = viewModel.accountService.findPortfolio(secModel)
                if (portfolio?.isRealQualifiedClient == 1)
                    hasConfirm = true
            } else
                hasConfirm = true
        } ?: kotlin.run {
            hasConfirm = true
        }

        if (!hasConfirm) {
            val dialog = AlertDialog.Builder(requireContext(), R.style.AlertNeutralDialogTheme)
            dialog.setMessage(viewModel.qualityInfo)
            dialog.setPositiveButton(R.string.OK, DialogDismissListener(16))
            // show() returns the dialog, so its message view can be restyled after display; the
            // lookup may return null, hence the safe call.
            dialog.show().findViewById<TextView>(android.R.id.message)?.apply {
                    this.setTextColor(ContextCompat.getColor(requireContext(), 2131099682))
                    this.textSize = 17f
                    this.setTypeface(this.typeface, Typeface.BOLD)
                }
        } else {
            // actionSelf opens the instrument screen again for the tapped codes.
            val action = InstrumentFragmentDirections.actionSelf(ccode, scode)
            findNavController().navigate(action)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?) {
        binding = FragmentReviewBinding.inflate(inflater, parent, false)
    }

    override fun onIdeaClick(globalId: String, isNews: Boolean) {
        if (isNews) {
            // Открыть новость
            val action = InstrumentFragmentDirections.actionToReviewNews(globalId)
            findNavController().navigate(action)
        } else {
            // Открыть идею
            val action = InstrumentFragmentDirections.actionToIdeaDetails(globalId)
            findNavController().navigate(action)
        }
    }

    override fun onDestroyView() {
        // Drops the adapter reference while the view is gone; onViewCreated builds a fresh one.
        adapter = null
        super.onDestroyView()
    }
}
