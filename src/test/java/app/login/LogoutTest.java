package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.login3.LoginProviderImpl;
import app.router.PageRouter;
import app.login4.LoginNetUtils;

import com.common.Taps;
import com.common.account.activity.Login3Activity;
import com.common.account.utils.LoginFormat;
import com.common.ShadowUserAppEnv;
import com.common.common.SdkTestSetup;
import com.common.common.StartedApp;
import com.common.common.UserAppHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.LocalServer;
import com.common.game.GameActHelper;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.weltaria.app.base.AppCompatMainAct;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * From the started program, against a local account server: the game's logins (the login page,
 * Facebook sign-in through Login3Activity) and what the game is told; a tourist login, then logout
 * through the game's account route or the account screen's confirm button: the server is told with
 * the session token and the local login is cleared; a refused logout keeps the user logged in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class LogoutTest {
    private HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private Activity main;
    private String logoutAnswer = "{\"code\":\"0\",\"msg\":\"ok\"}";
    private final List<String> gameCalls = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start("/account/v1/login", exchange -> answer(exchange,
                "{\"code\":\"0\",\"data\":{\"token\":\"tok-1\",\"userId\":\"u-1\",\"userInfo\":{\"openId\":\"o-1\",\"visitorFlag\":true}}}"));
        server.createContext("/account/v1/bind", exchange -> answer(exchange,
                "{\"code\":\"0\",\"data\":{\"token\":\"tok-2\",\"userId\":\"u-2\",\"userInfo\":{\"openId\":\"fb-7\"}}}"));
        server.createContext("/account/v1/logout", exchange -> answer(exchange, logoutAnswer));
        server.createContext("/account/v1/cancel", exchange -> answer(exchange, logoutAnswer));
        // no online parameters; points the started SDK at this test's application
        SdkTestSetup.onlineParams(RuntimeEnvironment.getApplication(), "{}");
        main = Robolectric.buildActivity(Activity.class).setup().get();
        UserAppHelper.getInstance().setMainAct(main);
        SharedPreferencesUtil.getInstance().setString(LoginNetUtils.SERVER_URL_KEY,
                LocalServer.url(server));
        // the game's main activity receives the login results
        PageRouter.getInstance().setHostListener(new AppCompatMainAct() {
            @Override
            public int getContentViewLayoutId() {
                return 0;
            }

            @Override
            public String commonCallbackByMap(String method, HashMap<String, Object> params) {
                gameCalls.add(method + " " + params);
                return "";
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
        LoginManager.setTestAccessToken(null);
        GraphRequest.clearTestProfiles();
    }

    private void answer(com.sun.net.httpserver.HttpExchange exchange, String json) throws java.io.IOException {
        requests.add(exchange.getRequestURI().getPath() + " " + LocalServer.body(exchange));
        LocalServer.answer(exchange, 200, json);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void logIn() throws InterruptedException {
        LoginManager2.getInstance().loginWithType(LoginFormat.TU.getLoginType(), "", "");
        waitFor(() -> requests.size() == 1 && LoginManager2.getInstance().getLoginState() == 1);
        assertEquals(1, LoginManager2.getInstance().getLoginState());
    }

    private static android.widget.Button findButton(android.view.View view, String text) {
        return find(view, android.widget.Button.class, text);
    }

    private static <T extends android.widget.TextView> T find(android.view.View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((T) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Starts the login proxy activity that the Facebook adapter asked for. */
    private void runLoginProxy() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent proxy = shadowOf(main).getNextStartedActivity();
        assertEquals(Login3Activity.class.getName(), proxy.getComponent().getClassName());
        Robolectric.buildActivity(Login3Activity.class, proxy).setup();
    }

    /**
     * The game's Facebook sign-in goes through Login3Activity: without a Facebook account it fails
     * and the game is told, and the next sign-in goes ahead; with one, the account server logs the
     * player in with the Facebook profile.
     */
    @Test
    public void facebookSignInFromTheGame() throws Exception {
        GameActHelper.loginFacebookStatic();
        runLoginProxy();
        waitFor(() -> !gameCalls.isEmpty());
        assertTrue(gameCalls.toString(), gameCalls.get(0).startsWith("loginCallback ") && gameCalls.get(0).contains("code=0"));
        assertTrue(requests.isEmpty());

        LoginManager.setTestAccessToken(new AccessToken("fb-token", "fb-7"));
        GraphRequest.setTestProfile("fb-7", new JSONObject().put("name", "Ann"));
        GameActHelper.loginFacebookStatic();
        runLoginProxy();
        waitFor(() -> gameCalls.size() == 2);

        assertEquals(1, LoginManager2.getInstance().getLoginState());
        assertTrue(gameCalls.toString(), gameCalls.get(1).startsWith("loginCallback ") && gameCalls.get(1).contains("code=1"));
        String login = requests.get(0);
        assertTrue(login, login.startsWith("/account/v1/bind ") && login.contains("\"openId\":\"fb-7\"")
                && login.contains("\"name\":\"Ann\""));
    }

    /** The server keeps answering "-4" (account exists): one relogin, then the game is told of the failure. */
    @Test
    public void facebookSignInWithTakenAccountStopsAfterOneRelogin() throws Exception {
        logIn();
        server.removeContext("/account/v1/login");
        server.createContext("/account/v1/login", exchange -> answer(exchange, "{\"code\":\"-4\",\"msg\":\"exists\"}"));
        server.removeContext("/account/v1/bind");
        server.createContext("/account/v1/bind", exchange -> answer(exchange, "{\"code\":\"-4\",\"msg\":\"exists\"}"));
        // the adapter keeps the first main activity it saw, maybe an earlier test's
        LoginManager2.getInstance().getAdapter(LoginFormat.FB.getLoginType()).mActivity = null;

        LoginManager.setTestAccessToken(new AccessToken("fb-token", "fb-7"));
        GraphRequest.setTestProfile("fb-7", new JSONObject().put("name", "Ann"));
        GameActHelper.loginFacebookStatic();
        runLoginProxy();
        waitFor(() -> gameCalls.size() > 1 || requests.size() > 3);

        assertEquals(requests.toString(), 3, requests.size());
        assertTrue(gameCalls.toString(), gameCalls.size() == 2 && gameCalls.get(1).startsWith("loginCallback ")
                && gameCalls.get(1).contains("code=0"));
    }

    /**
     * The game's login page in this overseas build: no agreement to tick, the tourist entry logs
     * in and the game is told.
     */
    @Test
    public void loginPageFromTheGame() throws Exception {
        GameActHelper.serverLoginAppStatic();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View page = main.getWindow().getDecorView().findViewWithTag("loading_main_tag");
        assertEquals(android.view.View.GONE,
                page.findViewById(com.common.login.ui.R.id.login_user_agreement_group).getVisibility());
        Taps.tap(page.findViewById(com.common.login.ui.R.id.login_tourist1_type));
        waitFor(() -> !gameCalls.isEmpty());

        assertEquals(1, LoginManager2.getInstance().getLoginState());
        assertEquals("[serverLoginResultCallBack {type=1}]", gameCalls.toString());
        assertTrue(requests.get(0), requests.get(0).startsWith("/account/v1/login "));
    }

    /**
     * A login while dialogs are off finds nothing to log in with; it does not block the next
     * login, which opens the login page once dialogs are back.
     */
    @Test
    public void loginWithoutDialogsDoesNotBlockTheNextLogin() throws Exception {
        LoginManager2.getInstance().getDialogManager().setEnabled(false);
        LoginManager2.getInstance().login();
        shadowOf(Looper.getMainLooper()).idle();

        LoginManager2.getInstance().getDialogManager().reloadEnabled();
        LoginManager2.getInstance().login();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(main.getWindow().getDecorView().findViewWithTag("loading_main_tag") != null);
        // closes the page, so the next test can log in
        LoginManager2.getInstance().notifyCloseLogin();
    }

    @Test
    public void logoutConfirmedOnTheAccountScreen() throws Exception {
        logIn();

        LoginManager2.getInstance().securityListener.onLogoutClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View screen = main.getWindow().getDecorView().findViewWithTag("login_out_tag");
        Taps.tap(findButton(screen, account.AccountSdk.getInstance().getString("jh_out_log")));
        waitFor(() -> LoginManager2.getInstance().getLoginState() == 0);

        assertEquals(0, LoginManager2.getInstance().getLoginState());
        assertEquals("", LoginManager2.getInstance().getToken());
        String logout = requests.get(requests.size() - 1);
        assertTrue(logout, logout.startsWith("/account/v1/logout ") && logout.contains("\"token\":\"tok-1\""));
    }

    @Test
    public void accountCancelledThroughTheCancellationScreens() throws Exception {
        logIn();

        LoginManager2.getInstance().securityListener.onCancelClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View decor = main.getWindow().getDecorView();
        android.view.View notice = decor.findViewWithTag("Cancellation_out_tag");
        assertTrue(find(notice, android.widget.TextView.class, "I have read and agree to the Account Deletion Agreement.").isShown());
        find(notice, android.widget.CheckBox.class, null).setChecked(true);
        // "continue" opens after the 15-second wait
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(16));
        Taps.tap(find(notice, android.widget.TextView.class, account.AccountSdk.getInstance().getString("jh_zx_continue")));
        shadowOf(Looper.getMainLooper()).idle();
        Taps.tap(findButton(decor.findViewWithTag("Cancellation_Check_tag"),
                account.AccountSdk.getInstance().getString("jh_zx_check_conf")));
        waitFor(() -> LoginManager2.getInstance().getLoginState() == 0);

        assertEquals(0, LoginManager2.getInstance().getLoginState());
        String cancel = requests.get(requests.size() - 1);
        assertTrue(cancel, cancel.startsWith("/account/v1/cancel ") && cancel.contains("\"token\":\"tok-1\""));
    }

    /** The account server's login answer lists no bound accounts: the game's account center opens nothing. */
    @Test
    public void accountCenterWithoutBoundAccounts() throws Exception {
        logIn();

        new LoginProviderImpl().serverLoginShowUserCenter(true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(null, main.getWindow().getDecorView().findViewWithTag("user_security_tag"));
        assertEquals(1, LoginManager2.getInstance().getLoginState());
    }

    @Test
    public void refusedLogoutKeepsTheUserLoggedIn() throws Exception {
        logoutAnswer = "{\"code\":\"500\",\"msg\":\"refused\"}";
        logIn();

        new LoginProviderImpl().serverLoginExit();
        waitFor(() -> requests.size() == 2);
        // let the refusal reach the client
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, LoginManager2.getInstance().getLoginState());
        assertEquals("tok-1", LoginManager2.getInstance().getToken());
    }
}
