/*
 * Static facade for rank-list requests. Each method looks up the RankListProvider route from the
 * Router and forwards its arguments unchanged. When no route is returned, the call does nothing
 * and the callback is never invoked, so callers should not rely on a reply.
 */
package app.ranklist;

import com.common.route.ranklist.IRanklistCallback;
import com.common.route.ranklist.RankListProvider;

import router.Router;

public class RanklistService {

    /**
     * Fetches one user's rank list starting at offset. Unlike queryRankList, it takes no length or
     * maxRank.
     */
    public static void queryUserRankList(String activityName, String sceneId, String type, int offset, String token, String userRoot, IRanklistCallback listCallback) {
        RankListProvider route = Router.getInstance().getSingleRoute(RankListProvider.class);
        if (route != null) {
            route.queryUserRankList(activityName, sceneId, type, offset, token, userRoot, listCallback);
        }
    }

    /**
     * The lightest query: only the scene, user root and callback.
     */
    public static void queryRank(String sceneId, String userRoot, IRanklistCallback listCallback) {
        RankListProvider route = Router.getInstance().getSingleRoute(RankListProvider.class);
        if (route != null) {
            route.queryRank(sceneId, userRoot, listCallback);
        }
    }

    /**
     * length and maxRank are passed straight through without checks, so range limits are up to the
     * provider.
     */
    public static void queryRankList(String activityName, String sceneId, String type, int offset, int length, int maxRank, String token, String userRoot, IRanklistCallback listCallback) {
        RankListProvider route = Router.getInstance().getSingleRoute(RankListProvider.class);
        if (route != null) {
            route.queryRankList(activityName, sceneId, type, offset, length, maxRank, token, userRoot, listCallback);
        }
    }

    /**
     * The parameter order mirrors the provider's: newScoreExtend comes before userName, and the
     * int score comes last, just before the callback.
     */
    public static void addRankData(String activityName, String token, String sceneId, String newScoreExtend, String userName, String userRoot, int newScore, IRanklistCallback listCallback) {
        RankListProvider route = Router.getInstance().getSingleRoute(RankListProvider.class);
        if (route != null) {
            route.addRankData(activityName, token, sceneId, newScoreExtend, userName, userRoot, newScore, listCallback);
        }
    }
}
