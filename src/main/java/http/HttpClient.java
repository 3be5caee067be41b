/*
 * Sends HTTP requests over HttpURLConnection and retries them with a growing connect timeout. get
 * and post build a request and pass it to executeSafely, which calls executeWithRetry, which loops
 * over executeOnce. Each attempt opens and configures the connection, applies headers, connects,
 * runs SslChecker when host or pin sets are given, writes the body and reads the response.
 * Statuses that make the input stream throw come back as ordinary HttpResponse objects read from
 * the error stream; HttpRequestException is raised only when no positive status is available.
 * connectTimeout and connected are rewritten on every attempt and read by the retry decision, so
 * state carries over between calls.
 */
package http;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;

/**
 * 发送网络请求，使用HttpURLConnection类.
 */
@SuppressWarnings("all")
public class HttpClient {

    /**
     * Starts at 2000, but executeWithRetry overwrites it before every attempt, and the last value
     * stays afterwards.
     */
    public int connectTimeout = 2000;

    public int readTimeout = 8000;

    public String charset = "UTF-8";

    /**
     * Upper bound on attempts per request, counting the first attempt.
     */
    private int maxRetries = 3;

    /**
     * Host and pin sets for SslChecker; the check runs only when at least one of them is
     * non-empty.
     */
    private Set<String> sslHostSet;

    private Set<String> sslPinSet;

    /**
     * Records whether the last attempt got past connect(); shouldRetryNow uses it to pick which
     * timeout to compare against.
     */
    private boolean connected = false;

    /**
     * TreeMap keeps headers sorted by name, and they persist for every later request made on this
     * client.
     */
    private Map<String, String> headers = new TreeMap<String, String>();

    /**
     * Plain recursive Fibonacci for 2..20. Values of 0 and 1, or above 20, are returned unchanged,
     * so fibonacci(21) gives 21.
     */
    private int fibonacci(int number) {
        if (number > 1 && number <= 20) {
            return fibonacci(number - 1) + fibonacci(number - 2);
        } else {
            return number;
        }
    }

    /**
     * Fibonacci-based timeout for the given attempt.
     *
     * @param attemptNumber The attempt number.
     * @return The timeout in milliseconds.
     */
    public int backoffDelay(int attemptNumber) {
        // Shifted by two so attempt 0 gives 1000 ms, attempt 1 gives 2000 ms and attempt 2 gives
        // 3000 ms. Attempt 19 hits the cap branch and gives 21000 ms.
        return fibonacci(attemptNumber + 2) * 1000;
    }

    public void configureConnection(HttpURLConnection connection, HttpMethod method, String contentType) throws IOException {
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setRequestMethod(method.getMethodName());
        // HttpMethod decides whether a body may be written and whether a response body is read.
        connection.setDoOutput(method.getDoOutput());
        connection.setDoInput(method.getDoInput());
        if (contentType != null) {
            connection.setRequestProperty("Content-Type", contentType);
        }
    }

    public HttpURLConnection openConnection3(String url) throws IOException {
        try {
            URL url2 = new URL(url);
            return (HttpURLConnection) url2.openConnection();
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(url + " is not a valid URL", e);
        }
    }

