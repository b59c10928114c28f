/*
 * Static helpers for Android APIs: one returns a fixed PackageManager.ComponentInfoFlags value,
 * the other reads the CLIENT_TYPE_KEY entry of a Bundle as a ClientCode.Type, which is null when
 * the key is absent or holds another type.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.solnerix.gpbkmmcore.services.account.ClientCode;

import java.io.Serializable;

public abstract class ClientBundleUtils {

    public static final PackageManager.ComponentInfoFlags getComponentInfoFlags() {
        return PackageManager.ComponentInfoFlags.of(8L);
    }

    public static final Serializable getClientType(Bundle bundle) {
        return bundle.getSerializable("CLIENT_TYPE_KEY", ClientCode.Type.class);
    }
}
