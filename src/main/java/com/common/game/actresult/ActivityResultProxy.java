/*
 * Opens another Activity and delivers its result through a callback. Construction attaches a new
 * ProxyActivityResultFragment to the given activity and runs the add at once, and startForResult
 * then hands each request to that fragment.
 */
package com.common.game.actresult;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * 打开另一个Activity并获取回调
 */
public class ActivityResultProxy {

    public ActivityResultProxy(Context context) {
        // The context must really be a FragmentActivity; any other Context makes this cast throw
        // ClassCastException.
        this((FragmentActivity) context);
    }

    public ActivityResultProxy(FragmentActivity activity) {
        // The tag field is set by its initializer before this body runs, so attachFragment already
        // sees it.
        fragment = attachFragment(activity);
    }

    private ProxyActivityResultFragment fragment;

    private ProxyActivityResultFragment attachFragment(FragmentActivity activity) {
        ProxyActivityResultFragment fragment = new ProxyActivityResultFragment();
        fragment.setRetained(true);

        FragmentManager manager = activity.getSupportFragmentManager();
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state; executePendingTransactions then runs it at once, so the fragment is attached
        // before startForResult can be called.
        manager.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
        manager.executePendingTransactions();
        return fragment;
    }

    private final String tag = "COM-ProxyActivityResult";

    public void startForResult(Intent intent, ResultCallback callback) {
        fragment.startForResult(intent, callback);
    }

    public interface ResultCallback {
        void onResult(Intent data);
    }
}