    /**
     * getResponseCode is called after writing, which finishes sending the request. A null output
     * stream skips the write.
     */
    public int writeBody(HttpURLConnection connection, byte[] body) throws Exception {
        OutputStream os = null;
        try {
            os = connection.getOutputStream();
            if (os != null) os.write(body);
            int responseCode = connection.getResponseCode();
            return responseCode;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception closeException) { /* 忽略异常 */ }
            }
        }
    }

    /**
     * Reads in 16 KiB chunks until end of stream and returns the exact bytes read.
     */
    private byte[] readAll(InputStream is) throws IOException {
        byte[] data = new byte[16384];
        int nRead;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        while ((nRead = is.read(data)) != -1) {
            buffer.write(data, 0, nRead);
        }
        buffer.flush();
        byte[] contents = buffer.toByteArray();
        return contents;
    }

    public HttpResponse readResponse(HttpURLConnection connection) throws Exception {
        InputStream is = null;
        byte[] body = null;
        try {
            is = connection.getInputStream();
            if (is != null) body = readAll(is);
            return new HttpResponse(connection, body);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception closeException) { /* 忽略异常 */ }
            }
        }
    }

    /**
     * Used for statuses where getInputStream throws. A null error stream gives a response with a
     * null body.
     */
    public HttpResponse readErrorResponse(HttpURLConnection connection) throws Exception {
        InputStream is = null;
        byte[] body = null;
        try {
            is = connection.getErrorStream();
            if (is != null) body = readAll(is);
            return new HttpResponse(connection, body);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception closeException) { /* 忽略异常 */ }
            }
        }
    }

    /**
     * Runs one attempt and always disconnects in finally, whether it returns or throws.
     */
    public HttpResponse executeOnce(String url, HttpMethod method, String contentType, byte[] body) throws HttpRequestException {
        HttpURLConnection connection = null;
        // Marks failures caused by the certificate check so they are rethrown without reading the
        // error stream.
        boolean sslRejected = false;
        try {
            // prepare
            connected = false;
            connection = openConnection3(url);
            configureConnection(connection, method, contentType);

            applyHeaders(connection);

            // connect
            connection.connect();
            connected = true;
            boolean hasHosts = false;
            if (sslHostSet != null && !sslHostSet.isEmpty()) hasHosts = true;
            boolean hasPins = false;
            if (sslPinSet != null && !sslPinSet.isEmpty()) hasPins = true;
            // The check runs after connect() but before any body is written, so a rejected server
            // never receives the body.
            if (connection instanceof HttpsURLConnection && (hasHosts || hasPins)) {
                try {
                    SslChecker.check((HttpsURLConnection) connection, sslHostSet, sslPinSet);
                } catch (Exception exception) {
                    sslRejected = true;
                    throw exception;
                }
            }
            HttpResponse response = null;
            // A body is written only when the method allows output and a body was supplied.
            if (connection.getDoOutput() && body != null) writeBody(connection, body);
            if (connection.getDoInput()) {
                response = readResponse(connection);
            } else {
                // Without input, the response carries status and headers but a null body.
                response = new HttpResponse(connection, null);
            }
            return response;
        } catch (Exception e) {
            // The exception carries a null response, so the retry loop cannot treat it as a server
            // error.
            if (sslRejected) throw new HttpRequestException(e, null);
            HttpResponse exceptionResponse = null;
            try {
                // A failure while reading the error stream is ignored and leaves exceptionResponse
                // null.
                exceptionResponse = readErrorResponse(connection);
            } catch (Exception exception) { /* 忽略异常 */ } finally {
                // Throwing from finally also covers the case where readErrorResponse itself
                // failed; a status of 0 or less means no usable response.
                if (exceptionResponse == null || exceptionResponse.getStatusCode() <= 0)
                    throw new HttpRequestException(e, exceptionResponse);
            }
            // Reached only with a positive status, e.g. a 404 whose error body is returned to the
            // caller as a normal response.
            return exceptionResponse;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * With maxRetries 3, this runs up to three attempts with connect timeouts of 1000, 2000 and
     * 3000 ms. It returns null when every attempt fails without a retry-ending response.
     */
    public HttpResponse executeWithRetry(HttpRequest request) throws HttpRequestException {
        boolean shouldRetry = true;
        int numAttempts = 0;
        HttpResponse response = null;
        long requestStartTime = System.currentTimeMillis();
        while (shouldRetry && numAttempts < maxRetries) {
            try {
                // Connect timeout grows with each attempt.
                int timeout = backoffDelay(numAttempts);
                setConnectTimeout(timeout);
                // Reset per attempt so shouldRetryNow measures only the current attempt.
                requestStartTime = System.currentTimeMillis();
                response = executeOnce(request.getUrl(), request.getMethod(), request.getContentType(), request.getBody());
                if (response != null) {
                    shouldRetry = false;
                } else {
                    numAttempts += 1;
                }
            } catch (HttpRequestException e) {
                // Retries at once only if the attempt used up its timeout. For example, with
                // connectTimeout 1000, a failure after 995 ms counts as 1005 ms and retries.
                if (shouldRetryNow(e, requestStartTime)) {
                    // Increment numAttempts and loop around
                    numAttempts += 1;
                } else if (isServerError(e)) {
                    // Counts this attempt and continues only while attempts stay below maxRetries.
                    shouldRetry = (++numAttempts < maxRetries);
                    if (shouldRetry) {
                        try {
                            // Sleeps for the backoff delay just used as connect timeout; an
                            // interrupt ends the loop.
                            Thread.sleep(connectTimeout);
                        } catch (InterruptedException i) {
                            shouldRetry = false;
                        }
                    }
                } else {
                    shouldRetry = false;
                }
            }
        }
        return response;
    }

    /**
     * True only when the exception carries a response with a positive status code.
     */
    public boolean isServerError(HttpRequestException mixCloudException) {
        HttpResponse response = mixCloudException.getHttpResponse();
        if (response == null) return false;
        int statusCode = response.getStatusCode();
        if (statusCode > 0) return true;
        return false;
    }

    /**
     * Swallows every exception, so callers see null for any failure.
     */
    public HttpResponse executeSafely(HttpRequest request) {
        HttpResponse result = null;
        try {
            result = executeWithRetry(request);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Accept-Charset is set after the custom headers, so it replaces any header of the same name
     * added through addHeader.
     */
    private void applyHeaders(HttpURLConnection connection) {
        for (String key : headers.keySet()) {
            connection.setRequestProperty(key, headers.get(key));
        }
        connection.setRequestProperty("Accept-Charset", this.charset);
    }

    public HttpClient addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /**
     * Queries are appended to the URL by GetRequest; the result is null if all attempts fail.
     */
    public HttpResponse get(String url, Map<String, String> queries) {
        GetRequest request = new GetRequest(url, queries);
        return executeSafely(request);
    }

    public HttpResponse post(String url, String contentType, byte[] body) {
        PostRequest request = new PostRequest(url, null, contentType, body);
        return executeSafely(request);
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setSslHostSet(Set<String> sslHostSet) {
        this.sslHostSet = sslHostSet;
    }

    public void setSslPinSet(Set<String> sslPinSet) {
        this.sslPinSet = sslPinSet;
    }

    /**
     * Adds 10 ms to the elapsed time and compares it with readTimeout after a connect, or with
     * connectTimeout before one.
     */
    public boolean shouldRetryNow(Throwable e, long requestStartTime) {
        long elapsedTime = System.currentTimeMillis() - requestStartTime + 10;
        if (connected) return elapsedTime >= readTimeout;
        return elapsedTime >= connectTimeout;
    }
}
