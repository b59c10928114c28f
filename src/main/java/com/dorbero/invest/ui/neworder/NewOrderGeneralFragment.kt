/*
 * Hosts a nested NavController for a multi-screen order form. onViewCreated asks the host context
 * to show a title and subtitle drawn from the view model's instrument, sets the nested graph with
 * this fragment's arguments, and then opens the first child screen. Child screens report back
 * through NewOrderItemListener. onTypeChanged writes the chosen type and query into this
 * fragment's own arguments and moves the nested controller, so a later onViewCreated reads them
 * back and restores that screen. onSubmitOrder and onBack use the parent fragment's NavController
 * instead, leaving the form for confirmation or popping it.
 */
package com.dorbero.invest.ui.neworder

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.marketinstrument.OfferingType
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dorbero.invest.R
import com.dorbero.invest.ui.OnTitleNameInteractionListener
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.neworder.base.BaseNewOrderItemFragment
import com.dorbero.invest.ui.neworder.base.NewOrderQuery
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.AndroidUtils
import unnamed.FragmentNewOrderGeneralBinding

class NewOrderGeneralFragment :
    BaseFragment<NewOrderGeneralViewModel, FragmentNewOrderGeneralBinding>(),
    BaseNewOrderItemFragment.NewOrderItemListener {

    /**
     * Koin passes ccode and then scode, in that order, to the view model's definition; args is a
     * lazy delegate, so the arguments bundle is read only when the view model is first created.
     */
    override val viewModel: NewOrderGeneralViewModel by viewModel {
        parametersOf(
            args.ccode,
            args.scode
        )
    }

    private val args by navArgs<NewOrderGeneralFragmentArgs>()
    private val navHostFragment by lazy {
        // Requires the layout to hold a NavHostFragment child with this id, and the cast throws if
        // it does not; the lookup is lazy, so it waits until first use after the view exists.
        childFragmentManager.findFragmentById(R.id.new_order_navigation_host) as NavHostFragment
    }
    /**
     * Set only in onViewCreated, so every navigate made through the safe calls is skipped until
     * then.
     */
    private var navController: NavController? = null
    private var listener: OnTitleNameInteractionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host is used as the title listener only when it implements the interface; otherwise
        // showTitleAndSubtitle is never called.
        if (context is OnTitleNameInteractionListener) {
            listener = context
        }
    }

    override fun onDestroyView() {
        // Cleared so no reference to the host outlives the view; onViewCreated assigns it again
        // for the next view.
        listener = null

        super.onDestroyView()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = FragmentNewOrderGeneralBinding.inflate(inflater, container, false)
    }

    override fun onTypeChanged(
        type: NewOrderType,
        newOrderQuery: NewOrderQuery,
        isPlacement: Boolean
    ) {
        // The when is exhaustive, so a new NewOrderType constant will not compile until it is
        // given an action here.
        val destinationId = when (type) {
            NewOrderType.LIMIT -> R.id.action_new_order_state_limit_dest
            NewOrderType.STOP_LIMIT -> R.id.action_new_order_state_stop_dest
            NewOrderType.TAKE_PROFIT -> R.id.action_new_order_state_oco_dest
            NewOrderType.MARKET -> R.id.action_new_order_state_market_dest
            NewOrderType.AT_PRICE -> R.id.action_new_order_state_buy_dest
            NewOrderType.AT_RATE -> R.id.action_new_order_state_sell_dest
        }

        // Placement overrides the type: for example MARKET with isPlacement true still takes the
        // limit action.
        val preparedId = if (isPlacement) R.id.action_new_order_state_limit_dest else destinationId

        // The values go into this fragment's own arguments bundle, not a fresh one, so they
        // outlive the view and onViewCreated can restore the screen from them; with no arguments
        // the navigation still runs but nothing is stored.
        val bundle: Bundle? = arguments
        bundle?.putString(BUNDLE_KEY_TYPE, type.name)
        bundle?.putParcelable(BUNDLE_KEY_NEW_ORDER, newOrderQuery)

        // The same bundle, now holding the type and query, becomes the child destination's
        // arguments.
        navController?.navigate(preparedId, bundle)
    }

    override fun onSubmitOrder(type: NewOrderType, query: NewOrderQuery) {
        // An empty ccode or scode ends the submit with no dialog and no navigation.
        if (args.ccode.isEmpty()) return
        if (args.scode.isEmpty()) return

        val instrumentService: IMarketInstrumentService = viewModel.marketInstrumentService

        // Submission proceeds if either lookup finds the instrument; the error dialog appears only
        // when both return null.
        if (instrumentService.getInstrument(args.ccode, args.scode) != null ||
            instrumentService.getMarketInstrument(args.ccode, args.scode) != null
        ) {
            val direction = NewOrderGeneralFragmentDirections.actionNewOrderDestToNewOrderConfirmDest(
                query,
                type,
                args.ccode,
                args.scode
            )

            // Confirmation is pushed on the parent's controller, so it replaces the whole form;
            // the view checks skip it once either view is gone, where requireView would throw.
            if (view != null && requireParentFragment().view != null) {
                Navigation.findNavController(requireParentFragment().requireView()).navigate(direction)
            }
        } else {
            // The dialog only dismisses itself and leaves the user on the form.
            val dialogBuilder = MaterialAlertDialogBuilder(requireActivity(), R.style.AlertDialogTheme)
            dialogBuilder.setTitle(R.string.wrong_security_error)
            dialogBuilder.setMessage(R.string.error_choose_another_security)
            dialogBuilder.setPositiveButton(R.string.ok_btn) { dialog, _ -> dialog.dismiss() }
            dialogBuilder.show()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Picks up the listener again for a view created after onDestroyView cleared it.
        val hostContext = context
        if (hostContext is OnTitleNameInteractionListener) {
            listener = hostContext
        }

        // Инициализация заголовка с текущим security'и
        var title = ""
        var subtitle = ""
        // With no instrument in the view model no title is shown at all.
        val instrument = viewModel.instrument
        instrument?.let {
            if (it.instrumentType == MarketInstrumentType.PublicOffering) {
                val securityModel = it.secModel
                title = securityModel.sec.sname

                // Type 1 prefers scode and falls back to regNumber; any other type prefers
                // regNumber. For example, scode "" with regNumber "R1" gives "R1" under type 1.
                val secTypeId = 1

                // обычная ц.б.
                subtitle = if (securityModel.sec.type == secTypeId) {
                    securityModel.sec.scode.ifEmpty { securityModel.sec.regNumber }
                } else { // дог.
                    securityModel.sec.regNumber.ifEmpty { securityModel.sec.scode }
                }

                listener?.showTitleAndSubtitle(title, subtitle, true)
            } else {
                // Placement takes scode as the subtitle; otherwise the first true branch wins,
                // with isClassRepoCkKsu checked before the type tests and the instrument's type
                // name, or an empty string, as the last resort.
                subtitle = if (it.instrumentType == MarketInstrumentType.Placement) {
                    it.scode
                } else {
                    when {
                        viewModel.isClassRepoCkKsu -> KSU
                        viewModel.isPublicOffering && viewModel.instrument?.secModel?.sec?.type == 1 -> AndroidUtils.getString(
                            R.string.order_security_type_security_instrument
                        )
                        viewModel.isPublicOffering && viewModel.instrument?.secModel?.sec?.type == 2 -> AndroidUtils.getString(
                            R.string.order_security_type_agreement_instrument
                        )

                        else -> {
                            viewModel.instrument?.marketInstrumentTypeName().orEmpty()
                        }
                    }
                }
                // Переопределяем заголовок для значения Placement
                if (it.instrumentType == MarketInstrumentType.Placement) {
                    title = it.getPlacementName()
                } else {
                    title = it.name
                }

                listener?.showTitleAndSubtitle(title, subtitle, true)
            }
        }

        // Without a context navController stays null, and each navigate below becomes a no-op.
        if (context != null) {
            navController = navHostFragment.navController
        }

        // Setting the graph with this fragment's arguments hands them to the start destination;
        // this must come before any navigate on this controller.
        navController?.let {
            val inflater = it.navInflater
            val graph = inflater.inflate(R.navigation.new_order_navigation)
            it.setGraph(graph, arguments)
        }

        val bundle: Bundle? = arguments
        // Without arguments nothing is restored and no child screen is chosen here.
        bundle?.let {
            // isReady is used up on first creation: the type comes from args, or MARKET if the
            // currency is valid, else LIMIT. On later creations the type stored by onTypeChanged
            // is used, defaulting to LIMIT.
            val type = if (viewModel.isReady) {
                viewModel.isReady = false
                args.newOrderType
                    ?: if (viewModel.isCurrencyValid) NewOrderType.MARKET else NewOrderType.LIMIT
            } else {
                val typeString = bundle.getString(BUNDLE_KEY_TYPE)
                if (typeString != null) {
                    // valueOf throws IllegalArgumentException for a name that is not a
                    // NewOrderType constant. onTypeChanged stores type.name.
                    NewOrderType.valueOf(typeString)
                } else {
                    NewOrderType.LIMIT
                }
            }

            // This key is the same "new_order_query" key that NewOrderGeneralFragmentArgs reads,
            // so a query passed as a navigation argument is found here on first creation, as is
            // one stored by onTypeChanged.
            val newOrderQuery = bundle.getParcelable<NewOrderQuery>(BUNDLE_KEY_NEW_ORDER)

            // Without a query the computed type goes unused: only placement or position orders
            // with offering type AtPrice or AtRate navigate, and any other case leaves the graph's
            // start destination showing.
            if (newOrderQuery == null) {
                if (args.isPlacement) {
                    navController?.navigate(R.id.action_new_order_state_limit_dest, bundle)
                    return
                }

                if (args.isPosOrder && args.offeringType == OfferingType.AtPrice.code) {
                    navController?.navigate(R.id.action_new_order_state_buy_dest, bundle)
                    return
                }

                if (args.isPosOrder && args.offeringType == OfferingType.AtRate.code) {
                    navController?.navigate(R.id.action_new_order_state_sell_dest, bundle)
                    return
                }
            } else {
                // With a stored query, for example type MARKET and isPlacement false, this takes
                // the market action and reopens the last screen.
                onTypeChanged(type, newOrderQuery, args.isPlacement)
            }
        }
    }

    override fun onBack() {
        // Pops the parent's back stack, closing the whole form, and is skipped once either view is
        // gone.
        if (view != null && requireParentFragment().view != null) {
            Navigation.findNavController(requireParentFragment().requireView()).popBackStack()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
        /**
         * Both keys are written into this fragment's arguments by onTypeChanged and read back in
         * onViewCreated.
         */
        private const val BUNDLE_KEY_TYPE = "type"
        private const val BUNDLE_KEY_NEW_ORDER = "new_order_query"
        /**
         * Shown as the subtitle when viewModel.isClassRepoCkKsu is true.
         */
        private const val KSU = "\u041a\u0421\u0423"
    }
}
