/*
 * Base dialog that ties its view model's onStart and onStop to the dialog's own start and stop,
 * and can switch to a full-screen theme. Subclasses inflate the view binding, which lives only
 * between onCreateView and onDestroyView.
 */
package com.dorbero.invest.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.dorbero.invest.R

abstract class BaseDialogFragment<VIEW_MODEL: BaseGPBViewModel, VIEW_BINDING: ViewBinding>: DialogFragment() {

    var binding: VIEW_BINDING? = null

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onStop() {
        super.onStop()
        viewModel.onStop()
    }

    override fun getTheme(): Int {
        return if (isFullScreen()) R.style.FullScreenDialog else super.getTheme()
    }

    open fun isFullScreen(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // inflateBinding must assign binding; if it stays null the dialog gets no content view.
        inflateBinding(inflater, container)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?)

    abstract val viewModel: VIEW_MODEL
}
