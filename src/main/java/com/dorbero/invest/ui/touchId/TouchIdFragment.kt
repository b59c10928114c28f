/*
 * Shows the touch ID screen. It inflates its layout by hand into a binding that holds the help
 * button and the title, hides the activity toolbar, sends help taps to the help screen and fills
 * the title from the view model's setting. inflateBinding must set binding before onViewCreated
 * reads it, and a null binding skips that setup. When the fragment is destroyed, it has the touch
 * ID service save.
 */
package com.dorbero.invest.ui.touchId

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import com.dorbero.invest.R
import com.dorbero.invest.ui.NavigationActivity
import com.dorbero.invest.ui.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ScreenAction
import unnamed.TouchIdBinding
import unnamed.setVisible

internal class TouchIdFragment : BaseFragment<TouchIdViewModel, TouchIdBinding>() {

    override val viewModel by viewModel<TouchIdViewModel>()

    /**
     * Each required child is looked up in turn. id is moved to the next view's ID before each
     * lookup, so on failure it still names the first view that was missing.
     */
    public override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        val view = inflater.inflate(2131558498, container, false)
        var id = 2131361999
        val buttonHelp = ViewBindings.findChildViewById<Button>(view, id)
        if (buttonHelp != null) {
            id = 2131362444
            // the image is required by the layout but is not kept in the binding
            if (ViewBindings.findChildViewById<ImageView>(view, id) != null) {
                id = 2131363081
                val title = ViewBindings.findChildViewById<TextView>(view, id)
                if (title != null) {
                    binding = TouchIdBinding(view as ConstraintLayout, buttonHelp, title)
                    return
                }
            }
        }
        // Reached only when a lookup returned null; the message carries that view's resource name.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ScreenAction(25).perform()
        (requireActivity() as NavigationActivity).toolbar?.setVisible(false)
        binding?.run {
            buttonHelp.setOnClickListener {
                findNavController().navigate(R.id.action_touchIdFragment_to_touchIdHelpFragment)
            }
            // An empty setting leaves the layout's own title text in place.
            if (viewModel.getBiometricActivateSetting().isNotEmpty()) {
                title.text = viewModel.getBiometricActivateSetting()
            }
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        viewModel.touchIdService.saveBioRequire()
    }
}
