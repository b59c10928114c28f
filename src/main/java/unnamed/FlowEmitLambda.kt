package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref.ObjectRef

// Emits the pending value (the NULL marker stands for null) and then clears it
suspend fun <T> FlowCollector<T>.emit(value: ObjectRef<Any?>) {
    val element = value.element
    // Identity check, so only the NULL marker itself becomes null.
    val unwrappedValue = if (element === NULL) null else element
    emit(unwrappedValue as T)
    // Cleared only after emit returns, so a throwing emit leaves the value pending.
    value.element = null
}
