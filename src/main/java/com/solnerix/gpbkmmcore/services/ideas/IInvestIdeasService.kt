package com.solnerix.gpbkmmcore.services.ideas

import com.solnerix.basekmmcore.IService
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer

interface IInvestIdeasService : IService {
    //Установка флага видимости
    fun setShowcaseVisibility(flag: Boolean)

    //Получение флага видимости
    fun getShowcaseVisibility(): Boolean

    //Получение витринной идеи
    fun getShowcaseIdea(code: String)

    //Получение списка всех идей
    suspend fun getInvestIdeas(): List<InvestIdeasAnswer>

    //Получение списка витринных идей
    suspend fun getShowcasesIdeas(): List<InvestIdeasAnswer>

    //Получение списка IPO
    suspend fun getPosIdeas(): List<InvestIdeasAnswer>

    //Получение списка размещений
    suspend fun getPlacementIdeas(): List<InvestIdeasAnswer>

    //Получение списка слайдов
    fun askSlides(idea: String)

    suspend fun getIdea(idIdea: String): InvestIdeasAnswer?
    fun checkPDF(csCode: String): Boolean
    fun getIdeaWithPDFByCSCode(csCode: String): InvestIdeasAnswer?
    fun findIdea(ccode: String, scode: String): InvestIdeasAnswer?
}
