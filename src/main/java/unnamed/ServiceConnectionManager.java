/*
 * Counts the callers bound to each service, keyed by ServiceConfig in the connections map.
 * bindService creates a ServiceBindingRecord and binds on first use, or adds the caller to the
 * existing record. unbindService removes the caller and, once no callers remain, posts message 0
 * for that config to the handler after unbindDelayMs. A later bind for the same config removes
 * that pending message. Every read or write of the map is synchronized on connections.
 */
package unnamed;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

public final class ServiceConnectionManager {

    public static ServiceConnectionManager instance;
    public final Context context;
    public volatile ServiceHandler handler;
    public final long unbindDelayMs;
    public static final Object lock = new Object();
    public static HandlerThread handlerThread;
    public final HashMap connections = new HashMap();
    public final BindingTracker availability;
    public final long timeoutMs;

    public ServiceConnectionManager(final Context context, final Looper looper) {
        ServiceHandlerCallback handlerCallback = new ServiceHandlerCallback(this);
        // Keeping the application context avoids holding on to a shorter-lived context such as an
        // Activity.
        this.context = context.getApplicationContext();
        this.handler = new ServiceHandler(looper, handlerCallback, 2);
        this.availability = BindingTracker.getInstance();
        // The 5000 ms delay is 5 seconds, and timeoutMs of 300000 is 5 minutes.
        this.unbindDelayMs = 5000L;
        this.timeoutMs = 300000L;
    }

    public final void unbindService(String str, String str2, int i, TrackedConnection connection, boolean z) {
        ServiceBindingRecord record;
        // The key is rebuilt from the same four values, so the get only finds the record if
        // ServiceConfig compares by those values.
        ServiceConfig config = new ServiceConfig(i, str, str2, z);
        synchronized (this.connections) {
            record = (ServiceBindingRecord) this.connections.get(config);
            if (record == null) {
                throw new IllegalStateException("Nonexistent connection status for service config: " + config.toString());
            }
            // An unknown config and an unknown caller both throw IllegalStateException rather than
            // being ignored.
            if (!record.callers.containsKey(connection)) {
                throw new IllegalStateException("Trying to unbind a GmsServiceConnection  that was not bound before.  config=" + config.toString());
            }
            record.callers.remove(connection);
            // The config stays in the map here, so a bind that arrives before the delayed message
            // is handled can reuse the record.
            if (record.callers.isEmpty()) {
                Message message = this.handler.obtainMessage(0, config);
                this.handler.sendMessageDelayed(message, this.unbindDelayMs);
            }
        }
    }

    public final boolean bindService(ServiceConfig config, TrackedConnection connection, String str) {
        boolean bound;
        synchronized (this.connections) {
            ServiceBindingRecord record = (ServiceBindingRecord) this.connections.get(config);
            if (record == null) {
                record = new ServiceBindingRecord(this, config);
                record.callers.put(connection, connection);
                record.bind(str);
                this.connections.put(config, record);
            } else {
                // Removes any delayed message queued for this config by an earlier unbind.
                this.handler.removeMessages(0, config);
                if (record.callers.containsKey(connection)) {
                    throw new IllegalStateException("Trying to bind a GmsServiceConnection that was already connected before.  config=" + config.toString());
                }
                record.callers.put(connection, connection);
                int state = record.state;
                // In state 1 the new caller gets the stored component name and binder at once.
                // State 2 triggers another bind, and any other state only adds the caller.
                if (state == 1) {
                    connection.onServiceConnected(record.componentName, record.binder);
                } else if (state == 2) {
                    record.bind(str);
                }
            }
            // Read while still holding the lock, so it matches the record state this call just
            // produced.
            bound = record.bound;
        }
        return bound;
    }
}
