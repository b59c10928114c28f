/*
 * Builds the settings screen: inflateBinding inflates the layout, checks that each required child
 * view exists and keeps a group, two switches and a text view in a SettingsBinding. onViewCreated
 * then wires those views to SettingsViewModel. The touch-id group is shown only when the touch-id
 * service reports it available, and the text view navigates to the account charge destination.
 * Switch changes go to SettingsCheckedListener instances, while the switch states come from the
 * view model's LiveData, observed with the view lifecycle.
 */
package com.dorbero.invest.ui.more.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ScreenEvent
import unnamed.SettingsBinding
import unnamed.SettingsCheckedListener
import unnamed.setVisible

class SettingsFragment : BaseFragment<SettingsViewModel, SettingsBinding>() {

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Sent each time the view is created, so coming back to this screen sends ScreenEvent(15)
        // again.
        ScreenEvent(15).send()
        binding?.run {
            groupTouchId.setVisible(
                viewModel.touchIdService.touchIdAvailable()
            )
            fingerPrintCharge.setOnClickListener {
                findNavController().navigate(R.id.action_from_settings_dest_to_account_charge_dest_nav)

            }

            // Each switch gets its own SettingsCheckedListener with this fragment and a distinct
            // integer, 1 for favorites and 0 for touch id. The listeners are attached before the
            // observers below, so a LiveData value that changes a switch's checked state also
            // reaches its listener.
            btnSettingFavorites.setOnCheckedChangeListener(SettingsCheckedListener(this@SettingsFragment, 1))
            btnSettingTouchId.setOnCheckedChangeListener(SettingsCheckedListener(this@SettingsFragment, 0))

            // Observing with viewLifecycleOwner removes these observers when the view is
            // destroyed, so a recreated view does not stack them.
            viewModel.favoriteState.observe(viewLifecycleOwner) { state ->
                btnSettingFavorites.isChecked = state
            }
            viewModel.touchIdState.observe(viewLifecycleOwner) { state ->
                btnSettingTouchId.isChecked = state
            }
        }

    }

    override val viewModel: SettingsViewModel by viewModel<SettingsViewModel>()

    override fun inflateBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup?) {

        val root = layoutInflater.inflate(
            R.layout.fragment_my_account,
            viewGroup,
            false
        )

        // Every required view must be present; the first missing one is reported.
        var id = 2131362193
        // Each lookup stores its id in id before searching, so when a lookup returns null and
        // leaves run, id still holds the missing view's id. Views looked up without a val are only
        // checked for presence and are not kept in the binding.
        run {
            ViewBindings.findChildViewById<View>(root, id) ?: return@run
            id = 2131362194
            ViewBindings.findChildViewById<View>(root, id) ?: return@run
            id = 2131362195
            ViewBindings.findChildViewById<View>(root, id) ?: return@run
            id = 2131362369
            ViewBindings.findChildViewById<Group>(root, id) ?: return@run
            id = 2131362398
            val groupTouchId = ViewBindings.findChildViewById<Group>(root, id) ?: return@run
            id = 2131362433
            ViewBindings.findChildViewById<ImageView>(root, id) ?: return@run
            id = 2131362434
            ViewBindings.findChildViewById<ImageView>(root, id) ?: return@run
            id = 2131362435
            ViewBindings.findChildViewById<ImageView>(root, id) ?: return@run
            id = 2131362899
            val btnSettingFavorites = ViewBindings.findChildViewById<Switch>(root, id) ?: return@run
            id = 2131362903
            val btnSettingTouchId = ViewBindings.findChildViewById<Switch>(root, id) ?: return@run
            id = 2131362936
            ViewBindings.findChildViewById<TextView>(root, id) ?: return@run
            id = 2131362957
            val fingerPrintCharge = ViewBindings.findChildViewById<TextView>(root, id) ?: return@run
            id = 2131363074
            ViewBindings.findChildViewById<TextView>(root, id) ?: return@run
            binding = SettingsBinding(
                root as ConstraintLayout,
                groupTouchId,
                btnSettingFavorites,
                btnSettingTouchId,
                fingerPrintCharge
            )
            // This plain return exits inflateBinding, so the throw below runs only for a missing
            // view.
            return
        }
        // getResourceName turns the numeric id into its resource name for the message.
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
