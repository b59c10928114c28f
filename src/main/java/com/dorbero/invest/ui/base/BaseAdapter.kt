/*
 * Backs a RecyclerView with an AsyncListDiffer: subclasses supply identity and content checks, a
 * layout per view type and a holder factory, and updateItems hands new lists to the differ, which
 * diffs them in the background and dispatches changes back here. Every bind ends in holder.bind
 * with the item from the committed list.
 */
package com.dorbero.invest.ui.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<QBaseItem : Any>(): RecyclerView.Adapter<BaseHolder<QBaseItem>>() {

    abstract fun areItemsTheSame(oldItem: QBaseItem, newItem: QBaseItem): Boolean
    abstract fun areContentsTheSame(oldItem: QBaseItem, newItem: QBaseItem): Boolean
    abstract fun createViewHolder(view: View, viewType: Int): BaseHolder<QBaseItem>
    abstract fun getLayoutRes(viewType: Int): Int

   val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<QBaseItem>() {
        // Returning the new item makes payloads non-empty for changed rows, so RecyclerView
        // rebinds the existing holder instead of animating a swap.
        override fun getChangePayload(oldItem: QBaseItem, newItem: QBaseItem): Any? {
            return newItem
        }

        override fun areItemsTheSame(oldItem: QBaseItem, newItem: QBaseItem): Boolean {
            return this@BaseAdapter.areItemsTheSame(oldItem, newItem)
        }

        override fun areContentsTheSame(oldItem: QBaseItem, newItem: QBaseItem): Boolean {
            return this@BaseAdapter.areContentsTheSame(oldItem, newItem)
        }
    })

    override fun getItemCount(): Int = differ.currentList.count()

    open override fun onBindViewHolder(holder: BaseHolder<QBaseItem>, position: Int) {
        holder.bind(differ.currentList[position])
    }

    override fun onBindViewHolder(
        holder: BaseHolder<QBaseItem>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Full binds go through the open overload so subclass overrides apply.
        if(payloads.isEmpty()){
            onBindViewHolder(holder, position)
        } else {
            holder.bind(differ.currentList[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<QBaseItem> {
        val view = LayoutInflater.from(parent.context).inflate(getLayoutRes(viewType), parent, false)
        return createViewHolder(view, viewType)
    }

    /**
     * onLoaded runs after the diff is committed, when currentList and getItemCount show the new
     * items.
     */
    fun updateItems(newItems: List<QBaseItem>, onLoaded: Runnable = Runnable {  }) {
        differ.submitList(newItems, onLoaded)
    }
}
