/*
 * Interface with one no-argument onComplete method for signalling completion.
 */
package googlepay;

public interface QuerySubsCallback {
    void onComplete();
}
