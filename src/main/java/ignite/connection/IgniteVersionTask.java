/*
 * A Runnable that asks a connected service for its version string and parses it as JSON into a
 * VersionResult. It stores the result on the IgniteManager and then posts the callback to the main
 * handler.
 */
package ignite.connection;

import com.welsavel.ignite.authenticator.events.aoQVG_2;
import com.welsavel.ignite.authenticator.events.d_2;

import org.json.JSONObject;

import app.concurrent.MainThreadHolder;
import app.log.Logger2;
import app.model.VersionResult;
import parsing.VersionParser;

public final class IgniteVersionTask implements Runnable {


    public final Runnable callback;
    public final IgniteManager connection;


    public IgniteVersionTask(IgniteManager connection, VersionCallback callback) {
        this.connection = connection;
        this.callback = callback;
    }

    @Override
    public final void run() {

        VersionResult versionResult;

        // Any failure, from the remote call or from JSON parsing, gives VersionResult(false, ""),
        // and so does the case with no connection.
        if (connection.isConnected()) {

            try {
                final String version = connection.serviceApi.version();
                versionResult = VersionParser.parse(new JSONObject(version));
            } catch (Exception ex) {
                aoQVG_2.aoQVG(d_2.ONE_DT_GENERAL_ERROR, ex);
                Logger2.warn("%s: resolveIgniteServiceVersion : unable to resolve version : %s", "IgniteAuthenticationComponent", ex.toString());
                versionResult = new VersionResult(false, "");
            }

        } else {
            versionResult = new VersionResult(false, "");
        }

        // The result is stored before the post, so the callback, which runs on the main thread,
        // reads the new value.
        connection.versionResult = versionResult;
        MainThreadHolder.MAIN_HANDLER.post(callback);
    }
}
