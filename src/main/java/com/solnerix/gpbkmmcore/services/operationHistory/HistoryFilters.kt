/*
 * Holds the user's operation-history filter choices and turns them into counts and lists for
 * querying. collectActiveFilterCount counts the active filter groups. The collect* methods turn
 * the selection into instrument types, directions and client codes, and clearFilter resets
 * everything in place. The collections are mutable, and any copy() of the object shares them,
 * because a data class copy keeps the same references.
 */
package com.solnerix.gpbkmmcore.services.operationHistory

import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType

/**
 * An empty collection or a false flag means no filter in that group. Whether csCodes counts
 * depends on the conditions in collectActiveFilterCount.
 */
data class HistoryFilters(
    val selectedClientCodes: MutableSet<ClientCode> = hashSetOf(),
    val currencies: ArrayList<String> = arrayListOf(),
    val operationType: ArrayList<OperationType> = arrayListOf(),
    val direction: ArrayList<Direction> = arrayListOf(),
    var isSecurities: Boolean = false,
    var isCurrency: Boolean = false,
    var isMetals: Boolean = false,
    val csCodes: ArrayList<String> = arrayListOf()
    ) {

    /**
     * Counts each active filter group once, not each selected value. Direction, asset kind and the
     * code list count only when some operation type is chosen. Example: client codes chosen,
     * operationType [Trade], direction [Buy, Sell], isSecurities true and csCodes non-empty give 1
     * + 1 + 1 + 1 + 1 = 5.
     */
    fun collectActiveFilterCount(): Int {
        var result = 0
        //Клиентская группа
        if (selectedClientCodes.isNotEmpty()) result++
        //Валюта
        if (currencies.isNotEmpty()) result++
        //Тип операции
        if (operationType.isNotEmpty()) {
            // What counts next depends on whether Trade is selected. With Trade, only Buy or Sell
            // count as direction, and codes count only with Securities. Without Trade, only
            // movement directions count, codes count only alongside Payments, and asset-kind flags
            // add nothing.
            result++
            // Если задан тип Сделки
            if (operationType.contains(OperationType.Trade)) {
                // Направление
                if (direction.contains(Direction.Buy) || direction.contains(Direction.Sell)) result++
                // Вид актива
                if(isSecurities||isCurrency||isMetals) result++
                // Список кодов учитывается, только если выбраны Ценные бумаги.
                if (isSecurities && csCodes.isNotEmpty()) result++
            } else {
                // Направление
                if (direction.contains(Direction.Credits) || direction.contains(Direction.Payments) || direction.contains(Direction.Withdrawals)) result++
                // Список кодов
                if (direction.contains(Direction.Payments) && csCodes.isNotEmpty()) result++
            }
        }
        return result
    }

    /**
     * Empties the collections in place rather than replacing them, so every holder of the same
     * instances sees the reset, including shallow copies.
     */
    fun clearFilter() {
        selectedClientCodes.clear()
        currencies.clear()
        operationType.clear()
        direction.clear()
        isSecurities = false
        isCurrency  = false
        isMetals  = false
        csCodes.clear()
    }

    /**
     * With Trade selected, gives the chosen asset kinds, with Securities expanding to six security
     * types. Otherwise Move gives Instructions, and with neither the list is empty. When both
     * Trade and Move are selected, Trade wins and Instructions is absent.
     */
    fun collectInstrumentTypes(): List<MarketInstrumentType> {
        val list = mutableListOf<MarketInstrumentType>()
        if (operationType.contains(OperationType.Trade)) {
            if (isCurrency) list.add(MarketInstrumentType.Currency)
            if (isMetals) list.add(MarketInstrumentType.Metals)
            if (isSecurities) {
                list.addAll(collectSecuritiesInstrumentTypes())
            }
        } else if (operationType.contains(OperationType.Move))
            list.add(MarketInstrumentType.Instructions)
        return list
    }

    /**
     * Keeps only the trade directions, in fixed Buy then Sell order.
     */
    fun collectTradeDirectionsSubFilter(): List<Direction> {
        val list = mutableListOf<Direction>()
        if (direction.contains(Direction.Buy)) list.add(Direction.Buy)
        if (direction.contains(Direction.Sell)) list.add(Direction.Sell)
        return list
    }

    /**
     * Keeps only the movement directions, in fixed Credits, Payments, Withdrawals order.
     */
    fun collectMovementDirectionsSubFilter(): List<Direction> {
        val list = mutableListOf<Direction>()
        if (direction.contains(Direction.Credits)) list.add(Direction.Credits)
        if (direction.contains(Direction.Payments)) list.add(Direction.Payments)
        if (direction.contains(Direction.Withdrawals)) list.add(Direction.Withdrawals)
        return list
    }

    /**
     * The fixed set of types that the Securities flag stands for, returned as a new list on every
     * call.
     */
    fun collectSecuritiesInstrumentTypes(): List<MarketInstrumentType> {
        val list = mutableListOf<MarketInstrumentType>()
        list.add(MarketInstrumentType.Shares)
        list.add(MarketInstrumentType.Bonds)
        list.add(MarketInstrumentType.Placement)
        list.add(MarketInstrumentType.ETF)
        list.add(MarketInstrumentType.Index)
        list.add(MarketInstrumentType.PublicOffering)
        return list
    }

    /**
     * A snapshot list of the selected client codes, in whatever order the set iterates.
     */
    fun collectAccountFilters():List<ClientCode> {
        return selectedClientCodes.asSequence().toList()
    }

}
