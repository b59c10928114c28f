/*
 * Declares read-only string labels for market kinds, margin statuses and account kinds, plus a
 * function property that builds an IIS title from one string.
 */
package com.solnerix.gpbkmmcore.services.account

interface AccountServiceStringGetter {
    val marketShares: String
    val marketMetals: String
    val marketETF: String
    val marketBonds: String
    val marginalStatusNormal: String
    val marginalStatusDemand: String
    val marginalStatusRestriction: String
    val marginalStatusClosing: String
    val iis: String
    val brokerage: String
    val byPrice: String
    val iisTitleFormatted : (String) -> String
}
