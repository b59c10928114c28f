/*
 * Matches stories for the pager's list diffing by idea id plus image count. Contents are compared
 * by idea id alone, and the new item is the change payload.
 */
package com.dorbero.invest.ui.portfolio.stories

import androidx.recyclerview.widget.DiffUtil

class StoriesDiffutils : DiffUtil.ItemCallback<StoriesItem>() {
    override fun areItemsTheSame(oldItem: StoriesItem, newItem: StoriesItem): Boolean {
        return oldItem.ideaID == newItem.ideaID && oldItem.images.size == newItem.images.size
    }

    override fun areContentsTheSame(oldItem: StoriesItem, newItem: StoriesItem): Boolean {
        return oldItem.ideaID == newItem.ideaID
    }

    override fun getChangePayload(oldItem: StoriesItem, newItem: StoriesItem): Any {
        return newItem
    }
}
