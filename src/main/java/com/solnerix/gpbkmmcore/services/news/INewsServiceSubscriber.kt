/*
 * Adds two callbacks to IBaseMessageSubscriber, one for each incoming News message and one for
 * each NewsBody message.
 */
package com.solnerix.gpbkmmcore.services.news

import com.solnerix.basekmmcore.quikmessages.inmessages.news.News
import com.solnerix.basekmmcore.quikmessages.inmessages.news.NewsBody
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageSubscriber

interface INewsServiceSubscriber : IBaseMessageSubscriber {
    fun onNews(news: News)
    fun onNewsBody(body: NewsBody)
}
