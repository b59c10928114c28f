/*
 * Abstract Runnable that carries a timestamp and a KoinScopeResolver target, both public and
 * mutable, for subclasses to use in run.
 */
package unnamed;

public abstract class TimedRunnable implements Runnable {
    public long timestamp;
    public KoinScopeResolver target;

    public TimedRunnable(long timestamp, KoinScopeResolver target) {
        this.timestamp = timestamp;
        this.target = target;
    }
}
