/*
 * The closed set of trading venues; being sealed lets callers use when without an else branch.
 */
package com.solnerix.gpbkmmcore.services.utils.tradefloorresolver

sealed class TradeFloor {
    //Москва
    data object Moscow : TradeFloor()
    //СПБ
    data object SPB : TradeFloor()
    data object Global : TradeFloor()
    //Внебиржевой
    data object OutMarket : TradeFloor()
}
