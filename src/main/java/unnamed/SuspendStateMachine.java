/*
 * Continuation frame for SuspendOps.copyRange that keeps its source, offset, length and step label
 * across suspensions.
 */
package unnamed;

public final class SuspendStateMachine extends ContinuationImpl {
    public SourceHandle source;
    public Object result;
    public int label;
    public long length;
    public long offset;

    protected SuspendStateMachine() {
        super(null);
    }

    @Override // unnamed.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the call as a resume, so copyRange continues from label with
        // the values saved in this frame.
        this.label |= Integer.MIN_VALUE;
        return SuspendOps.copyRange(0L, 0L, null, this);
    }
}
