package login2;

import android.content.Context;

/**
 * Creates a ReportSender view for the given context and tag.
 */
public interface LoginViewFactory extends plugin.Plugin {
    ReportSender createView(Context context, String tag);
}
