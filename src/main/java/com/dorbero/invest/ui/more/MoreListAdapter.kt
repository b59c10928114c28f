/*
 * Renders MoreItem entries as rows of more_layout_item and forwards row taps to a
 * MoreListAdapterListener. Lists arrive through differ: its AsyncListDiffer computes the changes
 * in the background and then updates this adapter. getItemCount and onBindViewHolder both read
 * differ.currentList, so they always see the list the diff was applied to. Rows are recycled, so
 * each bind first restores the title color, gravity and divider visibility captured when the
 * holder was created, and only then applies the changes for that item type.
 */
package com.dorbero.invest.ui.more

import android.content.res.ColorStateList
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.dorbero.invest.R
import unnamed.color
import unnamed.setEnabledState
import unnamed.setShown

class MoreListAdapter :
    RecyclerView.Adapter<MoreListAdapter.ViewHolder>() {
    /**
     * Captures the layout's initial title colors, gravity and divider visibility from the freshly
     * inflated view, before any bind has changed them. Binding uses these values to undo changes
     * left by the previous item.
     */
    class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val defaultTitleColors: ColorStateList =
            rootView.findViewById<TextView>(R.id.more_item_title_tv).textColors
        val defaultTitleGravity: Int =
            rootView.findViewById<TextView>(R.id.more_item_title_tv).gravity
        val defaultDividerVisibility: Int =
            rootView.findViewById<View>(R.id.more_item_divider_view).visibility
    }

    /**
     * Read at bind time, so it must be set before rows are bound. A row bound while it is null
     * gets no click handler from this bind.
     */
    var listener: MoreListAdapterListener? = null

    val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<MoreItem>() {
        // Any old item counts as the same item as any new one, so the diff reports no moves. A
        // differing entry at a position shows up as a content change, which is judged by title
        // alone.
        override fun areItemsTheSame(oldItem: MoreItem, newItem: MoreItem): Boolean {
            return true
        }

        override fun areContentsTheSame(oldItem: MoreItem, newItem: MoreItem): Boolean {
            return oldItem.title == newItem.title
        }
    })

    override fun getItemCount(): Int = differ.currentList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = differ.currentList[position]
        with(holder.rootView) {
            val openImageView: View = findViewById(R.id.more_open_img_v)
            val itemTitleTextView: TextView = findViewById(R.id.more_item_title_tv)

            // Reset step for every row. Title color, gravity and divider visibility return to the
            // holder defaults, so nothing carries over from the item this holder showed before.
            openImageView.setShown(false)
            itemTitleTextView.setTextColor(holder.defaultTitleColors)
            itemTitleTextView.gravity = holder.defaultTitleGravity
            findViewById<View>(R.id.more_item_divider_view).visibility = holder.defaultDividerVisibility
            // Exit, Contacts, UserAgreement and Version hide the divider. Exit, Messages and
            // Version disable the open arrow, and Messages also gets its own title color.
            when (item) {
                is MoreItem.Exit -> {
                    openImageView.setEnabledState(false)
                    val dividerView: View = findViewById(R.id.more_item_divider_view)
                    dividerView.setShown(false)
                }

                is MoreItem.Contacts -> {
                    val dividerView: View = findViewById(R.id.more_item_divider_view)
                    dividerView.setShown(false)
                }

                is MoreItem.UserAgreement -> {
                    val dividerView: View = findViewById(R.id.more_item_divider_view)
                    dividerView.setShown(false)
                }

                is MoreItem.Messages -> {
                    openImageView.setEnabledState(false)
                    itemTitleTextView.setTextColor(2131099682.color())
                }

                is MoreItem.Version -> {
                    openImageView.setEnabledState(false)
                    val dividerView: View = findViewById(R.id.more_item_divider_view)
                    dividerView.setShown(false)
                }

                else -> {}
            }

            val title = item.title

            itemTitleTextView.run {
                text = title

                when (item) {
                    is MoreItem.Version -> {
                        // Version overrides the color from the reset above and centers its title.
                        setTextColor(R.color.color_dot_inactive.color())
                        gravity = Gravity.CENTER_HORIZONTAL
                        val versionNumber = "1.19.7.986".split(".").run {
                            "${get(0)}.${get(1)}.${get(2)}"
                        }
                        text = text.toString() + " " + versionNumber
                    }

                    else -> {}
                }
            }
            val iconImageView = findViewById<ImageView>(R.id.more_item_icon_iv)
            // Items with an icon show it, and a null icon (Version) hides the view. Both branches
            // set visibility explicitly because a recycled view may still be in the other state.
            item.icon?.let {
                iconImageView?.run {
                    isVisible = true
                    setImageDrawable(this@with.resources.getDrawable(it, null))
                }
            } ?: run { iconImageView?.run { isGone = true } }

            listener?.let { mListener ->
                setOnClickListener { mListener.onItemClick(item) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params resolve against it.
        val view = inflater.inflate(R.layout.more_layout_item, parent, false)
        return ViewHolder(view)
    }
}
