/*
 * Shows one of two Iis child fragments, a list or a details view, in a single container and swaps
 * them as the Koin-injected view model's screen state flow emits.
 */
package com.dorbero.invest.ui.portfolio.iis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.dorbero.invest.R
import com.dorbero.invest.databinding.FragmentIisBinding
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class IisHostFragment : Fragment() {
    private val viewModel: IisViewModel by viewModel()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentIisBinding.inflate(inflater, container, false).root

    /**
     * Each child fragment is built once with the host, so every state change reattaches the same
     * instance rather than creating a new one.
     */
    private val listFragment = IisListFragment()
    private val detailsFragment = IisDetailsFragment()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The block suspends while the fragment is below STARTED, so no transaction is committed
        // while the host is stopped.
        lifecycleScope.launchWhenStarted {
            launch {
                // Swap the child fragment whenever the screen state changes
                viewModel.screenStateFlow.collect {
                    when (it) {
                        // replace removes whatever child the container holds before adding the
                        // chosen one.
                        IisScreenState.LIST -> childFragmentManager.beginTransaction()
                            .replace(R.id.containerIisFragment, listFragment)
                            .commit()
                        IisScreenState.DETAILS -> childFragmentManager.beginTransaction()
                            .replace(R.id.containerIisFragment, detailsFragment)
                            .commit()
                    }
                }
            }
        }
    }
}
