/*
 * Lists News items with the item_news layout. The adapter's listener is handed to each holder when
 * the holder is created. Items are matched by title and count as unchanged when their newsID and
 * dateTime are equal.
 */
package com.dorbero.invest.ui.news

import android.view.View
import com.solnerix.basekmmcore.quikmessages.inmessages.news.News
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseAdapter
import com.dorbero.invest.ui.base.BaseHolder
import java.text.SimpleDateFormat
import java.util.Locale

class NewsAdapter : BaseAdapter<News>() {

    var listener: NewsAdapterListener? = null

    override fun getLayoutId(viewType: Int) = R.layout.item_news

    /**
     * Each holder keeps the listener it had when created, so set the listener before any holders
     * exist.
     */
    override fun createHolder(view: View, viewType: Int): BaseHolder = NewsHolder(view, listener)

    override fun areItemsTheSame(oldItem: News, newItem: News): Boolean {
        return oldItem.title == newItem.title
    }

    override fun areContentsTheSame(oldItem: News, newItem: News): Boolean {
        return oldItem.newsID == newItem.newsID &&
                oldItem.dateTime == newItem.dateTime
    }
}

/**
 * A day.month.year hours:minutes pattern in the default locale, shared at file level.
 */
private val dateTimeFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
