/*
 * One story page: its idea id, duration and decoded images.
 */
package com.dorbero.invest.ui.portfolio.stories

import android.graphics.Bitmap

data class StoriesItem(
    val ideaID: String = "",
    val duration: Long = 0L,
    val images: List<Bitmap> = arrayListOf()
)
