package com.galvevex.incolor.manager;

import static org.junit.Assert.assertEquals;

import com.common.ShadowUserAppEnv;
import com.common.common.StartedApp;
import com.galvevex.incolor.bean.challenge.ChallengeProgress;
import com.galvevex.incolor.entity.SourceItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class ChallengeManagerTest {

    private static SourceItemEntity picture(int id, int challengeId) {
        SourceItemEntity item = new SourceItemEntity();
        item.id = id;
        item.challengesId = challengeId;
        return item;
    }

    /** A finished picture counts once in its challenge; pictures outside challenges and other actions count nowhere. */
    @Test
    public void finishedPictureCountsOnceInItsChallenge() {
        ChallengeManager manager = ChallengeManager.getInstance();
        manager.handle(ChallengeManager.ACTION_SOURCE_DONE, picture(5, 3));
        manager.handle(ChallengeManager.ACTION_SOURCE_DONE, picture(5, 3));
        manager.handle(ChallengeManager.ACTION_SOURCE_DONE, picture(6, 0));
        manager.handle("other", picture(7, 3));

        ArrayList<ChallengeProgress> challenges = manager.getChallenges();
        assertEquals(1, challenges.size());
        assertEquals(3, challenges.get(0).getChallengeId());
        assertEquals(1, challenges.get(0).getDoneItemCount());
        assertEquals(Integer.valueOf(5), challenges.get(0).getDoneSourceIds().get(0));
    }
}
