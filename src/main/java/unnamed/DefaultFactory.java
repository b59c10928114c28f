/*
 * Stateless factory; the constructor neither stores nor uses its provider.
 */
package unnamed;

public final class DefaultFactory implements Factory {
    public DefaultFactory(FactoryProvider provider) {
    }
}
