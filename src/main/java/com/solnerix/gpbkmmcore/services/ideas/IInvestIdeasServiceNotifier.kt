/*
 * Declares the callbacks that broadcast invest-idea updates to listeners. Idea lists are pushed
 * per category (placements, POS, showcases), and removals are identified by a string. Other
 * callbacks deliver a single showcase idea, story keys, and slide sets, plus two signals that
 * carry no payload.
 */
package com.solnerix.gpbkmmcore.services.ideas

import com.solnerix.basekmmcore.INotifier
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.Slide

interface IInvestIdeasServiceNotifier : INotifier {
    fun fireInvestIdeasServicePlacementsIdeas(ideas: List<InvestIdeasAnswer>)
    fun fireInvestIdeasServicePOSIdeas(ideas: List<InvestIdeasAnswer>)
    fun fireInvestIdeasServiceShowcasesIdeas(ideas: List<InvestIdeasAnswer>)
    fun fireInvestIdeasServiceRemoveIdea(removeIdeaCS: String)
    fun fireInvestIdeasServiceShowcaseIdea(idea: InvestIdeasAnswer)
    fun fireInvestIdeasServiceInvestIdeas()
    fun fireInvestIdeasServiceStoriesKeys(ids: List<String>)
    /**
     * The pair bundles one string key with its slide list, so each call delivers exactly one set.
     */
    fun fireInvestIdeasServiceStoriesSlides(slides: Pair<String, List<Slide>>)
    fun fireInvestIdeasServiceNewShowcase()
}
