package com.google.ads.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GDPRStateSingletonTest {

    @Test
    public void stateCodeCombinesTheTwoChoices() {
        Application app = RuntimeEnvironment.getApplication();
        GDPRStateSingleton state = GDPRStateSingleton.getInstance();
        assertEquals(0, state.getGDPRStateCode(app));
        assertTrue(state.checkCanShowDialog(app));

        state.saveCollectionState(app, true);
        state.savePrivacyState(app, false);
        assertEquals(13, state.getGDPRStateCode(app));
        assertFalse(GDPRHelper.getInstance().needInitSDK(app));

        state.saveCollectionState(app, false);
        state.savePrivacyState(app, true);
        assertEquals(2, state.getGDPRStateCode(app));
        assertTrue(GDPRHelper.getInstance().needInitSDK(app));

        state.savePrivacyState(app, false);
        assertEquals(3, state.getGDPRStateCode(app));
        assertFalse(state.checkCanShowDialog(app));

        state.saveCollectionState(app, true);
        state.savePrivacyState(app, true);
        assertEquals(12, state.getGDPRStateCode(app));
    }
}
