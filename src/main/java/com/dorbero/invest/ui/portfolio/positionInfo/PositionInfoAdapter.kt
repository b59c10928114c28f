/*
 * RecyclerView adapter that lists PositionInfo rows under a single heading. submitData stores the
 * heading and hands the rows to an AsyncListDiffer, which computes changes off the main thread and
 * then updates this adapter. Because no two items are ever treated as the same item, a new list
 * replaces every row instead of updating rows in place. The heading text is shown only on the
 * first row.
 */
package com.dorbero.invest.ui.portfolio.positionInfo

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.solnerix.gpbkmmcore.services.account.positions.PositionInfo
import com.dorbero.invest.R

internal class PositionInfoAdapter : RecyclerView.Adapter<PositionInfoAdapter.ViewHolder>() {

    private val diff = AsyncListDiffer(this, object : DiffUtil.ItemCallback<PositionInfo>() {
        override fun areItemsTheSame(
            oldItem: PositionInfo,
            newItem: PositionInfo,
        ) = false

        override fun areContentsTheSame(
            oldItem: PositionInfo,
            newItem: PositionInfo,
        ) = oldItem == newItem
    })

    /**
     * Read at bind time, so changing it alone does not refresh rows already on screen.
     */
    var label: String = ""

    /**
     * The rows and the account name shown above them.
     */
    fun submitData(items: List<PositionInfo>, label: String) {
        // Set before submitList so rows bound from the new list show the new heading.
        this.label = label
        diff.submitList(items)
    }

    /**
     * Reflects the differ's list, which changes only after the diff finishes.
     */
    override fun getItemCount(): Int = diff.currentList.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = diff.currentList[position]
        holder.itemView.apply {
            findViewById<TextView>(R.id.categoryTitleTextView).apply {
                // Set on every bind because views are recycled; a view that was first reused at
                // position 3 would otherwise keep a visible heading.
                isVisible = position == 0
                text = label
            }
            findViewById<TextView>(R.id.titleTextView).text = item.name.resName
            findViewById<TextView>(R.id.valueTextView).text = item.value
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_position_info,
                    parent,
                    false
                )
        )

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
