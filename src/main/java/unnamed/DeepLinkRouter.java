/*
 * Contract for handling a URI, switching tabs by index, exposing the uu screen and restoring
 * Bundle state.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

public interface DeepLinkRouter {

    void handleDeepLink(Uri uri);

    void openTab(int tab);

    uu getScreen();

    void restoreState(Bundle outState);
}
