/*
 * Ranks offering phases by number: 1 for in phase, 2 before, 3 after, 4 other.
 */
package com.solnerix.gpbkmmcore.services.marketinstrument

sealed class OfferingPhaseSortType(val number: Int) {
    data object InPhase : OfferingPhaseSortType(1)
    data object BeforePhase : OfferingPhaseSortType(2)
    data object AfterPhase : OfferingPhaseSortType(3)
    data object Other : OfferingPhaseSortType(4)
}
