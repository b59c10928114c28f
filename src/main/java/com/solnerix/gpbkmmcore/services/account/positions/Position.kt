/*
 * Base type that requires a mutable firmid; MoneyPosition supplies it through its constructor.
 */
package com.solnerix.gpbkmmcore.services.account.positions

abstract class Position {
     abstract var firmid: String
}
