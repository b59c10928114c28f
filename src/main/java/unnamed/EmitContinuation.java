/*
 * Continuation for a suspending emit on flow: resuming stores the result, sets the top bit of
 * label and calls flow.emit again with this continuation.
 */
package unnamed;

public final class EmitContinuation extends hv {
    public Object value;
    public int label;
    public final hm flow;
    public Object result;
    public hm collector;

    public EmitContinuation(hm flow, gv completion) {
        super(completion);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
