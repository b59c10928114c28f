/*
 * Keeps a shared count on the host. The first a callback calls host.G once and raises host.A. Each
 * d callback lowers host.z, and reaching zero clears A and calls host.n.
 */
package unnamed;

public final class BatchedAnimatorListener extends dm2 {
    public final hm2 host;

    public BatchedAnimatorListener(hm2 host) {
        this.host = host;
    }


    @Override
    public final void a(cm2 animator) {
        hm2 host = this.host;
        if (!host.A) {
            host.G();
            host.A = true;
        }
    }

    @Override
    public final void d(cm2 animator) {
        hm2 host = this.host;
        host.z--;
        if (host.z == 0) {
            host.A = false;
            host.n();
        }
        // The listener passes itself to animator.w on every d callback, after the count has been
        // handled.
        animator.w(this);
    }
}
