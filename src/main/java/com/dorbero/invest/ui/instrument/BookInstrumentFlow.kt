package com.dorbero.invest.ui.instrument

import com.solnerix.basekmmcore.utils.market.makeCSCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

// Emits only the entries stored under the instrument's class/security code for the selected period.
internal fun Flow<Map<String, Any?>>.getGraphModel(
    model: InstrumentViewModel,
): Flow<Any> =
    mapNotNull { list ->
        list.get(
            makeCSCode(
                makeCSCode(model.classCode, model.secCode),
                model.graphPeriod.timeframe.toString()
            ),
        )
    }
