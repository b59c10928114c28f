/*
 * Marker interface that extends Closeable without adding any methods.
 */
package unnamed;

import java.io.Closeable;

public interface CloseableHandle extends Closeable {
}
