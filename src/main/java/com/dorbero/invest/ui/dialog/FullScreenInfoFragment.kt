/*
 * Shows a full-screen message with an optional image, taking the message, a title string resource
 * and an image id from navigation arguments. The host context becomes the title listener in
 * onAttach and is dropped in onDetach, so the title is only pushed while attached to a host that
 * implements OnTitleNameInteractionListener. inflateBinding builds the binding by hand, and
 * onViewCreated fills the views only when that binding is set.
 */
package com.dorbero.invest.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.navArgs
import com.dorbero.invest.R
import com.dorbero.invest.ui.OnTitleNameInteractionListener
import com.dorbero.invest.ui.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.FullScreenInfoBinding

class FullScreenInfoFragment : BaseFragment<FullScreenInfoViewModel, FullScreenInfoBinding>() {

    override val viewModel: FullScreenInfoViewModel by viewModel()
    private val navArgs: FullScreenInfoFragmentArgs by navArgs()

    private var listener: OnTitleNameInteractionListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // navArgs.title is a string resource id. With a null listener the title is simply not
        // shown.
        listener?.showTitle(getString(navArgs.title), false, 0f)

        // An image id of 0 means no image, so the layout's own image is kept. A null message is
        // shown as empty text.
        binding?.let { b ->
            if (navArgs.imageDrawableId != 0) b.imageView.setImageDrawable(resources.getDrawable(navArgs.imageDrawableId, null))
            b.messageView.text = navArgs.message ?: ""
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        val view = inflater.inflate(R.layout.full_screen_info, container, false)
        val imageView = view.findViewById<ImageView>(R.id.imageView)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.imageView))
        val messageView = view.findViewById<TextView>(R.id.messageView)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.messageView))
        // The root must be a ConstraintLayout, or this cast throws ClassCastException.
        binding = FullScreenInfoBinding(view as ConstraintLayout, imageView, messageView)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface leaves listener null instead of failing.
        listener = context as? OnTitleNameInteractionListener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

}
