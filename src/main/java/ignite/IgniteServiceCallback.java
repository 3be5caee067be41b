/*
 * Reports whether a credentials request succeeded, with guid and country code, or failed.
 */
package ignite;

public interface IgniteServiceCallback {

    void onCredentialsRequestSuccess(String guid, String countryCode);

    void onCredentialsRequestFailed(String failMessage);
}
