/*
 * Supplies the pages of the news pager. Each page shows a source line, a title and an HTML body
 * obtained through the bodyLoader callback. The caller fills items directly and must call a notify
 * method afterwards. An empty body means the body is still loading, so the text is hidden and a
 * progress bar is shown. A later rebind that gets a non-empty body swaps the two views and renders
 * the HTML.
 */
package com.dorbero.invest.ui.news

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.solnerix.basekmmcore.quikmessages.inmessages.news.News
import com.dorbero.invest.R
import java.text.SimpleDateFormat
import java.util.Locale
import unnamed.gone
import unnamed.visible

class NewsPagerAdapter(
    private val bodyLoader: (nid: Int) -> String
) : RecyclerView.Adapter<PagerVH>(){
    val items = mutableListOf<News>()
    private val formatter = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: PagerVH, position: Int) {
        items[position].apply {
            holder.itemView.apply {
                val source = "$agName, $dateTime"
                findViewById<TextView>(R.id.source).text = source
                findViewById<TextView>(R.id.caption).text = title
                // The loader is called on every bind, so a page picks up its body as soon as the
                // owner triggers a rebind.
                val body = bodyLoader(newsID)
                val bodyLabel = findViewById<TextView>(R.id.body)
                val progress = findViewById<ProgressBar>(R.id.wait)
                if (body.isEmpty()) {
                    bodyLabel.gone(true).also { progress.visible(true) }
                } else {
                    bodyLabel.visible(true).also { progress.gone(true) }
                    // The ImageGetter supplies drawables for img tags found in the HTML.
                    val imageGetter = ImageGetter(resources, bodyLabel)
                    bodyLabel.text = HtmlCompat.fromHtml(
                        body,
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                        imageGetter,
                        null
                    )
                }
                // This makes links in the rendered HTML respond to taps. It is set in both
                // branches.
                bodyLabel.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerVH {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.news_pager_item, parent, false)
            .let { PagerVH(it) }
    }
}
