/*
 * A marker interface with no members, inherited by IInteractionListeners.
 */
package com.dorbero.invest.ui

interface PortfolioPeriodsListener
