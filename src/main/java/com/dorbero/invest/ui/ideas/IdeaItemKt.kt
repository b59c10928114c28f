/*
 * Maps a server ideas answer into an IdeaItem for display.
 */
@file:JvmName("IdeaItemKt")

package com.dorbero.invest.ui.ideas

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer
import unnamed.toDateString

fun InvestIdeasAnswer.toIdeaItem() = IdeaItem(
    id = ideaID,
    date = date.toInt().toDateString("dd.MM.yyyy HH:mm"),
    name = overviewCompanyName,
    title = title,
    short = fullDesc,
    marketTypeCode = marketType,
    fulldeschtml = fullDescHTML
)
