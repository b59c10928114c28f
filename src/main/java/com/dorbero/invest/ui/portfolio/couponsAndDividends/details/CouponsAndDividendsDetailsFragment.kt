/*
 * Shows one coupon or dividend payment. The host's title gets the payment date, and the view
 * model's detailItems fill an icon, title, volume, account and description in a layout inflated by
 * hand. Navigation arguments build the view model through Koin, so args must be readable before
 * viewModel is first used. inflateBinding must run before onViewCreated, because the observer
 * writes through binding and does nothing while it is null.
 */
package com.dorbero.invest.ui.portfolio.couponsAndDividends.details

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import com.dorbero.invest.ui.OnTitleNameInteractionListener
import com.dorbero.invest.ui.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.CouponsAndDividendsDetailsBinding
import unnamed.setVisible
import unnamed.toIconSymbol
import java.text.SimpleDateFormat
import java.util.Date

class CouponsAndDividendsDetailsFragment : BaseFragment<CouponsAndDividendsDetailsViewModel, CouponsAndDividendsDetailsBinding>() {

    private val args: CouponsAndDividendsDetailsFragmentArgs by navArgs()
    /**
     * Koin passes these three values by position, in the view model constructor's order ccode,
     * scode, uniqueKey. Swapping them would feed the view model the wrong codes.
     */
    override val viewModel: CouponsAndDividendsDetailsViewModel by viewModel { parametersOf(args.ccode, args.scode, args.uniqueKey) }
    var listener : OnTitleNameInteractionListener?=null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host does not implement OnTitleNameInteractionListener, and the
        // title is then left unchanged.
        listener = context as? OnTitleNameInteractionListener
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        // The layout is inflated without attaching it, and its root must be a LinearLayout for the
        // cast below.
        val view = inflater.inflate(2131558477, container, false)
        // Every child view is required; a missing one fails with its resource name
        fun <T : View> requireChild(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val iconImage = requireChild<AppCompatImageView>(2131362483)
        val itemIconText = requireChild<AppCompatTextView>(2131362484)
        val accountText = requireChild<AppCompatTextView>(2131363128)
        val descriptionText = requireChild<AppCompatTextView>(2131363146)
        val titleText = requireChild<AppCompatTextView>(2131363203)
        val volumeText = requireChild<AppCompatTextView>(2131363213)
        binding = CouponsAndDividendsDetailsBinding(view as LinearLayout, iconImage, itemIconText, accountText, descriptionText, titleText, volumeText)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //Change title
       listener?.let {
           val ssdf = SimpleDateFormat("d MMMM yyyy")
           val sdf = SimpleDateFormat("yyyyMMdd")
           // The history item's date is read as text in yyyyMMdd form. If parsing gives null, the
           // next line falls back to the current date.
           val d = sdf.parse(viewModel.historyItem?.sortKey?.date.toString())

           // The output is the day, the full month name and a four-digit year in the default
           // locale, followed by the suffix " г".
           val ds : String =(ssdf.format(d ?: Date()))+" г"
           it.showTitle(ds, false, 0f)
        }

        // The observer is tied to the view lifecycle, so updates stop when the view is destroyed.
        viewModel.detailItems.observe(viewLifecycleOwner){ item -> binding?.let {
            var logoiteem = item.image

            val logoiconImage = it.iconImage
            val titleText = item.title
            val volumeText = item.volume
            val accountText = item.account
            val descriptionText = item.description
            it.itemIconText.apply {
                // With a bitmap, the text badge is hidden and the image shows the logo. Without
                // one, the badge shows letters taken from the title.
                logoiteem?.let { bitmap ->
                    setVisible(false, false)
                    logoiconImage.setImageBitmap(bitmap)
                }
                if (logoiteem == null) {
                    setVisible(true, false)
                    // Keeps only Latin or Cyrillic capitals and digits, so "My Bond 7" becomes
                    // "MB7" before toIconSymbol.
                    text = Regex("[^A-ZА-Я0-9]").replace(titleText, "").toIconSymbol()
                }
            }
            it.titleText.text = titleText
            it.volumeText.text = volumeText
            it.accountText.text = accountText
            it.descriptionText.text = descriptionText
        }

        }


    }
}
