package login2;

/**
 * Callbacks for a login flow: report a result, close, or show a message.
 */
public interface CustomLoginAdapter {
    void onResult(String result, String message);

    void close();

    void showMessage(String message);
}
