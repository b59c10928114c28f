/*
 * Per-item callbacks for a queue processor; a null predicate result leaves pausing unchanged.
 */
package com.solnerix.basekmmcore.asyncqueueprocessors

interface IProcessor<IN_TYPE, OUT_TYPE> {
    fun tryAction(item: IN_TYPE): OUT_TYPE?
    fun catchAction(item: IN_TYPE?, e: Exception)
    fun changeProcessorPredicateState(): Boolean? {
        return null
    }
}
