/*
 * Extension emit that forwards each value to the collector's member emit.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

suspend fun <T> FlowCollector<T>.emit(value: T) {
    emit(value)
}
