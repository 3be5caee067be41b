/*
 * All four calls take a uuid and a rank type as Strings and return nothing. Results reach the
 * caller only through IRanklistCallback.
 */
package com.common.route.ranklist;

import provider.RouteProvider;

public interface RankListProvider extends RouteProvider {
    String TAG = "RankListProvider";
    void queryRank(String uuid, String rankType, IRanklistCallback callback);

    /**
     * addScore is passed as a String, and advanceAchv as an int.
     */
    void addRankData(String uuid, String rankType, String src, String addScore, String szGameID, String rankName, int advanceAchv, IRanklistCallback callback);

    void queryRankList(String uuid, String pkName, String rankType, int cout, int advanceAchv, int onlyValid, String szHeadImageUrl, String szServerName, IRanklistCallback callback);

    void queryUserRankList(String uuid, String rankType, String listRankType, int pageNum, String szHeadImageUrl, String szGender, IRanklistCallback callback);
}
