/*
 * Shows the "more" menu and turns each tapped entry into an action: a navigation, an external
 * activity launch, a back press to the host, or a cache-clear confirmation dialog. onViewCreated
 * builds a MoreListAdapter, makes the fragment its click listener, and feeds it the view model's
 * item list through the adapter's differ. Navigation only happens while the controller is on the
 * more_main_fragment destination. The back-press callback comes from the host activity only if it
 * implements OnFragmentInteractionListener; onAttach sets it and onDetach clears it.
 */
package com.dorbero.invest.ui.more

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseFragment
import com.solnerix.basekmmcore.coroutinecontextservice.CoroutineContextType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.FragmentMoreBinding
import unnamed.IndexedAction
import unnamed.buildIntent

class MoreFragment :
    BaseFragment<MoreViewModel, FragmentMoreBinding>(),
    MoreListAdapterListener {

    var adapter: MoreListAdapter? = null
    /**
     * Set in onAttach only when the host context implements the interface, and cleared in
     * onDetach. While it is null, tapping Exit does nothing.
     */
    var listener: OnFragmentInteractionListener? = null

    interface OnFragmentInteractionListener {
        fun pressBack()
    }

    override val viewModel: MoreViewModel by viewModel()

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        IndexedAction(23).execute()
        // The adapter is also kept in a property so the observer and onDestroyView() can reach it.
        val adapter = MoreListAdapter().also { adapter = it }
        // If binding is null, the list is never attached to a RecyclerView, but the observer below
        // is still registered.
        binding?.run {
            recyclerView?.run {
                this.adapter = adapter
                layoutManager = LinearLayoutManager(context)
                // Tells the RecyclerView that adapter changes do not alter its own size, so it can
                // skip a relayout when items change.
                setHasFixedSize(true)
            }
        }

        adapter.listener = this

        // The callback reads the adapter property, which onDestroyView() sets to null, so a list posted after
        // that is dropped.
        viewModel.items.observe(viewLifecycleOwner) { this.adapter?.differ?.submitList(it) }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = FragmentMoreBinding.inflate(inflater, container, false)
    }

    /**
     * Returns silently if no NavController is found for this fragment. The current-destination
     * check ignores a tap once the controller has left the menu, for example on a quick second
     * tap. In that case the action id would not belong to the new destination, and navigate would
     * throw.
     */
    private fun navigateToDestination(destination: Int) {
        val navController = try {
            findNavController()
        } catch (e: Exception) {
            return
        }
        navController.run {
            if (currentDestination?.id == R.id.more_main_fragment) navigate(destination)
        }
    }

    /**
     * Each MoreItem subclass maps to exactly one behaviour. Version taps are deliberately ignored.
     */
    override fun onItemClick(item: MoreItem) {
        when (item) {
            is MoreItem.Mnp -> navigateToDestination(R.id.action_more_to_mnp_op)
            is MoreItem.Withdrawal -> navigateToDestination(R.id.action_more_to_withdrawal_op)
            is MoreItem.Messages -> {
                // An ActivityNotFoundException from startActivity is caught and dropped, so when
                // no app handles the intent the tap has no visible effect.
                try {
                    viewModel.run {
                        startActivity(buildIntent(investSettings.additionalSettings, "", true))
                    }
                } catch (ex: ActivityNotFoundException) {
                }
            }

            is MoreItem.Settings -> navigateToDestination(R.id.action_more_to_settings)
            is MoreItem.Contacts -> navigateToDestination(R.id.action_more_to_contacts)
            is MoreItem.UserAgreement -> navigateToDestination(R.id.action_more_to_user_agreement_op)
            is MoreItem.Exit -> listener?.pressBack()
            is MoreItem.Version -> {}
            is MoreItem.ClearCache -> {
                val dialogBuilder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                dialogBuilder.setTitle(R.string.apply_clear_cache)
                // An empty info string from settings falls back to the default resource text,
                // because ifEmpty only replaces a zero-length string.
                val cacheRemoveInfo = viewModel.investSettings.settings.getCacheRemoveInfo()
                dialogBuilder.setMessage(cacheRemoveInfo.ifEmpty { getString(R.string.defaulc_clear_cache_info) })
                dialogBuilder.setPositiveButton("\u0414\u0430") { _, _ ->
                    // The clear runs in a scope of its own, so finishing the activity does not stop it.
                    viewModel.run {
                        // The general database is cleared first and the spec database second, one
                        // after the other in the same coroutine. It runs on the context the
                        // service returns for BackgroundIOSDispatcher.
                        CoroutineScope(coroutineContextService.getContext(CoroutineContextType.BackgroundIOSDispatcher)).launch {
                            gpbDatabaseService.clearGeneralDatabase()
                            gpbDatabaseService.clearGPBSpecDatabase()
                        }
                    }

                    // The activity finishes straight away and does not wait for the launched cache
                    // clear.
                    requireActivity().finish()
                }
                dialogBuilder.setNegativeButton("\u041d\u0435\u0442") { dialog, _ ->
                    dialog.dismiss()
                }
                dialogBuilder.show()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        }
    }

    override fun onDestroyView() {
        // Cleared before super.onDestroyView(), so a list emitted while the view is being torn
        // down finds no adapter.
        adapter = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
