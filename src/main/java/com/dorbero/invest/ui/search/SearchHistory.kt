/*
 * Serializable query list, kept oldest first and stored as JSON.
 */
package com.dorbero.invest.ui.search

import kotlinx.serialization.Serializable

@Serializable
class SearchHistory(
    val items: ArrayList<String> = ArrayList()
)
