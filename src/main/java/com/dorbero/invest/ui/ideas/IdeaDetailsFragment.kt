/*
 * Shows the details of one idea, identified by the ideaId navigation argument. inflateBinding
 * binds the views first. onViewCreated then connects the instrument list adapter, the PDF button
 * and three observed view-model data sources. Tapping an instrument runs a qualification check and
 * then either shows a dialog or navigates to the instrument screen. A PDF request shows a loader
 * until pdfFlow, collected in initFlowSubscriptions, emits a file; the loader is then hidden and
 * the PDF destination opens.
 */
package com.dorbero.invest.ui.ideas

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.utils.market.SecModel
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseFragment
import unnamed.AlertBuilder
import unnamed.ArgumentsLazy
import unnamed.CommonUtils
import unnamed.ContextColors
import unnamed.IdeaDetailsBinding
import unnamed.IdeaDetailsObserver
import unnamed.LazyMode
import unnamed.MainDispatchers
import unnamed.PositiveButtonListener
import unnamed.SavedStateHolder
import unnamed.ScreenAction
import unnamed.SupportUtils
import unnamed.ViewModelOwners
import unnamed.ViewModelResolver
import unnamed.ViewModelStoreHolder
import unnamed.launch
import unnamed.makeHidden
import unnamed.makeVisible
import unnamed.onEachValue
import unnamed.parametersOf

class IdeaDetailsFragment : BaseFragment<IdeaDetailsViewModel, IdeaDetailsBinding>() {

    /**
     * Resolved on the first getViewModel call, not during construction. The parameters lambda
     * reads argsLazy, which is declared further down and only exists once construction finishes.
     * It passes the idea ID as the view model's parameter.
     */
    private val viewModelLazy = CommonUtils.createLazy(LazyMode.NONE) {
        ViewModelResolver.resolve(
            this,
            null,
            IdeaDetailsViewModel::class,
            { ViewModelOwners.create(this as ViewModelStoreHolder, this as? SavedStateHolder) },
            {
                parametersOf(
                    argsLazy.value.ideaId
                )
            }
        )
    }

    override fun getViewModel(): IdeaDetailsViewModel = viewModelLazy.value

    /**
     * Tap handler for an instrument row, given its ccode and scode. Nothing happens unless one of
     * the two instrument lookups finds it. checked starts true, so an instrument with no SecModel
     * skips the qualification check and navigates directly.
     */
    private val ideaAdapter = IdeaMarketAdapter { ccode, scode ->
        if ((getViewModel().marketInstrumentService.getInstrument(ccode, scode) != null) ||
            (getViewModel().marketInstrumentService.getMarketInstrument(
                ccode,
                scode
            ) != null)
        ) {
            val secModel: SecModel? =
                getViewModel().marketInstrumentService.getSecModel(ccode, scode)
            var checked = true

            if (secModel != null) {
                // When the "complexproduct" parameter is "0", only a qualified client may open the instrument
                fun test() {
                    val isComplexProduct: Boolean =
                        getViewModel().marketStreamService.getParameterValue(
                            ccode,
                            scode,
                            "complexproduct"
                        )
                            .let {
                                if (it.isNotEmpty()) {
                                    it == "0"
                                } else {
                                    false
                                }
                            }
                    // Example: parameter "0" with a portfolio whose isRealQualifiedClient()
                    // returns 1 gives true. Parameter "0" with no portfolio found gives false,
                    // because null == 1 is false. An empty or non-"0" parameter gives true without
                    // looking up a portfolio.
                    checked = (isComplexProduct == false) || run {
                        val portfolio = getViewModel().accountService.findPortfolio(
                            secModel
                        )
                        portfolio?.isRealQualifiedClient() == 1
                    }
                }
                test()
            }
            // A blocked tap shows the view model's qualityInfo in a dialog instead of navigating.
            // After show(), the message view, if found, is restyled to black, size 17 and bold.
            if (!checked) {
                val builder: AlertBuilder = AlertBuilder(
                    requireContext(),
                    R.style.AlertDialogStyle
                )
                builder.setMessage(getViewModel().qualityInfo)
                builder.setPositiveButton(R.string.close, PositiveButtonListener())
                val alertDialog = builder.show()
                val textView = alertDialog.findViewById<TextView?>(android.R.id.message)
                textView?.let {
                    it.setTextColor(ContextColors.getColor(requireContext(), R.color.black))
                    it.textSize = 17f
                    it.setTypeface(it.typeface, Typeface.BOLD)
                }
            } else {
                SupportUtils.navController(this).navigate(
                    IdeaDetailsFragmentDirections.ActionIdeaDetailsDestToInstrumentDest(ccode, scode)
                )
            }
        }
    }

    /**
     * Supplies the fragment's arguments bundle on first read, and throws IllegalStateException if
     * the fragment was created without arguments.
     */
    private val argsLazy = ArgumentsLazy(IdeaDetailsFragmentArgs::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }

