/*
 * Declares a memberless singleton object, so its one instance carries meaning only through its
 * identity.
 */
package com.dorbero.invest.di.services.notifier

object IISInvestIdeas
