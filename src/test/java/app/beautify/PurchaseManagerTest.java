package app.beautify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.channel.ConfigPreferences;
import app.router.PageRouter;
import app.zalrador.Prefs;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.common.ShadowUserAppEnv;
import com.common.ad.PayManagerTemplate;
import com.common.common.SdkTestSetup;
import com.common.common.StartedApp;
import com.common.common.UserAppHelper;
import com.common.pay.PayItem;
import com.galvevex.incolor.R;
import com.galvevex.incolor.gape.DiamondStoreFragment2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltaria.app.base.AppBaseApp;
import com.weltaria.app.base.AppCompatMainAct;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import pay.client.PayConfigLoader;

/**
 * Remove-ads bought on the store page through the whole pay chain (order, Play billing, signature
 * check, order callbacks into the main activity): unpaid it grants nothing; when the player pays
 * in Play (the test sets the purchase, signed with the app's key) ads are removed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class PurchaseManagerTest {
    /** The app's Play key, read as the build's PayConstant. */
    public static String Base64EncodedPublicKey;
    private KeyPair keys;
    private boolean payInPlay;
    private Store main;

    /** The game's store page. */
    public static class Store extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(android.R.id.content + 1);
            setContentView(root);
            getSupportFragmentManager().beginTransaction().add(root.getId(), new DiamondStoreFragment2()).commitNow();
        }
    }

    @Before
    public void setUp() throws Exception {
        keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Base64EncodedPublicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        ConfigPreferences.payConstantsName = PurchaseManagerTest.class.getName();
        Application app = RuntimeEnvironment.getApplication();
        SdkTestSetup.onlineParams(app, "{\"enable_remove_new_order\":\"1\"}");
        Field items = PayConfigLoader.class.getDeclaredField("payItems");
        items.setAccessible(true);
        items.set(PayConfigLoader.getInstance(), new Gson().fromJson("[{\"sku\":\""
                + PurchaseManager.getInstance().removeAds1Sku + "\",\"title\":\"No ads\",\"des\":\"No ads\",\"price\":\"1.99\",\"type\":2}]",
                new TypeToken<List<PayItem>>() { }.getType()));
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        play.setLongVersionCode(83000000);
        shadowOf(app.getPackageManager()).installPackage(play);
        main = Robolectric.buildActivity(Store.class).setup().get();
        UserAppHelper.getInstance().setMainAct(main);
        AppBaseApp.cur().setMainAct(main);
        // the game's main activity receives the order callbacks; paying in Play answers its order
        PageRouter.getInstance().setHostListener(new AppCompatMainAct() {
            @Override
            public int getContentViewLayoutId() {
                return 0;
            }

            @Override
            public String commonCallbackByMap(String method, HashMap<String, Object> params) {
                if (payInPlay && "startNewOrderCallback".equals(method)) {
                    payInPlay((String) params.get("orderId"));
                }
                return super.commonCallbackByMap(method, params);
            }
        });
        PayManagerTemplate.getInstance().init(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @After
    public void tearDown() {
        BillingClient.clearTestPurchases();
    }

    private void payInPlay(String orderId) {
        try {
            String json = new JSONObject().put("orderId", "GPA.7").put("productId", PurchaseManager.getInstance().removeAds1Sku)
                    .put("purchaseToken", "token-7").put("purchaseState", 0).put("obfuscatedProfileId", orderId).put("obfuscatedAccountId", "").toString();
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(keys.getPrivate());
            signature.update(json.getBytes());
            BillingClient.setTestPurchase(BillingClient.ProductType.INAPP,
                    new Purchase(json, Base64.encodeToString(signature.sign(), Base64.NO_WRAP)));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void buyRemoveAds() throws InterruptedException {
        main.findViewById(R.id.shop_two_inter_ad_price_tv).performClick();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void adsAreRemovedOnlyWhenPaidInPlay() throws Exception {
        buyRemoveAds();
        assertEquals("0", Prefs.get("REMOVE_ADS_1", "0"));
        assertFalse(PurchaseManager.getInstance().isAdsRemoved());

        // two orders less than 0.9 s apart are refused
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        payInPlay = true;
        buyRemoveAds();
        assertEquals("1", Prefs.get("REMOVE_ADS_1", "0"));
        assertTrue(PurchaseManager.getInstance().isAdsRemoved());
    }
}
