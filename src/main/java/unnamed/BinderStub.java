/*
 * Abstract Binder base that also implements so0 and IInterface, with protocol version zero.
 */
package unnamed;

import android.os.Binder;
import android.os.IInterface;

public abstract class BinderStub extends Binder implements so0, IInterface {
    public static final int PROTOCOL_VERSION = 0;
}
