/*
 * Base fragment that pairs a view binding with a view model and restarts both on each start.
 * onStart builds a fresh coroutine scope, then runs the onViewModelStarted hook, the view model's
 * onStart and initFlowSubscriptions in that order; onStop cancels the scope and then stops the
 * view model. Destroying the fragment asks a loader-aware host to hide its loader.
 */
package com.dorbero.invest.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dorbero.invest.ui.authorization.LoaderInteractionListener
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

abstract class BaseFragment<QViewModel : BaseGPBViewModel, VIEW_BINDING : ViewBinding> :
    Fragment() {

    var binding: VIEW_BINDING? = null

    /**
     * Uses Main.immediate, but onStart swaps it for a plain Main scope, so only work launched
     * before the first start runs here.
     */
    var scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())

    override fun onStart() {
        super.onStart()
        // Cancelling first stops collectors left from before, so subscriptions are not doubled
        // across restarts.
        scope.cancel()
        scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
        onViewModelStarted()
        startViewModel()
        initFlowSubscriptions()
    }

    override fun onStop() {
        super.onStop()
        scope.cancel()
        stopViewModel()
    }

    abstract val viewModel: QViewModel

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?)

    open fun startViewModel() {
        viewModel.onStart()
    }

    open fun onViewModelStarted() = Unit

    /**
     * Collects the view model's flows in scope; runs on every start, after the view model's onStart.
     */
    open fun initFlowSubscriptions() = Unit

    open fun stopViewModel() {
        viewModel.onStop()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        inflateBinding(inflater, container)
        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.notifyFragmentDestroyed()
    }
}

/**
 * A fragment that goes away while its loader shows must not leave the host's window untouchable.
 */
fun FragmentActivity.notifyFragmentDestroyed() {
    (this as? LoaderInteractionListener)?.hideLoader()
}
