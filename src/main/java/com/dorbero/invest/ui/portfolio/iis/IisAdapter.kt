/*
 * Lists IisViewState rows, using a single layout for every view type, and passes client-code
 * clicks to each holder.
 */
package com.dorbero.invest.ui.portfolio.iis

import android.view.View
import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseAdapter
import com.dorbero.invest.ui.base.BaseHolder

class IisAdapter : BaseAdapter<IisViewState>() {

    var clickListener: OnClientCodeClickListener? = null

    interface OnClientCodeClickListener {
        fun onClientCodeClick(clientCode: ClientCode)
    }

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.delegate_iis
    }


    /**
     * Each holder gets the listener that is set when it is created, so reassigning it later does
     * not reach holders already built.
     */
    override fun createViewHolder(view: View, viewType: Int): BaseHolder<IisViewState> {
        return IisViewHolder(clickListener, view)
    }

    override fun areItemsTheSame(oldItem: IisViewState, newItem: IisViewState): Boolean {
        val oldState = oldItem
        val newState = newItem
        return oldState.clientCode == newState.clientCode && oldState.headerItem == newState.headerItem
    }

    /**
     * This is an identity check, so a new but equal state instance still counts as changed
     * content.
     */
    override fun areContentsTheSame(oldItem: IisViewState, newItem: IisViewState): Boolean {
        return oldItem === newItem
    }
}
