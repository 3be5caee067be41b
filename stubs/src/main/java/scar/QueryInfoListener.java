// Stand-in for Unity SCAR's scar.QueryInfoListener
// (the SCAR SDK cannot be had here).
package scar;

/**
 * Stand-in for SCAR's answer to one query generation.
 */
public interface QueryInfoListener<T> {
    void onSuccess(String adUnitId, String query, T queryInfo);

    void onFailure(String error);
}
