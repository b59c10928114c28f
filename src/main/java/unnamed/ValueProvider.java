/*
 * MutableSharedFlow that also exposes a current value through getValue.
 */
package unnamed;

public interface ValueProvider extends kotlinx.coroutines.flow.MutableSharedFlow {
    Object getValue();
}
