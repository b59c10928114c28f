/*
 * Casts each item to IISShowcasesIdeas and forwards only its ideas downstream; an item of another
 * type fails the cast.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import com.dorbero.invest.di.services.notifier.IISShowcasesIdeas
import kotlinx.coroutines.flow.FlowCollector

class BookShowcasesCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit((value as IISShowcasesIdeas).ideas)
    }
}
