/*
 * Shows one market instrument, picked by class and security codes from the navigation arguments,
 * as a tabbed pager, and sends its title and subtitle to the host activity. onAttach keeps the
 * host as the title listener, onViewCreated builds the pager, the tabs, the options-menu flag and
 * the header text from the view model, and onDetach drops the listener. The menu item's action
 * view holds a list check box and a favourite check box. onPrepareOptionsMenu sets both boxes from
 * the market instrument service, and their clicks go to onOptionsItemSelected, which writes the
 * changes back and has the menu prepared again.
 */
package com.dorbero.invest.ui.instrument

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType.Currency
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType.Metals
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType.Placement
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType.PublicOffering
import com.google.android.material.tabs.TabLayoutMediator
import com.dorbero.invest.R
import com.dorbero.invest.ui.OnTitleNameInteractionListener
import com.dorbero.invest.ui.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.FragmentInstrumentBinding
import unnamed.IndexedAction
import unnamed.LayoutChangeListener
import unnamed.setVisible

class InstrumentFragment : BaseFragment<InstrumentViewModel, FragmentInstrumentBinding>() {

    /**
     * Koin builds the view model from the class code, the security code and the search flag, in
     * that order; args is a lazy delegate, so the bundle is read only when the view model is first
     * created.
     */
    override val viewModel by viewModel<InstrumentViewModel> {
        parametersOf(
            args.ccode,
            args.scode,
            args.isFromSearch
        )
    }
    private val args: InstrumentFragmentArgs by navArgs()
    /**
     * Set only while attached to a host that implements the interface; every title call goes
     * through ?., so any other host gets no header.
     */
    private var titleListener: OnTitleNameInteractionListener? = null



