/*
 * On attach, removes the component's tag from the tracker's pendingTags and registers the
 * tracker's lifecycle observer on the component only if the tag was there.
 */
package unnamed;

public final class SetRemovalListener implements AttachListener {
    public final AttachTracker tracker;

    public SetRemovalListener(AttachTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onAttach(ComponentHost host, HostedComponent component) {
        AttachTracker tracker = this.tracker;
        oj2.checkParam(tracker, "this$0");
        // remove reports whether the tag was present, so each pending tag causes at most one
        // observer registration.
        if (tracker.pendingTags.remove(component.tag)) {
            component.lifecycle.addObserver(tracker.lifecycleObserver);
        }
    }
}
