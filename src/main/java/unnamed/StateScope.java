/*
 * Combines Scoped and Lifecycled and adds access to a CoroutineScope2.
 */
package unnamed;

public interface StateScope extends Scoped, Lifecycled {
    CoroutineScope2 getScope();
}
