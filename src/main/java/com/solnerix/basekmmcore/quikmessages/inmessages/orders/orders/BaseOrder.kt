/*
 * Serializable sealed base for incoming order messages: subclasses supply the exchange number,
 * exchange code and instrument code, and this class holds the other shared order fields. It
 * exposes the exchange number as the detail info number and offers a field-by-field equality check
 * between two orders.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.Serializable

@Serializable
sealed class BaseOrder: QUIKMessageIn(), DetailInfoItem{
    ///Биржевой номер.
    abstract var number : Long
    ///Код биржи.
    abstract var ccode : String
    ///Код инструмента.
    abstract var scode : String
    
    ///Название бумаги.
    var ucode : String = ""
    
    ///Дата выставления.
    var qdate : Int = 0
    ///Время выставления.
    var qtime : Int = 0
    
    ///Код счета.
    var account : String = ""
    ///Код фирмы.
    var firm : String = ""
    
    ///Цена.
    var price : Long = 0
    
    ///Цена в валюте.
    var volume : Double = 0.0
    
    ///Количество лотов.
    var qty : Long = 0
    
    ///Поручение.
    var refer : String = ""
    
    //Статус заявки
    var status : Int = 0

    //Размер комиссии
    var yield: Double = 0.0
    
    /**
     * Reads the subclass's number on each access, so the detail info number always matches the
     * current exchange number.
     */
    override val detailInfoNumber: Long
        get() = number
    
    /**
     * Despite its name this returns equality, not an ordering: true for the same instance, false
     * for null or a non-BaseOrder, and otherwise true only if the fourteen fields below all match.
     */
    open infix fun compareTo(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BaseOrder) return false
        val item = other as BaseOrder
        // Fields are checked in order, and the first mismatch returns false.
        if (this.number != item.number)
            return false
        if (this.ccode != item.ccode)
            return false
        if (this.scode != item.scode)
            return false
        if (this.ucode != item.ucode)
            return false
        if (this.qdate != item.qdate)
            return false
        if (this.qtime != item.qtime)
            return false
        if (this.account != item.account)
            return false
        if (this.firm != item.firm)
            return false
        if (this.price != item.price)
            return false
        if (this.volume != item.volume)
            return false
        if (this.qty != item.qty)
            return false
        if (this.refer != item.refer)
            return false
        if (this.status != item.status)
            return false
        if (this.yield != item.yield)
            return false
        
        return true
    }
}
