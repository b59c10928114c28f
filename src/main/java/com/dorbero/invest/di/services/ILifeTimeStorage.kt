/*
 * Declares a store of values grouped first by tag, then by value name.
 */
package com.dorbero.invest.di.services

import com.solnerix.basekmmcore.IService

interface ILifeTimeStorage : IService {

    fun saveValue(tag: String, valueName: String, value: Any)

    fun loadValue(tag: String, valueName: String): Any?

}
