/*
 * Asks a fixed area-service endpoint for the caller's area and passes the raw response text to a
 * LocationCallback. Requests go through the shared Volley queue. fetchLocation returns at once,
 * and the callback fires later with either the response body or the error's string form. One
 * lazily created instance is handed to all callers.
 */
package app;

import app.device.Logger2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.UserAppHelper;

public class LocationFetcher {

    public interface LocationCallback {
        void onSuccess(String loc);

        void onFail(String err);
    }

    public static String tag = "COM-IpLocationUtil";

    private static volatile LocationFetcher instance;

    /**
     * Creates the instance on first use inside a lock on the class; later calls return the stored
     * instance without locking.
     */
    public static LocationFetcher getInstance() {
        if (instance == null) {
            synchronized (LocationFetcher.class) {

                instance = new LocationFetcher();

            }
        }
        return instance;
    }

    private LocationFetcher() {

    }

    /**
     * Builds the request and queues it. Nothing is returned, and no handle is kept for cancelling.
     */
    public void fetchLocation(LocationCallback callback) {
        Logger2.logDebug(tag, "host" + "https://area-service.example:8612");
//         去拿国家化地址
        String url = "https://area-service.example:8612" + "/dbt/getMyArea.do?format=json";
        // The body goes to onSuccess unparsed even though the query asks for JSON, so callers must
        // parse it themselves.
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Logger2.logDebug(tag, "response" + response);
                    callback.onSuccess(response);
                }
            }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the VolleyError's toString text reaches the caller; status codes and any
                // response data are not passed on.
                callback.onFail(error.toString());
            }
        }) {

            // These overrides are hooks of the StringRequest type used here: they tag the request
            // with the DADS business name and turn on framework encryption for it.
            @Override
            public String getBizName() {
                return HostConstants.DADS.getBizName();
            }

            @Override
            public boolean useFrameworkEncryption() {
                return true;
            }
        };
        // The queue is looked up through the application returned by UserAppHelper.curApp(), so
        // that application must be available when this runs.
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(request);
    }


}
