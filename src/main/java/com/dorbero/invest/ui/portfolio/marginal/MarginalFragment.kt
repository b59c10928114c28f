/*
 * Screen that lists marginal positions and links to a web page describing them. When the view is
 * created, it sets up the RecyclerView with a MarginalAdapter and observes the view model's
 * positions. Each list the view model posts is copied and handed to the adapter's differ. The
 * options menu's info item opens the web view destination with the marginal link and a title from
 * resources, and reports an analytics screen event. The adapter is a fragment field that outlives
 * each view, so onDestroyView detaches it from the RecyclerView.
 */
package com.dorbero.invest.ui.portfolio.marginal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorbero.invest.R
import com.dorbero.invest.databinding.FragmentMarginalBinding
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.dialog.webView.WebViewInfoFragmentArgs
import io.appmetrica.analytics.AppMetrica
import org.koin.androidx.viewmodel.ext.android.viewModel as koinViewModel
import java.util.HashMap

class MarginalFragment : BaseFragment<MarginalViewModel, FragmentMarginalBinding>() {
    override val viewModel: MarginalViewModel by koinViewModel()
    private val adapter = MarginalAdapter()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = FragmentMarginalBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu is not invoked, so the info item
        // would not appear.
        setHasOptionsMenu(true)
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_margin_params_marginal, menu)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.info -> {
                val args = WebViewInfoFragmentArgs(
                    viewModel.investSettings.marginalLink,
                    getString(R.string.marginal_settings_tip_screen)
                )
                // The args object only gathers the two values; the bundle passed to navigate is
                // built by hand under the keys "url" and "title".
                val bundle = Bundle()
                bundle.putString("url", args.url)
                bundle.putString("title", args.title)
                findNavController().navigate(R.id.action_to_webView, bundle, null)
                AppMetrica.reportEvent("PresentScreen", HashMap<String, Any>().apply {
                    set("OpeningScreen", "DescriptionMarginParamsScreen")
                })
            }
        }
        // Returns false even when the info item was handled, which lets normal menu processing
        // continue.
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@MarginalFragment.adapter
        }

        // The list is copied with toList because AsyncListDiffer ignores a submit of the same list
        // instance, so an ArrayList changed in place would otherwise never be diffed.
        viewModel.positions.observe(viewLifecycleOwner) { marginalPositions ->
            adapter.diff.submitList(marginalPositions.toList(), null)
        }
    }

    override fun onDestroyView() {
        // Clearing the adapter stops the fragment-held adapter from keeping a reference to the
        // destroyed RecyclerView.
        binding?.recyclerView?.adapter = null
        super.onDestroyView()
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
