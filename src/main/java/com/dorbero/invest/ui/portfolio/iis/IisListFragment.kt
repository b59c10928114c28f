/*
 * Shows the client codes from the IIS screen's shared view model as a list, and moves the screen
 * to the details stage when one is tapped. A tap sets the screen state to DETAILS and stores the
 * chosen code in the fragment state. Both flows belong to the parent fragment's view model. The
 * items flow is collected twice: while at least CREATED, to fill the adapter and set the header
 * service's IIS state, and while RESUMED, to pass the list's client codes to the activity's header
 * view model.
 */
package com.dorbero.invest.ui.portfolio.iis

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.dorbero.invest.di.services.account.IPortfolioEventListener
import com.dorbero.invest.di.services.account.IPortfolioHeaderService
import com.dorbero.invest.ui.base.BaseFragment
import com.dorbero.invest.ui.header.HeaderViewModel
import com.dorbero.invest.ui.portfolio.PortfolioStates
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import unnamed.IisListBinding
import unnamed.dpToPx

/**
 * Фрагмент первого этапа - выбор счета для перехода на 2 этап
 */
class IisListFragment: BaseFragment<IisViewModel, IisListBinding>() {
	private val adapter = IisAdapter()

	// Общая модель экрана ИИС берется у родительского фрагмента
	override val viewModel: IisViewModel by lazy { requireParentFragment().getViewModel<IisViewModel>() }
	private val headerViewModel: HeaderViewModel by lazy { requireActivity().getViewModel<HeaderViewModel>() }

	override fun inflateBinding(
		inflater: LayoutInflater,
		container: ViewGroup?,
	) {
		binding = IisListBinding.inflate(inflater, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		adapter.clickListener = object : IisAdapter.OnClientCodeClickListener {
			override fun onClientCodeClick(clientCode: ClientCode) {
				viewModel.screenStateFlow.value = IisScreenState.DETAILS
				// copy replaces only the current client code and keeps every other field of the
				// fragment state.
				viewModel.fragmentStateFlow.value =
					viewModel.fragmentStateFlow.value.copy(currentClientCode = clientCode)
			}
		}
		this.binding?.recyclerView?.itemAnimator = null
		binding?.recyclerView?.layoutManager = LinearLayoutManager(requireContext())
		this.binding?.recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
			override fun getItemOffsets(
				outRect: Rect,
				view: View,
				parent: RecyclerView,
				state: RecyclerView.State
			) {
				val adapter = parent.adapter ?: return
				val position = parent.getChildAdapterPosition(view)
				// Every item except the last gets a 12 dp bottom gap. With three items, positions
				// 0 and 1 get 12 dp and position 2 gets 0. A view with no adapter position also
				// gets 0.
				if (position == RecyclerView.NO_POSITION || position == adapter.itemCount - 1) {
					outRect.bottom =  0
				} else {
					outRect.bottom =  12.dpToPx(this@IisListFragment)
				}
			}
		})
		this.binding?.recyclerView?.adapter = adapter
	}

	/**
	 * This is resolved from the global Koin context as IPortfolioHeaderService and used only
	 * through its listener interface.
	 */
	private val portfolioEventListener: IPortfolioEventListener by lazy {
		GlobalContext.get().get<IPortfolioHeaderService>()
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// This runs on the fragment's lifecycle, not the view's, so it keeps collecting until the
		// fragment is destroyed. The adapter is a field, so updates do not need the view.
		lifecycleScope.launch {
			repeatOnLifecycle(Lifecycle.State.CREATED) {
				launch {
					viewModel.itemsFlow.collect {
						adapter.updateItems(it)
						// IISNullLimits is set both for an empty list and for a list where no item
						// has a header item.
						it.firstOrNull { it.headerItem != null }?.let {
							portfolioEventListener.iisState = PortfolioStates.IISAnyLimits
						} ?: run {
							portfolioEventListener.iisState = PortfolioStates.IISNullLimits
						}
					}
				}
			}
		}

		lifecycleScope.launch {
			// This collection restarts on every resume and is cancelled on pause, so the header
			// gets the codes only while this list is in front.
			repeatOnLifecycle(Lifecycle.State.RESUMED) {
				launch {
					viewModel.itemsFlow.collect {
						headerViewModel.setCurrentPortfolio(it.map { it.clientCode })
					}
				}
			}
		}
	}
}
