/*
 * Operation kinds the history filter can select, including Undefined.
 */
package com.solnerix.gpbkmmcore.services.operationHistory

sealed class OperationType {
    data object Undefined: OperationType()
    data object Trade: OperationType()
    data object Move: OperationType()
}
