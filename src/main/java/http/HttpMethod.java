package http;

/**
 * The HTTP verbs this client sends, with whether the connection writes a body and reads a reply.
 */
public enum HttpMethod {
    GET("GET", false, true),
    POST("POST", true, true),
    PUT("PUT", true, true),
    DELETE("DELETE", false, true),
    HEAD("HEAD", false, false);

    private final String methodName;
    private final boolean doOutput;
    private final boolean doInput;

    HttpMethod(String methodName, boolean doOutput, boolean doInput) {
        this.methodName = methodName;
        this.doOutput = doOutput;
        this.doInput = doInput;
    }

    public String getMethodName() {
        return methodName;
    }

    public boolean getDoOutput() {
        return doOutput;
    }

    public boolean getDoInput() {
        return doInput;
    }
}