    companion object {
        const val REQUEST_CODE = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ScreenAction(23).execute()
        // Everything in this block needs the binding. If the binding is null, the list and PDF
        // button stay unset, but the observers below are still registered.
        binding?.let { binding ->
            binding.recyclerView.apply {
                layoutManager = LinearLayoutManager(requireActivity())
                adapter = ideaAdapter
            }

            // Loaded once and reused by every click on the PDF button.
            val slideUp = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_up)
            // The PDF check runs in a coroutine on the main dispatcher's immediate variant, so all
            // view changes stay on the main thread. If no PDF is available, the button is dimmed
            // to half alpha, greyed out and disabled, and gets no click listener.
            SupportUtils.coroutineScopeOf(MainDispatchers.main.immediate).launch {
                val b: TextView = binding.pdfLoadButton
                if (!getViewModel().checkPDF()) {
                    b.alpha = 0.5f
                    b.setTextColor(
                        CommonUtils.resolveColor(
                            R.color.grey,
                            this@IdeaDetailsFragment
                        )
                    )
                    b.isEnabled = false
                } else {
                    // Requests the PDF, then disables the button so a second request cannot start,
                    // and slides in the loader. The loader is hidden again only when pdfFlow emits
                    // a file.
                    b.setOnClickListener { view ->
                        SupportUtils.coroutineScopeOf(MainDispatchers.main.immediate).launch {
                            getViewModel().requestPDF()
                            view.isEnabled = false
                            binding.pdfProgressLoader.makeVisible(true)
                            binding.pdfProgressLoader.startAnimation(
                                slideUp
                            )
                        }
                    }
                }
            }
        }

        // Each data source gets its own IdeaDetailsObserver, distinguished by the integer argument
        // 0, 1 or 2.
        getViewModel().itemsData.observe(
            viewLifecycleOwner,
            IdeaDetailsObserver(
                this,
                0
            )
        )
        getViewModel().instrumentItemsData.observe(
            viewLifecycleOwner,
            IdeaDetailsObserver(
                this,
                1
            )
        )
        getViewModel().disclaimerData.observe(
            viewLifecycleOwner,
            IdeaDetailsObserver(
                this,
                2
            )
        )
    }

    /**
     * Null emissions are ignored. A non-null file stops and hides the loader, each step only if
     * the binding and loader exist, and then opens the PDF destination with that file.
     */
    override fun initFlowSubscriptions() {
        collect(
            getViewModel().pdfFlow.onEachValue { file ->
                if (file != null) {
                    binding?.let {
                        it.pdfProgressLoader?.clearAnimation()
                    }
                    binding?.let {
                        it.pdfProgressLoader?.makeHidden(true)
                    }
                    SupportUtils.navController(this)
                        .navigate(IdeaDetailsFragmentDirections.ActionIdeaDetailsDestToPdfDest(file))
                }
            },
            flowScope
        )
    }

    /**
     * Inflates without attaching to group; the root must be a NestedScrollView. Once every child
     * is found, the binding is stored and the function returns from inside run, so the code after
     * run executes only when a view is missing.
     */
    override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?) {
        val view = inflater.inflate(R.layout.fragment_idea_details, group, false)
        // Every child view is required; the first missing one is reported by its resource name
        val missingId: Int = run {
            val pdfLoadButton = SupportUtils.findChildView<AppCompatTextView>(view, 2131361934)
                ?: return@run 2131361934
            val firstText = SupportUtils.findChildView<TextView>(view, 2131362158)
                ?: return@run 2131362158
            // This view is checked for presence only; it is not passed to the binding.
            SupportUtils.findChildView<View>(view, 2131362174)
                ?: return@run 2131362174
            val pdfProgressLoader = SupportUtils.findChildView<ImageView>(view, 2131362660)
                ?: return@run 2131362660
            val recyclerView = SupportUtils.findChildView<RecyclerView>(view, 2131362722)
                ?: return@run 2131362722
            val secondText = SupportUtils.findChildView<TextView>(view, 2131362942)
                ?: return@run 2131362942
            val thirdText = SupportUtils.findChildView<TextView>(view, 2131362906)
                ?: return@run 2131362906
            val fourthText = SupportUtils.findChildView<TextView>(view, 2131362986)
                ?: return@run 2131362986
            val fifthText = SupportUtils.findChildView<TextView>(view, 2131363047)
                ?: return@run 2131363047
            val sixthText = SupportUtils.findChildView<TextView>(view, 2131363048)
                ?: return@run 2131363048
            binding = IdeaDetailsBinding(
                view as NestedScrollView,
                pdfLoadButton,
                firstText,
                pdfProgressLoader,
                recyclerView,
                secondText,
                thirdText,
                fourthText,
                fifthText,
                sixthText
            )
            return
        }
        // Converts the missing ID to its resource name for the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

}
