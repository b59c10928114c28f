/*
 * Shows the instrument's ideas inside the instrument screen, using the view model owned by the
 * parent fragment. onViewCreated builds the adapter, attaches it to the list and observes both the
 * idea list and the current-ideas text. A tapped idea opens the idea details screen with its id.
 * The adapter reference is dropped in onDestroyView.
 */
package com.dorbero.invest.ui.instrument

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.base.BaseGPBViewModel
import com.dorbero.invest.ui.ideas.IdeasAdapter
import com.dorbero.invest.ui.ideas.IdeasAdapterListener
import org.koin.androidx.viewmodel.ext.android.getViewModel
import unnamed.FragmentReviewsBinding
import unnamed.hide
import unnamed.show

class ReviewFragment : BaseFragment<InstrumentViewModel, FragmentReviewsBinding>(), IdeasAdapterListener {

    // Shared with the parent fragment
    private val viewModel: InstrumentViewModel by lazy {
        // Resolved lazily, because requireParentFragment only works once this fragment is attached
        // to its parent.
        requireParentFragment().getViewModel<InstrumentViewModel>()
    }

    private var adapter: IdeasAdapter? = null

    /**
     * Returns the parent's instance, so this fragment creates no view model of its own.
     */
    override fun createViewModel(): BaseGPBViewModel = viewModel

    override fun inflateViews(inflater: LayoutInflater, container: ViewGroup?) {
        FragmentReviewsBinding.inflate(
            inflater,
            container,
            false
        ).apply {
            _binding = this
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The listener is set before the adapter is attached, so every holder it creates captures
        // this fragment.
        adapter = IdeasAdapter().also {
            it.listener = this@ReviewFragment
        }
        binding?.apply {
            rvReviews.apply {
                adapter = this@ReviewFragment.adapter
                layoutManager = LinearLayoutManager(requireContext())
            }
            // This title view gets its text here, and the list observer below shows or hides it.
            viewModel.ldCurrentIdeas.observe(viewLifecycleOwner) { result ->
                textViewNotFindTitle.text = result
            }
            // An empty list shows the image and the title; a non-empty list makes them INVISIBLE,
            // which keeps their layout space.
            viewModel.ldListIdeas.observe(viewLifecycleOwner) { result ->
                if (result.isEmpty()) {
                    imageViewNotFind.show(true)
                } else {
                    imageViewNotFind.hide(View.INVISIBLE, true)
                }
                if (result.isEmpty()) {
                    textViewNotFindTitle.show(true)
                } else {
                    textViewNotFindTitle.hide(View.INVISIBLE, true)
                }

                adapter?.submitList(result)
            }
        }
    }

    override fun onIdeaClick(id: String) {
        findNavController().navigate(InstrumentFragmentDirections.actionInstrumentDestToIdeaDetailsDest(id))
    }

    override fun setupListeners() {
    }

    override fun setupObservers() {
    }

    override fun onDestroyView() {
        // Cleared so the adapter, which holds this fragment as its listener, does not outlive the
        // view.
        adapter = null
        super.onDestroyView()
    }
}
