/*
 * Provider that holds one instance. get returns the stored instance when it is set and otherwise
 * delegates to the base get. create runs a DispatchFunction while holding this provider's lock and
 * then requires instance to be set.
 */
package unnamed;

public final class SingleInstanceProvider
extends BaseProvider {
    public Object instance;

    @Override
    public final Object get(ProviderContext providerContext) throws ProviderException {
        KotlinRuntime.checkNotNullParameter(providerContext, "context");
        Object obj = this.instance;
        if (obj == null) {
            obj = super.get(providerContext);
        } else if (obj == null) {
            throw new IllegalStateException("Single instance created couldn't return value".toString());
        }
        return obj;
    }

    @Override
    public final Object create(ProviderContext providerContext) {
        DispatchFunction runnable = new DispatchFunction(29, this, providerContext);
        synchronized (this) {
            runnable.invoke();
        }
        Object object = this.instance;
        // instance is read after the lock is released; if the locked call left it null, creation
        // fails with IllegalStateException.
        if (object == null) {
            throw new IllegalStateException("Single instance created couldn't return value".toString());
        }
        return object;
    }

    protected SingleInstanceProvider() {
        super(null);
    }
}
