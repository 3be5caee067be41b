/*
 * Forwards Google game service calls for init, lifecycle, achievements, leaderboards, sign-in and
 * activity results to a GoogleGameServiceProvider looked up on the Router at each call. Without a
 * provider, void methods do nothing and queries return false, "" or 0. Any order the calls need,
 * such as init before sign-in, is enforced only by the provider.
 */
package app.provider.bridge;

import android.app.Activity;
import android.content.Intent;

import com.common.route.other.GoogleGameServiceProvider;

import router.Router;

public class GoogleGameServiceHelper {
    /**
     * Takes an Activity because the provider's init needs one.
     */
    public static void initGameService(Activity activity){
        GoogleGameServiceProvider googleGameServiceProvider = Router.getInstance().getSingleRoute(GoogleGameServiceProvider.class);
        if(googleGameServiceProvider != null){
            googleGameServiceProvider.init(activity);
        }
    }

    /**
     * Meant to be called from the host's resume so the provider can refresh its state.
     */
    public static void onGameServiceResume(){
        GoogleGameServiceProvider googleGameServiceProvider = Router.getInstance().getSingleRoute(GoogleGameServiceProvider.class);
        if(googleGameServiceProvider != null){
            googleGameServiceProvider.onResume();
        }
    }

    /**
     * index, achievementId and steps are forwarded unchanged. Nothing here validates them or
     * records that the unlock happened.
     */
    public static void unlockAchievement(int index, String achievementId, int steps){
        GoogleGameServiceProvider googleGameServiceProvider = Router.getInstance().getSingleRoute(GoogleGameServiceProvider.class);
        if(googleGameServiceProvider != null){
            googleGameServiceProvider.unlockAchievements(index, achievementId, steps);
        }
    }

    /**
     * The score is forwarded as given, and without a provider it is dropped silently.
     */
    public static void updateScore(String leaderboardId, int score){
        GoogleGameServiceProvider googleGameServiceProvider = Router.getInstance().getSingleRoute(GoogleGameServiceProvider.class);
        if(googleGameServiceProvider != null){
            googleGameServiceProvider.updateScore(leaderboardId, score);
        }
    }

    public static boolean isAchievementsEntranceShown(){
        GoogleGameServiceProvider googleGameServiceProvider = Router.getInstance().getSingleRoute(GoogleGameServiceProvider.class);
        // Short-circuit evaluation returns false without a provider, so the entrance counts as
        // hidden.
        return googleGameServiceProvider != null && googleGameServiceProvider.getShowAchievementsEntrance();
    }

    public static void showAchievements(){
        GoogleGameServiceProvider googleGameServiceProvider = Router.getInstance().getSingleRoute(GoogleGameServiceProvider.class);
        if(googleGameServiceProvider != null){
            // Without a provider nothing opens and the caller is not told.
            googleGameServiceProvider.showAchievements();
        }
    }

    public static void showLeaderboards(String leaderboardId, int type) {
        GoogleGameServiceProvider googleGameServiceProvider = Router.getInstance().getSingleRoute(GoogleGameServiceProvider.class);
        if (googleGameServiceProvider != null) {
            // leaderboardId and type are forwarded unchanged, and the provider decides what type
            // selects.
            googleGameServiceProvider.showLeaderboards(leaderboardId, type);
        }
    }
    public static String getUserInfo(){
        GoogleGameServiceProvider googleGameServiceProvider = Router.getInstance().getSingleRoute(GoogleGameServiceProvider.class);
        // "" means no provider, or a provider that has no user info.
        return googleGameServiceProvider != null ? googleGameServiceProvider.getUserInfo() : "";
    }

    public static int getAccountStatus() {
        GoogleGameServiceProvider googleGameServiceProvider = Router.getInstance().getSingleRoute(GoogleGameServiceProvider.class);
        // 0 is the fallback when no provider exists, and it cannot be told apart from a provider
        // that returns status 0.
        return googleGameServiceProvider != null ? googleGameServiceProvider.getAccountStatus() : 0;
    }

    public static void signInGameService(){
        GoogleGameServiceProvider googleGameServiceProvider = Router.getInstance().getSingleRoute(GoogleGameServiceProvider.class);
        if(googleGameServiceProvider != null){
            // Sign-in is started through the provider. Any result arrives later, for example
            // through onGameActivityResult.
            googleGameServiceProvider.signIn();
        }
    }

    public static void signOutGameService(){
        GoogleGameServiceProvider googleGameServiceProvider = Router.getInstance().getSingleRoute(GoogleGameServiceProvider.class);
        if(googleGameServiceProvider != null){
            // Without a provider nothing signs out and no error is raised.
            googleGameServiceProvider.signOut();
        }
    }

    /**
     * The host must pass its activity results here so sign-in or UI flows started by the provider
     * can finish.
     */
    public static void onGameActivityResult(int requestCode, int resultCode, Intent data){
        GoogleGameServiceProvider googleGameServiceProvider = Router.getInstance().getSingleRoute(GoogleGameServiceProvider.class);
        if(googleGameServiceProvider != null){
            googleGameServiceProvider.onActivityResult(requestCode, resultCode, data);
        }
    }
}
