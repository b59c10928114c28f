/*
 * Cancels a pending callback by removing it from the host's handler queue; calling cancel again,
 * or after the callback has run, just finds nothing to remove.
 */
package unnamed;

public final class CallbackCanceller implements Canceller {
    public final HandlerContext host;
    public final Runnable callback;

    public CallbackCanceller(HandlerContext host, ScheduledRunnable callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public final void cancel() {
        host.handler.removeCallbacks(callback);
    }
}
