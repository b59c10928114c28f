/*
 * Contract for results that expose a Status through getStatus.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public interface StatusResult {
    Status getStatus();
}
