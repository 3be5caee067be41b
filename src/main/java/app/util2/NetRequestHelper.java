/*
 * Sends encrypted POST requests through one lazily created Volley queue and hands the responses to
 * an ErrorListener. The JSON body is encrypted by EncryptHelper and sent as the single form field
 * "ENCODE_DATA", with a 30 second timeout and no retries. A non-empty response is decrypted with
 * the caller's key on an ExecutorManager thread before onMessage is called, and an empty one is
 * passed on as received. Any Volley error, or any exception while building the request, ends in
 * onError(-1, "error").
 */
package app.util2;

import app.device.EncryptHelper;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.paesabp.pap.sabe.Paesabppap;

import app.bridge.ErrorListener;
import app.device.Base64Cipher;
import app.media.ExecutorManager;

import java.util.HashMap;
import java.util.Map;

public class NetRequestHelper {
    private static RequestQueue requestQueue;

    /**
     * Gson turns the map into the JSON text that sendRequest encrypts, so the map holds the
     * request body, not HTTP headers.
     */
    public static void postJson(String url, Map<String, Object> headers, String key, ErrorListener listener){
        Gson gson = new Gson();
        String json = gson.toJson(headers);
        sendRequest(url,json,key,listener);
    }

    /**
     * Created on first use and reused for every request; its Context comes from Paesabppap.cur()
     * rather than from the caller.
     */
    private static RequestQueue getRequestQueue(){
        if (requestQueue == null){
            requestQueue = Volley.newRequestQueue(Paesabppap.cur());
        }

        return requestQueue;
    }

    public static void sendRequest(String url, String json, String key, ErrorListener listener){
        try {

            Response.Listener<String> responseListener = new Response.Listener<String>() {

                @Override
                public void onResponse(final String response) {
                    Logger2.log("Net", "返回解密前body：" + response);
                    // Volley delivers onResponse on the main thread by default, so decryption and
                    // onMessage run on the ExecutorManager thread instead, while onError is still
                    // called on Volley's delivery thread.
                    ExecutorManager.getInstance().executeDeep(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(response)){
                                String decrypted = Base64Cipher.decrypt(response, key, null);
                                Logger2.log("Net", "返回解密后body：" + decrypted);
                                if (listener != null) {
                                    listener.onMessage(decrypted);
                                }
                            } else {
                                // A null or empty body is passed on without decryption, so
                                // listeners must handle an empty or null message.
                                if (listener != null) {
                                    listener.onMessage(response);
                                }
                            }
                        }
                    });
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error != null){
                        error.printStackTrace();
                        Logger2.log("Net","请求错误:" + error.getMessage());
                    } else {
                        Logger2.log("Net","请求错误");
                    }

                    if (listener !=  null) listener.onError(-1, "error");
                }
            };

            EncryptedStringRequest stringRequest = new EncryptedStringRequest(url, encryptParams(json), responseListener, errorListener);

            getRequestQueue().add(stringRequest);
        } catch (Exception e){
            e.printStackTrace();
            if (listener != null) listener.onError(-1, "error");
        }
    }


    private static HashMap<String,String> encryptParams(String json){
        HashMap<String,String> params = new HashMap<>();
        Logger2.log("Net", "入参加密前json：" + json);
        String param = EncryptHelper.encryptWithNativeAlt(json);
        params.put("ENCODE_DATA", param);
        return params;
    }

    private static class EncryptedStringRequest extends StringRequest{

        private HashMap<String,String> params;

        public EncryptedStringRequest(String url, HashMap<String,String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(Method.POST, url, listener, errorListener);
            this.params = params;
            // 30s timeout, no retries
            setRetryPolicy(new DefaultRetryPolicy(30000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {

            // Volley form-encodes the map returned here as the POST body; when params is null it
            // falls back to StringRequest's own getParams.
            return this.params == null? super.getParams() : this.params;
        }
    }
}
