/*
 * Callback task that passes connection outcomes to the client's reportCallbacks. deliverResult
 * forwards the outcome it is given, while deliverSuccess reports SUCCESS and returns true.
 */
package unnamed;

public final class StatusSubscription extends ServiceCallbackTask {
    public final ServiceClient client;

    public StatusSubscription(ServiceClient client, int code) {
        super(client, code, null);
        this.client = client;
    }

    @Override
    public final void deliverResult(ConnectionOutcome outcome) {
        ServiceClient client = this.client;
        client.reportCallbacks.report(outcome);
        // the timestamp is read but not kept
        System.currentTimeMillis();
    }

    @Override
    public final boolean deliverSuccess() {
        this.client.reportCallbacks.report(ConnectionOutcome.SUCCESS);
        return true;
    }
}
