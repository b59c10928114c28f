/*
 * Shows one client code's portfolio inside the IIS screen and shares the parent fragment's
 * IisViewModel. Tapping the layout or pressing back sets the shared screen state to LIST. Each
 * emitted fragment state creates a new PortfolioOuterPagerFragment. That fragment gets IIS or
 * brokerage codes based on the client code type. The screen then sets the title and swaps the
 * fragment into the container.
 */
package com.dorbero.invest.ui.portfolio.iis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.solnerix.gpbkmmcore.services.account.ClientCodes
import com.dorbero.invest.R
import com.dorbero.invest.databinding.FragmentIisDetailsBinding
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.portfolio.viewpager.PortfolioOuterPagerFragment
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel

class IisDetailsFragment : BaseFragment<IisViewModel, FragmentIisDetailsBinding>() {

    /** ViewModel, общая с экраном ИИС (родительским фрагментом). */
    override val viewModel by lazy { requireParentFragment().getViewModel<IisViewModel>() }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = FragmentIisDetailsBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.layout?.setOnClickListener { viewModel.screenStateFlow.value = IisScreenState.LIST }

        // The callback is tied to this fragment's lifecycle, so it intercepts back presses only
        // while the fragment is at least started. It is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.screenStateFlow.value = IisScreenState.LIST
                }
            })

        // The collector is suspended whenever the fragment drops below started. Each state it
        // receives replaces the child fragment.
        lifecycleScope.launchWhenStarted {
            launch {
                viewModel.fragmentStateFlow.collect {
                    val portfolioOuterPagerFragment = PortfolioOuterPagerFragment()
                    // Any client code type other than IIS falls back to the brokerage code set.
                    val clientCodes = if (it.currentClientCode.type == ClientCode.Type.IIS) {
                        ClientCodes.IIS
                    } else {
                        ClientCodes.BROKERAGE
                    }
                    portfolioOuterPagerFragment.clientCodes = clientCodes
                    portfolioOuterPagerFragment.clientCode = it.currentClientCode

                    val portfolioTypeIndex = DEFAULT_POSITION

                    // When the view binding is already null, the state is dropped without a title
                    // update or fragment swap.
                    binding?.let { binding ->
                        binding.title.text =
                            getString(
                                R.string.portfolio_details_title,
                                it.currentClientCode.ucode
                            )

                        val trx = childFragmentManager.beginTransaction()
                        trx.replace(binding.fragmentContainer.id, portfolioOuterPagerFragment)
                        trx.commit()
                    }
                }
            }
        }
    }

    companion object {

        private const val DEFAULT_POSITION = 0
    }
}
