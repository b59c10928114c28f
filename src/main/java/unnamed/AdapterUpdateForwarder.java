/*
 * Receives adapter change notifications and relays them to one of two targets chosen by kind. For
 * kind 0 the target is a bl1 wrapper: the count held in wrapper.e is adjusted, and each position
 * is shifted by the offset that wrapper.d.b(wrapper) returns before it reaches the ss held in
 * wrapper.d.a. For any other kind the target is a RecyclerView: each insert, remove, change or
 * move is appended as an op to the list b of its j4 helper, and a code bit is ORed into f. A
 * layout is scheduled only when that op is the first one in the list.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class AdapterUpdateForwarder extends o02 {
    /**
     * Kind 0 selects the bl1 path, and every other value casts target to RecyclerView, so a target
     * of the wrong type fails with ClassCastException on the first callback.
     */
    public final int kind;
    public final Object target;

    public AdapterUpdateForwarder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void a() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                bl1 wrapper = (bl1) target;
                // a() carries no range, so the count is reloaded from wrapper.c.b() instead of
                // being adjusted, before the controller is refreshed.
                wrapper.e = wrapper.c.b();
                he1 controller = wrapper.d;
                ((ss) controller.a).a.b();
                controller.a();
                return;
            default:
                RecyclerView recyclerView = (RecyclerView) target;
                recyclerView.i(null);
                recyclerView.r0.f = true;
                recyclerView.V(true);
                if (!recyclerView.d.g()) {
                    recyclerView.requestLayout();
                    return;
                }
                return;
        }
    }

    @Override
    public final void b(int positionStart, int itemCount, Object payload) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                bl1 wrapper = (bl1) target;
                he1 controller = wrapper.d;
                // The offset turns a wrapper-local position into the one passed to ss:
                // positionStart 2 with offset 5 is forwarded as 7.
                int offset = controller.b(wrapper);
                ((ss) controller.a).e(positionStart + offset, itemCount, payload);
                return;
            default:
                RecyclerView recyclerView = (RecyclerView) target;
                recyclerView.i(null);
                j4 adapterHelper = recyclerView.d;
                boolean shouldUpdate = false;
                // A change of fewer than one item queues nothing and never schedules a layout; the
                // getClass call only dereferences the helper.
                if (itemCount < 1) {
                    adapterHelper.getClass();
                } else {
                    ArrayList arrayList = adapterHelper.b;
                    // Queues an op carrying code 4, the payload and the range, and ORs the same
                    // code into f so the bitmask shows that code 4 has been queued.
                    arrayList.add(adapterHelper.h(payload, 4, positionStart, itemCount));
                    adapterHelper.f |= 4;
                    // Only the op that brings the list size to exactly 1 schedules a layout; ops
                    // added while earlier ones are still queued do not schedule again.
                    shouldUpdate = arrayList.size() == 1;
                }
                if (shouldUpdate) {
                    scheduleLayout();
                    return;
                }
                return;
        }
    }

    @Override
    public final void c(int positionStart, int itemCount) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                bl1 wrapper = (bl1) target;
                // The count rises before forwarding, so the check below sees the new value: e of 0
                // plus 3 inserted gives 3, and if wrapper.c.c is 2, controller.a() then runs.
                wrapper.e += itemCount;
                he1 controller = wrapper.d;
                int offset = controller.b(wrapper);
                ((ss) controller.a).f(positionStart + offset, itemCount);
                if (wrapper.e > 0 && wrapper.c.c == 2) {
                    controller.a();
                    return;
                }
                return;
            default:
                RecyclerView recyclerView = (RecyclerView) target;
                recyclerView.i(null);
                j4 adapterHelper = recyclerView.d;
                boolean shouldUpdate = false;
                if (itemCount < 1) {
                    adapterHelper.getClass();
                } else {
                    ArrayList arrayList = adapterHelper.b;
                    arrayList.add(adapterHelper.h(null, 1, positionStart, itemCount));
                    adapterHelper.f |= 1;
                    if (arrayList.size() == 1) {
                        shouldUpdate = true;
                    }
                }
                if (shouldUpdate) {
                    scheduleLayout();
                    return;
                }
                return;
        }
    }

    @Override
    public final void d(int fromPosition, int toPosition) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                bl1 wrapper = (bl1) target;
                // A move is passed whole to controller.e with the wrapper instead of being offset
                // here.
                wrapper.d.e(wrapper, fromPosition, toPosition);
                return;
            default:
                RecyclerView recyclerView = (RecyclerView) target;
                recyclerView.i(null);
                j4 adapterHelper = recyclerView.d;
                boolean shouldUpdate = false;
                // Moving an item to its own position queues nothing; for code 8 the op stores
                // fromPosition and toPosition where other ops store a start and a count.
                if (fromPosition != toPosition) {
                    ArrayList arrayList = adapterHelper.b;
                    arrayList.add(adapterHelper.h(null, 8, fromPosition, toPosition));
                    adapterHelper.f |= 8;
                    shouldUpdate = arrayList.size() == 1;
                }
                if (shouldUpdate) {
                    scheduleLayout();
                    return;
                }
                return;
        }
    }

    @Override
    public final void e(int positionStart, int itemCount) {
        int kind = this.kind;
        // Starts true and is cleared on each path that must not schedule, the reverse of the other
        // callbacks.
        boolean shouldUpdate = true;
        Object target = this.target;
        switch (kind) {
            case 0:
                bl1 wrapper = (bl1) target;
                wrapper.e -= itemCount;
                he1 controller = wrapper.d;
                int offset = controller.b(wrapper);
                ((ss) controller.a).g(positionStart + offset, itemCount);
                // The count drops first: e of 3 minus 3 removed gives 0, so if wrapper.c.c is 2
                // the e < 1 test calls controller.a().
                if (wrapper.e < 1 && wrapper.c.c == 2) {
                    controller.a();
                    return;
                }
                return;
            default:
                RecyclerView recyclerView = (RecyclerView) target;
                recyclerView.i(null);
                j4 adapterHelper = recyclerView.d;
                if (itemCount < 1) {
                    adapterHelper.getClass();
                    shouldUpdate = false;
                } else {
                    ArrayList arrayList = adapterHelper.b;
                    arrayList.add(adapterHelper.h(null, 2, positionStart, itemCount));
                    adapterHelper.f |= 2;
                    if (arrayList.size() != 1) {
                        shouldUpdate = false;
                    }
                }
                if (shouldUpdate) {
                    scheduleLayout();
                    return;
                }
                return;
        }
    }

    @Override
    public final void f() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((bl1) target).d.a();
                return;
            default:
                RecyclerView recyclerView = (RecyclerView) target;
                // A layout is requested only when recyclerView.c and the adapter l are both
                // non-null and the policy from zc2.A(adapter.c) allows it.
                if (recyclerView.c != null) {
                    m02 adapter = recyclerView.l;
                    if (adapter != null) {
                        int state = adapter.c;
                        int policy = zc2.A(state);
                        // policy 0 always allows, 1 only when the adapter has items, 2 never
                        if (policy != 1 ? policy != 2 : adapter.b() > 0) {
                            recyclerView.requestLayout();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public final void scheduleLayout() {
        int[] unused = RecyclerView.K0;
        RecyclerView recyclerView = (RecyclerView) this.target;
        // When s and r are both set, the runnable h is handed to mt2.m with the view; otherwise z
        // is set and a plain layout is requested.
        if (recyclerView.s && recyclerView.r) {
            k02 updateRunnable = recyclerView.h;
            WeakHashMap weakHashMap = eu2.a;
            mt2.m(recyclerView, updateRunnable);
            return;
        }
        recyclerView.z = true;
        recyclerView.requestLayout();
    }
}
