package unnamed;

public interface ValueProvider extends EventFlow {
    /**
     * Returns the current value untyped; callers cast it to the type they expect.
     */
    Object getValue();
}
