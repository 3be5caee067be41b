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
import com.common.LocalServer;
import com.common.ShadowUserAppEnv;
import com.common.Taps;
import com.common.ad.PayManager;
import com.common.ad.PayManagerTemplate;
import com.common.common.SdkTestSetup;
import com.common.common.StartedApp;
import com.common.common.UserAppHelper;
import com.common.pay.PayItem;
import com.galvevex.incolor.GameAct;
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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.Duration;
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
    private static final String GEM1 = "com.paint.bynumber.color.coloringgames.gem1";
    private static final String SUB = PurchaseManager.getInstance().removeAds2Sku;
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
        SdkTestSetup.onlineParams(app, "{\"enable_remove_new_order\":\"1\",\"isOpenGemShop\":\"1\"}");
        Field items = PayConfigLoader.class.getDeclaredField("payItems");
        items.setAccessible(true);
        items.set(PayConfigLoader.getInstance(), new Gson().fromJson("[{\"sku\":\""
                + PurchaseManager.getInstance().removeAds1Sku + "\",\"title\":\"No ads\",\"des\":\"No ads\",\"price\":\"1.99\",\"type\":2},{\"sku\":\"" + GEM1
                + "\",\"title\":\"Gems\",\"des\":\"Gems\",\"price\":\"0.99\",\"type\":2},{\"sku\":\"" + SUB
                + "\",\"title\":\"Sub\",\"des\":\"Sub\",\"price\":\"4.99\",\"type\":3}]",
                new TypeToken<List<PayItem>>() { }.getType()));
        // the pay module keeps the last order's time across tests, while the clock starts again
        Field lastOrder = com.common.pay.PayManagerCom.class.getDeclaredField("mOrderStartTime");
        lastOrder.setAccessible(true);
        lastOrder.setLong(com.common.pay.PayManagerCom.getInstance(), 0);
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        play.setLongVersionCode(83000000);
        shadowOf(app.getPackageManager()).installPackage(play);
        main = Robolectric.buildActivity(Store.class).setup().get();
        UserAppHelper.getInstance().setMainAct(main);
        AppBaseApp.cur().setMainAct(main);
        // the game's main activity receives the order callbacks
        PageRouter.getInstance().setHostListener(new AppCompatMainAct() {
            @Override
            public int getContentViewLayoutId() {
                return 0;
            }
        });
        PayManagerTemplate.getInstance().init(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @After
    public void tearDown() {
        BillingClient.clearTestPurchases();
    }

    /** The player pays for the product in Play: Play returns it with the order's ids, signed with the app's key. */
    private void payInPlay(String type, String sku) throws Exception {
        BillingClient.setTestPurchase(type, new JSONObject().put("orderId", "GPA.7").put("productId", sku)
                .put("purchaseToken", "token-7").put("purchaseState", 0).toString(), keys.getPrivate());
    }

    private void buyRemoveAds() throws InterruptedException {
        buy(main.findViewById(R.id.shop_two_inter_ad_price_tv));
    }

    private void buy(android.view.View button) throws InterruptedException {
        Taps.tap(button);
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
        payInPlay(BillingClient.ProductType.INAPP, PurchaseManager.getInstance().removeAds1Sku);
        buyRemoveAds();
        assertEquals("1", Prefs.get("REMOVE_ADS_1", "0"));
        assertTrue(PurchaseManager.getInstance().isAdsRemoved());
    }

    /** A diamond pack goes through the store list and BillingManager; its diamonds come only once paid. */
    @Test
    public void diamondPackAddsDiamondsOnlyWhenPaidInPlay() throws Exception {
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.store_diam_rv);
        int position = 0;
        while (!GEM1.equals(DiamondStore.getInstance().getGiftItems().get(position).getProductId())) {
            position++;
        }
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View gem = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.store_buy_bg);
        int before = DiamondStore.getInstance().getDiamondCount();
        buy(gem);
        assertEquals(before, DiamondStore.getInstance().getDiamondCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        payInPlay(BillingClient.ProductType.INAPP, GEM1);
        buy(gem);
        assertEquals(before + 300, DiamondStore.getInstance().getDiamondCount());
    }

    /** A subscription bought in Play is checked with the pay server (its address a setting); the game gets its state. */
    @Test
    public void subscriptionStateComesFromThePayServer() throws Exception {
        com.sun.net.httpserver.HttpServer server = LocalServer.start("/PayServer/google/querySubs", exchange -> LocalServer.answer(exchange, 200,
                LocalServer.encrypt("YOUR_16_BYTE_KEY", "{\"code\":\"0\",\"spList\":[{\"subscriptionId\":\"" + SUB
                        + "\",\"purchaseToken\":\"token-7\",\"isExpired\":0}]}")));
        main.getSharedPreferences("net_config", 0).edit().putString("server_pay", LocalServer.url(server)).commit();
        payInPlay(BillingClient.ProductType.SUBS, SUB);

        int[] state = {0};
        app.bridge.AdManager.querySubscription(SUB, (code, sku, status, type) -> state[0] = status);
        for (int i = 0; i < 300 && state[0] == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        server.stop(0);
        // 1: active, as the server answered for the Play token (no answer gives 2, expired)
        assertEquals(1, state[0]);
    }

    /** The home's start syncs the owned purchases 3 s in, without the restore button's "No purchases to restore.". */
    @Test
    public void homeStartSyncsOwnedPurchasesWithoutRestoreToast() throws Exception {
        String sku = PurchaseManager.getInstance().removeAds1Sku;
        Robolectric.buildActivity(GameAct.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(ShadowToast.showedToast(PayManager.NO_RESTORABLE_TIPS));

        // the next start finds the remove-ads bought in Play
        payInPlay(BillingClient.ProductType.INAPP, sku);
        Robolectric.buildActivity(GameAct.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(BillingManager.getInstance().isPurchased(sku));
    }
}
