/*
 * A Volley request that delivers the raw response body as bytes. While parsing, it records the
 * Content-Type header and a file name taken from the Content-Disposition header.
 */
package net.zendezo;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

public class FileDownloadRequest extends Request<byte[]> {
    private Response.Listener<byte[]> mListener;
    /**
     * Both fields stay null until parseNetworkResponse has run, and each is also null when its
     * header is absent.
     */
    private String                    mFileName;
    private String                    mContentType;

    public String getContentType() {
        return mContentType;
    }

    public String getFileName() {
        return mFileName;
    }

    @Override
    public String getBizName() {
        return "";
    }

    public FileDownloadRequest(String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        this(Request.Method.GET, url, listener, errorListener);
    }

    public FileDownloadRequest(int method, String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    @Override
    public Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        byte[] rawData = response.data;
        Map<String, String> headers = response.headers;

        mContentType = headers.get("Content-Type");

        // Extracts the name by fixed offsets, dropping the first 22 characters and the final one.
        // For example, attachment; filename="a.txt" gives a.txt. The minimum length of 23
        // guarantees that at least one character follows the 22-character prefix.
        if (headers.get("Content-Disposition") != null && headers.get("Content-Disposition").length() >= 23) {
            mFileName = headers.get("Content-Disposition").substring(22);
            mFileName = mFileName.substring(0, mFileName.length() - 1);
        } else {
            mFileName = null;
        }

        return Response.success(rawData, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public void deliverResponse(byte[] response) {
        mListener.onResponse(response);
    }
}
