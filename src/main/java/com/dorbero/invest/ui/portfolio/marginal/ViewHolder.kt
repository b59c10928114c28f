/*
 * Bare RecyclerView holder; MarginalAdapter looks up the row's views by id on every bind.
 */
package com.dorbero.invest.ui.portfolio.marginal

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
