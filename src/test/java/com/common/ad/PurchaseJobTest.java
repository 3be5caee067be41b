package com.common.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.common.ShadowUserAppEnv;
import com.common.common.SdkTestSetup;
import com.common.common.StartedApp;
import com.common.common.UserAppHelper;
import com.common.pay.PayData;
import com.common.pay.PayItem;
import com.common.pay.PayManagerCom;
import com.common.pay.PaySqliteHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import pay.client.PayConfigLoader;

/**
 * The game's order for a configured product, from the started program: the order is made, Google
 * Play billing is asked, and the billing stand-in's unpaid answer ends the order as failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class PurchaseJobTest {

    @Test
    public void orderRunsToTheBillingUnpaidAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Orders are numbered on the device (no order server), and the catalogue has one product.
        SdkTestSetup.onlineParams(app, "{\"enable_remove_new_order\":\"1\"}");
        Field items = PayConfigLoader.class.getDeclaredField("payItems");
        items.setAccessible(true);
        items.set(PayConfigLoader.getInstance(), new Gson().fromJson(
                "[{\"sku\":\"diamond_100\",\"title\":\"100 diamonds\",\"des\":\"100 diamonds\",\"price\":\"0.99\",\"type\":1}]",
                new TypeToken<List<PayItem>>() { }.getType()));
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        play.setLongVersionCode(83000000);
        shadowOf(app.getPackageManager()).installPackage(play);
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        UserAppHelper.getInstance().setMainAct(main);
        PayManagerTemplate.getInstance().init(main);
        // two orders less than 0.9 s apart are refused
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        PayManagerTemplate.newOrderInfoByGameStatic("diamond_100", "");
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        List<PayData> failed = PaySqliteHelper.getInstance(app).queryByServerStatus(2);
        assertEquals(1, failed.size());
        assertEquals("diamond_100", failed.get(0).productId);
        assertEquals(2, failed.get(0).status);
        assertEquals(4, PayManagerCom.getPayStatusStatic());
    }
}
