package jscallback;

/**
 * Takes the feedback form a page submits, as JSON.
 */
public interface JsCommitCallback {
    void onCommit(String json);
}
