/*
 * Builds a DescriptorTracker over the given descriptor, with a callback holding this holder.
 */
package unnamed;

public final class DescriptorHolder {
    public boolean initialized;
    public final DescriptorTracker delegate;

    public DescriptorHolder(s92 descriptor) {
        oj2.v(descriptor, "descriptor");
        delegate = new DescriptorTracker(descriptor, new DescriptorHolderCallback(this));
    }
}
