/*
 * Handler callback that acts on message codes 0 and 1 and returns false for every other code, so
 * the Handler's own handleMessage runs for those.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class ErrorMessageHandler implements Handler.Callback {
    @Override
    public final boolean handleMessage(Message message) {
        int what = message.what;
        if (what == 0) {
            CommonUtils.checkCast(message.obj);
            throw null;
        }
        if (what == 1) {
            CommonUtils.checkCast(message.obj);
            throw null;
        }
        return false;
    }
}
