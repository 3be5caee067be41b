package com.weltaria.app.base;

import static org.junit.Assert.assertEquals;

import app.bridge.PayCallback;
import app.core.ObjectStore;

import com.common.ShadowUserAppEnv;
import com.common.common.StartedApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class AppCompatMainActTest {

    /** An order delivers one outcome: after a failure, a late platform success reaches nobody. */
    @Test
    public void payFailureDropsTheSuccessCallback() {
        final List<String> outcomes = new ArrayList<>();
        PayCallback callback = new PayCallback() {
            public void onOrderStart(String productId) { outcomes.add("start " + productId); }
            public void onPlatformSuccess(String orderId) { outcomes.add("success " + orderId); }
            public void onPayError(String productId, String errorMessage) { outcomes.add("error " + productId + " " + errorMessage); }
        };
        // as AdManager.startOrder registers an order's callback
        ObjectStore.getInstance().put("startNewOrderCallback", callback);
        ObjectStore.getInstance().put("platSucceedCallback", callback);
        ObjectStore.getInstance().put("payFailedCallback", callback);
        AppCompatMainAct act = new AppCompatMainAct() {
            @Override
            public int getContentViewLayoutId() {
                return 0;
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", "o1");
        params.put("msg", "declined");
        act.commonCallbackByMap("startNewOrderCallback", params);
        act.commonCallbackByMap("payFailedCallback", params);
        act.commonCallbackByMap("platSucceedCallback", params);

        assertEquals(2, outcomes.size());
        assertEquals("start o1", outcomes.get(0));
        assertEquals("error o1 declined", outcomes.get(1));
    }
}
