/*
 * Listener for a bound service's lifecycle: connection or connection failure, authentication with
 * a guid or an error message, and a separate notice that ODT is unsupported.
 */
package ignite;

import android.content.ComponentName;
import android.os.IBinder;

public interface IgniteServiceListener {

    void onIgniteServiceConnected(ComponentName className, IBinder service);

    void onIgniteServiceConnectionFailed(String errorMessage);

    void onIgniteServiceAuthenticated(String guid);

    void onIgniteServiceAuthenticationFailed(String errorMessage);

    void onOdtUnsupported();
}
