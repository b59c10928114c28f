/*
 * Collects an upstream flow through a channel-backed flow, choosing how to run the collection from
 * the buffer capacity and the coroutine context. Subclasses supply flowCollect, which does the
 * actual collection. collect decides whether to call it directly, to run it under a switched
 * context without dispatching, or to run it inside a new coroutine scope. The upstream flow is
 * fixed at construction and is printed ahead of the channel description in toString.
 */
package unnamed;

/**
 * Channel flow that collects an upstream flow.
 */
public abstract class ChannelFlowOperator extends ChannelFlow {
    /**
     * Flow that flowCollect implementations read from; toString prints it before the arrow.
     */
    public final Flow2 upstream;

    public ChannelFlowOperator(Flow2 upstream, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        super(context, capacity, onBufferOverflow);
        this.upstream = upstream;
    }

    @Override
    public final String toString() {
        return upstream + " -> " + super.toString();
    }

    /**
     * Called by collect on the direct and undispatched paths; it may return COROUTINE_SUSPENDED,
     * which collect passes back to its caller unchanged.
     */
    public abstract Object flowCollect(FlowCollector collector, Continuation continuation);

    @Override
    public final Object collect(
        FlowCollector collector,
        Continuation continuation
    ) {
        Object obj = Unit.INSTANCE;
        // Any capacity other than -3 skips the context checks and collects through a new scope,
        // the same as the final fallback.
        if (capacity != -3) {
            Object coroutines = AppUtils.coroutineScope(new ScopedCollectBlock(null, collector, this), continuation);
            if (coroutines == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return coroutines;
            }
            return obj;
        }
        // fast path: the combined context equals the caller's, so collect directly
        CoroutineContext ctx = continuation.getContext();
        Boolean bool = Boolean.FALSE;
        CoroutineContextFolds hasCopyable = CoroutineContextFolds.HAS_COPYABLE_ELEMENTS;
        CoroutineContext addedContext = this.context;
        // Merges the operator's context into the caller's with a plain plus, unless the added
        // context holds copyable elements, in which case foldCopies combines them.
        CoroutineContext newContext = !((Boolean) addedContext.fold(bool, hasCopyable)) ? ctx.plus(addedContext) : CoroutineHelpers.foldCopies(ctx, addedContext, false);
        if (Intrinsics.areEqual(newContext, ctx)) {
            Object coroutines = flowCollect(collector, continuation);
            if (coroutines == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return coroutines;
            }
            return obj;
        }
        // same interceptor: switch context without dispatching
        if (Intrinsics.areEqual(newContext.get(MetaKeyState.INSTANCE), ctx.get(MetaKeyState.INSTANCE))) {
            CoroutineContext ctx2 = continuation.getContext();
            FlowCollector collector2 = collector;
            // SendingCollector and NopCollector are used as they are; any other collector is
            // wrapped together with the caller's context.
            if (!(collector instanceof SendingCollector ? true : collector instanceof NopCollector)) {
                collector2 = new UndispatchedContextCollector(collector, ctx2);
            }
            UndispatchedCollectBlock block = new UndispatchedCollectBlock(this, null);
            Object coroutines = CoroutineHelpers.withContextUndispatched(newContext, collector2, ThreadContextHelpers.threadContextElements(newContext), block, continuation);
            if (coroutines != CoroutineSingletons.COROUTINE_SUSPENDED) {
                coroutines = obj;
            }
            if (coroutines == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return coroutines;
            }
            return obj;
        }
        // slow path: produce in a separate coroutine
        Object coroutines = AppUtils.coroutineScope(new ScopedCollectBlock(null, collector, this), continuation);
        if (coroutines == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return coroutines;
        }
        return obj;
    }
}
