/*
 * Page contract: ready state, context for file access, and show start.
 */
package welcome;

import android.content.Context;

public interface WelcomeView {
    int getReadyState();

    Context getContext();

    void onAdStart();

    void setReadyState(int state);
}
