package com.solnerix.basekmmcore.quikmessages.inmessages.common.addtionalInfo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * buyBackDate, settleDate, ccode and scode have no defaults, so decoding fails if any is missing.
 * A missing settle_date_QM decodes as 0. The JSON keys come from the SerialName annotations.
 */
@Serializable
data class SecAdditionalInfo(
    /**
     * Ч - Дата экспирации, индексация по компании+бумаге
     */
    @SerialName("buybackdate")
    var buyBackDate: Int,
    /**
     * Т - Дата погашения, индексация по классу+бумаге
     */
    @SerialName("settle_date")
    var settleDate: Long,
    /**
     * Код класса
     */
    var ccode: String,
    /**
     * Код бумаги
     */
    var scode: String,
    /**
     * Вычисленное из информации по слоту дата погашения. Информация об изменении даты погашения хранится в отдельном скоринг-файле. Обеспечивается передача "0", когда дата не вычислена. Если нет пересечения по периодам, то Дата погашения вычисляется из настроечной
    - Единственный период/последний период
    - Самый ранний период из всех охватывающих ТД/первый период. Признак определения даты погашения, когда дата не вычислена.
     */
    @SerialName("settle_date_QM")
    var settleDateQM: Long = 0,
)
