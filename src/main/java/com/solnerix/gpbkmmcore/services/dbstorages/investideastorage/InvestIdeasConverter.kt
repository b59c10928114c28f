/*
 * Maps invest ideas between the database row type INVEST_IDEA_ANSWER and the protocol message
 * InvestIdeasAnswer, field by field with matching names. InvestIdeaDBStorage uses
 * convertDBToProtocol in read and getAll and protocolToDB before each insert. The two directions
 * differ only for date versus _date, the text-stored hash and the nullable sec code list.
 */
package com.solnerix.gpbkmmcore.services.dbstorages.investideastorage

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer
import com.solnerix.gpbkmmcore.INVEST_IDEA_ANSWER

/**
 * Builds the message from ideaID and then assigns each other column, so a property left out here
 * keeps whatever InvestIdeasAnswer itself sets.
 */
internal fun INVEST_IDEA_ANSWER.convertDBToProtocol() : InvestIdeasAnswer {
    val investIdea = InvestIdeasAnswer(ideaID)
    investIdea.title = title
    investIdea.operation = operation
    investIdea.yieldValue = yieldValue
    investIdea.yieldPeriod = yieldPeriod
    investIdea.yieldPeriodUnit = yieldPeriodUnit
    investIdea.image = image
    // The row's date column maps to the message's underscored _date property, and protocolToDB
    // maps it back the same way.
    investIdea._date = date
    investIdea.percent = percent
    investIdea.execType = execType
    investIdea.hyperlink = hyperlink
    investIdea.priority = priority
    investIdea.entryPrice = entryPrice
    investIdea.exitPrice = exitPrice
    investIdea.exitDate = exitDate
    investIdea.ideaClosePrice = ideaClosePrice
    investIdea.ideaCloseDate = ideaCloseDate
    investIdea.reviewsCount = reviewsCount
    investIdea.stopLoss = stopLoss
    investIdea.secType = secType
    investIdea.status = status
    investIdea.ideaReference = ideaReference
    investIdea.ideaPublishPrice = ideaPublishPrice
    investIdea.realYieldNullable = realYieldNullable
    investIdea.volume = volume
    investIdea.ucodeForExit = ucodeForExit
    investIdea.slidesCount = slidesCount
    // The hash column holds text, and String.toULong parses it as an unsigned decimal, throwing
    // NumberFormatException on anything else. For example, "18446744073709551615" becomes
    // ULong.MAX_VALUE, which is too large for a signed Long.
    investIdea.ideaHASH = ideaHASH.toULong()
    investIdea.investClassCode = investClassCode
    investIdea.classCode = classCode
    investIdea.secCode = secCode
    investIdea.shortDesc = shortDesc
    investIdea.fullDesc = fullDesc
    investIdea.fullDescHTML = fullDescHTML
    investIdea.riskprofile = riskprofile
    investIdea.severityIndicator = severityIndicator
    investIdea.offeringPrice = offeringPrice
    investIdea.settleCode = settleCode
    investIdea.underwriterCode = underwriterCode
    // A null list column becomes an empty list, and protocolToDB later writes that empty list back
    // rather than null.
    investIdea.overviewSecCodeList = overviewSecCodeList?: emptyList()
    investIdea.overviewCompanyName = overviewCompanyName
    investIdea.marketType = marketType
    return investIdea
}

/**
 * Inverse of convertDBToProtocol. The named arguments tie each value to its column whatever order
 * the constructor declares them in.
 */
internal fun InvestIdeasAnswer.protocolToDB() : INVEST_IDEA_ANSWER {
    return INVEST_IDEA_ANSWER(
        ideaID = ideaID,
        title = title,
        operation = operation,
        yieldValue = yieldValue,
        yieldPeriod = yieldPeriod,
        yieldPeriodUnit = yieldPeriodUnit,
        image = image,
        date = _date,
        percent = percent,
        execType = execType,
        hyperlink = hyperlink,
        priority = priority,
        entryPrice = entryPrice,
        exitPrice = exitPrice,
        exitDate = exitDate,
        ideaClosePrice = ideaClosePrice,
        ideaCloseDate = ideaCloseDate,
        reviewsCount = reviewsCount,
        stopLoss = stopLoss,
        secType = secType,
        status = status,
        ideaReference = ideaReference,
        ideaPublishPrice = ideaPublishPrice,
        realYieldNullable = realYieldNullable,
        volume = volume,
        ucodeForExit = ucodeForExit,
        slidesCount = slidesCount,
        // stored as the unsigned decimal string
        ideaHASH = ideaHASH.toString(),
        investClassCode = investClassCode,
        classCode = classCode,
        secCode = secCode,
        shortDesc = shortDesc,
        fullDesc = fullDesc,
        fullDescHTML = fullDescHTML,
        riskprofile = riskprofile,
        severityIndicator = severityIndicator,
        offeringPrice = offeringPrice,
        settleCode = settleCode,
        underwriterCode = underwriterCode,
        overviewSecCodeList = overviewSecCodeList,
        overviewCompanyName = overviewCompanyName,
        marketType = marketType)
}