    override fun onPrepareOptionsMenu(menu: Menu) {
        // Only the first menu item is checked; if it is not the add-instruments item or has no
        // action view, both boxes are left as they are.
        val item = menu.getItem(DEFAULT_FLAG)
        if (item.itemId != R.id.item_add_instruments || item.actionView == null) {
            return
        }
        val checkBox = item.actionView?.findViewById<View>(R.id.checkbox_instruments) as CheckBox
        val classCode = viewModel.classCode
        val secCode = viewModel.secCode
        checkBox.isChecked = viewModel.marketInstrumentService.isInstrumentInList(classCode, secCode)
        // A null instrument gives null != true, so the boxes are shown; they are hidden only when
        // isMbk is true.
        checkBox.isVisible = viewModel.getInstrument()?.isMbk != true

        val favoriteCheckBox = item.actionView?.findViewById<View>(R.id.checkboxFavorite) as CheckBox
        favoriteCheckBox.isChecked = viewModel.marketInstrumentService.isInstrumentInFavorite(classCode, secCode)
        favoriteCheckBox.isVisible = viewModel.getInstrument()?.isMbk != true
        // The list checkbox is not enabled or made clickable while it is checked and fewer than two instruments remain
        val disable =
            checkBox.isChecked && viewModel.marketInstrumentService.getInstrumentsSize(
                viewModel.getInstrumentType(),
                viewModel.isRepoInstrument
            ) < 2
        // Worked case: a checked box with one instrument of this type gives 1 < 2, so this block
        // is skipped; with two or more instruments, or with the box unchecked, the box is enabled
        // and gets its listener.
        if (!disable) {
            checkBox.apply {
                isEnabled = true
                setOnClickListener { onOptionsItemSelected(item) }
            }
        }
        // The favourite box is wired on every pass, whatever the state of the list box.
        favoriteCheckBox.apply {
            setOnClickListener { onOptionsItemSelected(item) }
        }

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        IndexedAction(27).execute()

        val classCode = viewModel.classCode
        val secCode = viewModel.secCode
        val instrumentType = viewModel.getInstrument()?.instrumentType ?: MarketInstrumentType.Unknown
        val isRepo = viewModel.isRepoInstrument
        val isCurrencyMoex = viewModel.isCurrencyMoexInstrument()
        // The adapter chooses the pages from the type, repo and MOEX-currency flags; with no
        // instrument the type falls back to Unknown.
        val adapter = InstrumentPageAdapter( classCode, secCode, this, instrumentType,isRepo,isCurrencyMoex)
        binding?.viewPagerInstrument?.apply {
            this.adapter = adapter
            // Tab labels come from the first element of each page pair in the adapter, so the
            // mediator attaches only after the adapter is set.
            TabLayoutMediator(
                binding!!.tabLayoutInstrument,
                this
            ) { tab, position ->
                // A position past the last page leaves the tab text unchanged.
                adapter.fragmentPages.getOrNull(position)?.let { tab.text = it.first }
            }.attach()
        }
        // Placement, currency, public offering and metals instruments get no options menu, so the
        // list and favourite boxes never appear for them.
        if (
            viewModel.getInstrumentType() != Placement
            && viewModel.getInstrumentType() != Currency
            && viewModel.getInstrumentType() != PublicOffering &&
            viewModel.getInstrumentType() != MarketInstrumentType.Metals) {
            setHasOptionsMenu(true)
        }
        var subTitle: String = ""
        var title: String = ""
        if (viewModel.isRepoInstrument) {
            viewModel.getInstrument()?.let { marketInstrument ->
                title = marketInstrument.name
                // Repo KSU shows the name alone. Other repo instruments get a share or bond repo
                // subtitle, and an empty subtitle picks showTitle instead of showTitleAndSubtitle.
                subTitle = if (viewModel.isRepoKsu) "" else {
                    if (marketInstrument.instrumentType == MarketInstrumentType.Shares) getString(
                        R.string.subtitle_header_share_repo
                    ) else getString(
                        R.string.subtitle_header_bond_repo
                    )
                }
            }
            // Caps the header width at twice the adaptive third logo size; for example, 40 px
            // gives 80f.
            val maxWidth = resources.getDimensionPixelSize(R.dimen.adaptiveThirdLogoSize) * 2
            if (subTitle.isEmpty()) titleListener?.showTitle(
                title,
                true,
                maxWidth.toFloat()
            ) else titleListener?.showTitleAndSubtitle(
                title, subTitle,
                true,
                maxWidth.toFloat()
            )
        } else {
            // Uses the placement name for placements, the security's short name for public
            // offerings and the plain name otherwise; a null result becomes an empty title.
            viewModel.getInstrument()?.let { marketInstrument ->
                title = (
                    if (marketInstrument.instrumentType == Placement) marketInstrument.getPlacementName()
                    else if (marketInstrument.instrumentType == PublicOffering) marketInstrument.secModel.sec.sname
                    else marketInstrument.name
                ) ?: ""

            }
            val maxWidth = resources.getDimensionPixelSize(R.dimen.adaptiveThirdLogoSize) * 2
            titleListener?.apply {
                when (viewModel.getInstrumentType()) {
                    Metals, Currency -> {
                        viewModel.getInstrument()?.marketInstrumentTypeName()?.let {
                            subTitle = it
                        }
                    }
                    PublicOffering -> {
                        val sec = viewModel.getSecModel()?.sec
                        sec?.let{
                            // Type 1 shows scode, or regNumber when scode is empty. Otherwise an
                            // ISIN of at least 12 characters wins; if not, regNumber is used, or
                            // scode when regNumber is empty. For example, an 11-character ISIN
                            // falls back to regNumber.
                            subTitle= if(sec.type== 1) sec.scode.ifEmpty{sec.regNumber} else {
                                if(sec.isin.isEmpty()||sec.isin.length<12) sec.regNumber.ifEmpty{sec.scode}
                                else
                                    sec.isin
                            }
                        }
                    }

                    else -> {
                        viewModel.getInstrument()?.scode?.let { scode ->
                            subTitle = scode
                        }
                    }
                }
                // Non-repo headers always use the two-line form, even with an empty subtitle;
                // everything inside apply is skipped when no listener is attached.
                showTitleAndSubtitle(title, subTitle, true, maxWidth.toFloat())
            }
        }

        binding?.let { instrumentBinding ->
            val isPlacement=viewModel.getInstrumentType() == Placement
            instrumentBinding.tabLayoutInstrument.apply {
                // Placement and public offering hide the tab strip, but the layout listener is
                // added for every type.
                if (isPlacement||viewModel.getInstrumentType() == PublicOffering) {
                    setVisible(false)
                }
                addOnLayoutChangeListener(LayoutChangeListener(instrumentBinding,this@InstrumentFragment))
            }

        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) {
        binding = FragmentInstrumentBinding.inflate(inflater, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity is kept as the title listener only if it implements the interface.
        if (context is OnTitleNameInteractionListener) {
            titleListener = context
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_instrument_list, menu)

    }

    /**
     * Both check boxes of the menu item report here. Leaving the list also clears the favourite
     * mark, and a favourite is always in the list as well; each box whose state then differs from
     * the service's is applied, and the menu is prepared again.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.item_add_instruments) return super.onOptionsItemSelected(item)
        val actionView = item.actionView ?: return true
        val service = viewModel.marketInstrumentService
        val listBox = actionView.findViewById<CheckBox>(R.id.checkbox_instruments)
        val favoriteBox = actionView.findViewById<CheckBox>(R.id.checkboxFavorite)
        val inList = service.isInstrumentInList(viewModel.classCode, viewModel.secCode)
        val inFavorite = service.isInstrumentInFavorite(viewModel.classCode, viewModel.secCode)
        // Example: unchecking the list box while the service still lists the instrument also
        // unchecks favourite, so both removals run below.
        if (listBox.isChecked != inList && !listBox.isChecked) favoriteBox.isChecked = false
        // Checking favourite for an instrument that is not yet a favourite turns the list box on,
        // so an unlisted instrument gets both toggles.
        if (favoriteBox.isChecked != inFavorite && favoriteBox.isChecked) listBox.isChecked = true
        if (listBox.isChecked != inList) ToggleInListAction(listBox.isChecked, viewModel).execute()
        if (favoriteBox.isChecked != inFavorite) ToggleInFavoriteAction(favoriteBox.isChecked, viewModel).execute()
        // Rebuilding the menu calls onPrepareOptionsMenu, which sets both boxes again from the
        // service's updated state.
        requireActivity().invalidateOptionsMenu()
        return true
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that no title call reaches the activity after detaching.
        titleListener = null
    }

    companion object {
        private const val DEFAULT_FLAG = 0

    }
}
