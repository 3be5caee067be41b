/*
 * Delivers a result together with a Done handle whose onComplete signals completion.
 */
package callback;

public interface ResultCallback {
    interface Done {
        void onComplete();
    }

    void onResult(Done done);
}
