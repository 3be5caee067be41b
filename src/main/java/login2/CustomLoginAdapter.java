package login2;

/**
 * Callbacks of a login by verification code: send the code, log in with it, or close.
 */
public interface CustomLoginAdapter {
    void login(String account, String code);

    void close();

    void sendCode(String account);

    /** Data the game passes on to this login channel; channels that take none ignore it. */
    default void sendData(String data) {
    }
}
