/*
 * onBackground and onEnd are annotated @WorkerThread, while onStart carries no thread annotation.
 */
package app.listeners;

import androidx.annotation.WorkerThread;

public interface TouchEvent {
    void onStart();
    @WorkerThread
    void onBackground();
    @WorkerThread
    void onEnd();
}
