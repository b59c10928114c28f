/*
 * A closed set of idea kinds, each holding its operation code string.
 */
package com.solnerix.gpbkmmcore.services.ideas

sealed class IdeaType (val operation: String){
    data object IdeaPublicOfferingType : IdeaType("2")
    data object IdeaReviewType : IdeaType("3")
    data object IdeaPlacementType : IdeaType("5")
}
