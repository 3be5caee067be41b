package com.common.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.common.account.utils.LoginFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.login.LoginManager2;
import login2.LoginAdapter;

/**
 * Login3Activity hands a third-party login to the adapter waiting in LoginManager2 and closes
 * itself (telling the adapter) when the user touches it; without a login type it closes at once
 * without fetching an adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class Login3ActivityTest {

    private final List<String> calls = new ArrayList<>();

    private final LoginAdapter adapter = new LoginAdapter() {
        @Override
        public int getType() {
            return LoginFormat.FB.getType();
        }

        @Override
        public int getSubType() {
            return LoginFormat.FB.getSubType();
        }

        @Override
        public String loginType() {
            return LoginFormat.FB.getLoginType();
        }

        @Override
        public void jumpLogin(Activity activity, String token) {
            calls.add("jumpLogin:" + token);
        }

        @Override
        public void jumpFinish() {
            calls.add("jumpFinish");
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            calls.add("result:" + requestCode);
        }
    };

    @Test
    public void forwardsTheLoginToThePendingAdapterAndClosesOnTouch() {
        LoginManager2.getInstance().setPendingAdapter(adapter);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Login3Activity.class)
                .putExtra("login_type", LoginFormat.FB.getLoginType());
        ActivityController<Login3Activity> controller = Robolectric.buildActivity(Login3Activity.class, intent).setup();

        View content = controller.get().findViewById(android.R.id.content);
        View blank = ((android.view.ViewGroup) content).getChildAt(0);
        blank.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));

        assertEquals(2, calls.size());
        assertEquals("jumpLogin:" + LoginFormat.FB.getLoginType(), calls.get(0));
        assertEquals("jumpFinish", calls.get(1));
        assertTrue(controller.get().isFinishing());
    }

    /** Turned while the third-party login screen is on top: the result still reaches the adapter. */
    @Test
    public void aRecreatedProxyHandsTheReturningResultToTheAdapter() {
        LoginManager2.getInstance().setPendingAdapter(adapter);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Login3Activity.class)
                .putExtra("login_type", LoginFormat.FB.getLoginType());
        android.os.Bundle state = new android.os.Bundle();
        Robolectric.buildActivity(Login3Activity.class, intent).setup().pause().stop().saveInstanceState(state).destroy();

        // the system hands the returning result to the new instance before resuming it
        ActivityController<Login3Activity> controller = Robolectric.buildActivity(Login3Activity.class, intent).create(state).start();
        controller.get().onActivityResult(0, Activity.RESULT_OK, new Intent());
        controller.resume();

        assertEquals("[jumpLogin:" + LoginFormat.FB.getLoginType() + ", result:0, jumpFinish]", calls.toString());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void closesAtOnceWithoutALoginType() {
        LoginManager2.getInstance().setPendingAdapter(adapter);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Login3Activity.class);
        Login3Activity activity = Robolectric.buildActivity(Login3Activity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
        assertTrue(calls.isEmpty());
    }
}
