package com.solnerix.basekmmcore.quikmessages.inmessages.futures

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Лимит по срочному рынку.
@Serializable
data class FutLimit(
    // Порядковый номер (ID) записи.
    var lid: Int
) : QUIKMessageIn() {
    // Тип сообщения.
    @SerialName("msgid") override val msgID: Int = 21006
    // Код торгового счета.
    @SerialName("tacc") var tAcc: String = ""
    // Доступные средства для торговли.
    @SerialName("tlim") var tLim: Long = 0
    // Стоимость клиринговых денежных активов
    @SerialName("klic") var kLic: Double = 0.0
    // Потребность по начальной марже
    @SerialName("plim") var pLim: Double = 0.0
    // Потребность по обеспечению вариационной маржи
    @SerialName("olim") var oLim: Double = 0.0
    // Оценка в рублях суммы клиринговых средств с учетом обязательств по приему на себя вариационной маржи и сделкам, зарегистрированным на неторговую дату
    @SerialName("elim") var eLim: Double = 0.0
    // Потребность по уплате премии
    @SerialName("pelim") var peLim: Double = 0.0
    // Условные потребности по уплате вариационной маржи
    @SerialName("vmlim") var vmLim: Double = 0.0
    // Вариационная маржа, рассчитанная в соответствии с требованиями Правил клиринга
    var nd: Double = 0.0
    // Код валюты с позиции маржинального клиринга, которой присвоено значение Null, если по данной валюте выполняется только расчет сумм и выполнение требований по поставке, но не рассчитываются требования по обеспечению или Net OTC VM.
    @SerialName("currcode") var currCode: String = ""
    // Итоговое стоимостное значение потребности денежных средств технического покрытия по заявкам
    @SerialName("cbplused_for_orders") var cbPlusedForOrders: Double = 0.0
    // Итоговое стоимостное значение потребности денежных средств технического покрытия по позициям
    @SerialName("cbplused_for_positions") var cbPlusedForPositions: Double = 0.0
    // ID фирмы.
    var firm: String = ""
}
