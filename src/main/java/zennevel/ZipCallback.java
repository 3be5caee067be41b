/*
 * Receives the outcome of a background unzip: the extracted directory path or an error message.
 */
package zennevel;

public interface ZipCallback {
    void onSuccess(String path);
    void onFailure(String message);
}
