/*
 * Keeps small per-user flags in CacheStore and lazily builds the user's profile. The first time no
 * profile is stored, it creates one with a random id and saves it.
 */
package app.beautify;

import android.text.TextUtils;

import com.galvevex.incolor.entity.UserInfo;

import app.zalrador.CacheStore;
import app.zalrador.NavHelper;

public class AccountManager {
    private UserInfo userInfo;
    private static AccountManager instance;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;

    }

    /**
     * The guide step is stored under "diyGuide" with a default of 0. Step 1 or more counts as
     * started, and 2 or more as done.
     */
    private long getDiyGuideStep() {
        return CacheStore.getLong("diyGuide", 0);
    }

    public boolean isDiyGuideStarted() {
        return this.getDiyGuideStep() >= 1;
    }

    public boolean isDiyGuideDone() {
        return this.getDiyGuideStep() >= 2;
    }

    public void setDiyGuideStep(long step) {
        CacheStore.setLong("diyGuide", step);
    }

    /**
     * True when the flag is "0" or was never set, since the default read is "0".
     */
    public boolean isStoreBackUnshown() {
        return "0".equals(CacheStore.getString("isShowStoreBack", "0"));
    }

    public void setShowStoreBack(boolean isShow) {
        CacheStore.setString("isShowStoreBack", isShow ? "1" : "0");
    }

    /**
     * Keeps one flag per reward id, stored as "1" or "0" under "OldBackClaim_" plus the id, e.g.
     * "OldBackClaim_7".
     */
    public boolean isOldBackClaimed(int rewardId) {
        return "1".equals(CacheStore.getString("OldBackClaim_" + rewardId, "0"));
    }

    public void setOldBackClaimed(int rewardId, boolean isClaim) {
        CacheStore.setString("OldBackClaim_" + rewardId, isClaim ? "1" : "0");
    }

    /**
     * The profile is cached in the field after the first call. Later changes to the stored JSON
     * are not seen by this instance.
     */
    public UserInfo getUserInfo() {
        if (this.userInfo != null) {
            return this.userInfo;
        } else {
            this.userInfo = new UserInfo();
            String data = CacheStore.getString("COLOR_USER_INFO", "");
            if (!TextUtils.isEmpty(data)) {
                this.userInfo = NavHelper.parseUser(data);
            } else {
                this.userInfo = new UserInfo(NavHelper.randomUuid());
                CacheStore.setString("COLOR_USER_INFO", NavHelper.userToJson(this.userInfo));
            }
            return this.userInfo;
        }
    }
}
