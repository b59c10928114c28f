/*
 * Supplies the label for instruments the service cannot identify.
 */
package com.solnerix.gpbkmmcore.services.operationHistory

interface OperationHistoryStringGetter {
    val marketUnknown: String
}
