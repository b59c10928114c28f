/*
 * A closed set of margin row kinds. Each subclass reads its label from the matching property of a
 * MarginalPositionItemStringGetter when it is built, and passes that label up as resName.
 */
package com.solnerix.gpbkmmcore.services.account.positions

/**
 * resName is a val set once from the getter, so later changes in the getter do not reach an
 * existing item.
 */
sealed class MarginalPositionItem (val resName: String){
    class Status (stringGetter: MarginalPositionItemStringGetter): MarginalPositionItem(stringGetter.status)
    class PortfolioValue (stringGetter: MarginalPositionItemStringGetter): MarginalPositionItem(stringGetter.portfolioValue)
    class MarginStart (stringGetter: MarginalPositionItemStringGetter): MarginalPositionItem(stringGetter.marginStart)
    class MarginMin (stringGetter: MarginalPositionItemStringGetter): MarginalPositionItem(stringGetter.marginMin)
    class NPR1 (stringGetter: MarginalPositionItemStringGetter): MarginalPositionItem(stringGetter.npr1)
    class NPR2 (stringGetter: MarginalPositionItemStringGetter): MarginalPositionItem(stringGetter.npr2)
}
