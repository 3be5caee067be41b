/*
 * Route provider that builds the ReportSender view for a tag.
 */
package login2;

import android.content.Context;

public interface LoginViewFactory extends provider.RouteProvider {
    ReportSender createView(Context context, String tag);
}
