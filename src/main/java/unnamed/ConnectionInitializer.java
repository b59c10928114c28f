/*
 * Subclasses set up a ServerStream session in run and may override the no-op configure;
 * defaultSettings is a shared DefaultInitializer.
 */
package unnamed;

public abstract class ConnectionInitializer {
    public static final DefaultInitializer defaultSettings;

    static {
        defaultSettings = new DefaultInitializer();
    }

    public abstract void run(ServerStream session);

    // Does nothing by default.
    public void configure(ServerConnection connection, ConnectionSettings settings) {
    }
}
