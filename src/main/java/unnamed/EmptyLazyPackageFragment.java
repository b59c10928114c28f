/*
 * Package fragment that passes storageManager to oj2.v and whose isEmpty always returns false.
 */
package unnamed;

public final class EmptyLazyPackageFragment extends f20 {
    public EmptyLazyPackageFragment(tf2 storageManager, ci0 module) {
        super(storageManager, module);
        oj2.v(storageManager, "storageManager");
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }
}
