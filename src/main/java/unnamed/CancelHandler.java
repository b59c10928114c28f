/*
 * Links a child job to its parent job. When run as a completion handler it tells the stored child
 * that the parent returned by getJob was cancelled. A cancellation reported by the child is passed
 * straight to that same parent.
 */
package unnamed;

public final class CancelHandler extends JobCancellingNode implements ChildHandle {
    public final ChildJob handle;

    public CancelHandler(JobSupport job) {
        this.handle = job;
    }

    @Override
    public final boolean childCancelled(Throwable cause) {
        return getJob().childCancelled(cause);
    }

    @Override
    public final Object invoke(Object object) {
        // The untyped entry point casts its argument, delegates to the Throwable overload and
        // returns Unit.
        invoke((Throwable) object);
        return Unit.INSTANCE;
    }

    @Override
    public final void invoke(Throwable cause) {
        JobSupport job = getJob();
        ((JobSupport) this.handle).parentCancelled(job);
    }
}
