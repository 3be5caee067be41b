/*
 * Login channel contract: set up with the Application, report a type.
 */
package login2;

import android.app.Application;

public interface LoginPlugin {
    void init(Application application);

    String loginType();
}
