package com.solnerix.gpbkmmcore.services.ideas

import com.solnerix.basekmmcore.IService
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer

/**
 * Suspend getters return untyped Any? results that callers must cast before use.
 */
interface IInvestIdeasService : IService {
    //Установка флага видимости
    fun setShowcaseVisibility(flag: Boolean)

    //Получение флага видимости
    fun getShowcaseVisibility(): Boolean

    //Получение витринной идеи
    fun getShowcaseIdea(code: String)

    //Получение списка всех идей
    suspend fun getInvestIdeas(): Any?

    //Получение списка витринных идей
    suspend fun getShowcasesIdeas(): Any?

    //Получение списка IPO
    suspend fun getPosIdeas(): Any?

    //Получение списка размещений
    suspend fun getPlacementIdeas(): Any?

    //Получение списка слайдов
    fun askSlides(idea: String)

    suspend fun getIdea(idIdea: String): InvestIdeasAnswer?
    fun checkPDF(csCode: String): Boolean
    fun getIdeaWithPDFByCSCode(csCode: String): InvestIdeasAnswer?
    fun findIdea(ccode: String, scode: String): InvestIdeasAnswer?
}
