/*
 * Shows a PDF file that arrives through navigation arguments and puts the file name in the host
 * activity's title. The host gets the title only if it implements OnTitleNameInteractionListener,
 * and the fragment holds that reference only between onAttach and onDetach. The viewer opens on
 * the first page, swipes horizontally, supports double tap and fits each page to both width and
 * height.
 */
package com.dorbero.invest.ui.pdf

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.github.barteksc.pdfviewer.util.FitPolicy
import com.dorbero.invest.databinding.FragmentPdfBinding
import com.dorbero.invest.ui.OnTitleNameInteractionListener
import com.dorbero.invest.ui.base.BaseFragment
import androidx.navigation.fragment.navArgs
import org.koin.androidx.viewmodel.ext.android.viewModel

class PdfFragment : BaseFragment<PdfViewModel, FragmentPdfBinding>() {

    companion object

    private var listener: OnTitleNameInteractionListener? = null

    override val viewModel: PdfViewModel by viewModel()

    /**
     * Navigation arguments are read lazily from the fragment's arguments bundle on first access.
     */
    private val argsLazy by navArgs<PdfFragmentArgs>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        argsLazy.file.let { file ->
            listener?.let { it.showTitle(file.name, false, 0F) }

            // If the binding has not been inflated yet, no PDF is loaded.
            binding?.pdfView?.also { pdfView ->
                pdfView.fromFile(file)
                    .defaultPage(0)
                    .enableSwipe(true)
                    .swipeHorizontal(true)
                    .enableDoubletap(true)
                    .spacing(10)
                    .pageFitPolicy(FitPolicy.BOTH)
                    .load()
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = FragmentPdfBinding.inflate(inflater, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnTitleNameInteractionListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // The reference is cleared so that a detached fragment does not keep holding the activity.
        listener = null
    }
}
