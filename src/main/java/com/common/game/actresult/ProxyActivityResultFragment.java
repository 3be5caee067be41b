package com.common.game.actresult;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * A fragment without a view that starts an activity for its result on behalf of code that has no
 * onActivityResult of its own. The callback gets the result intent, or null when the screen was
 * cancelled or failed.
 */
public class ProxyActivityResultFragment extends Fragment {
    static final int REQUEST_CODE = 0x5E1;

    private ActivityResultProxy.ResultCallback pendingCallback;

    @SuppressWarnings("deprecation")
    public void setRetained(boolean retained) {
        setRetainInstance(retained);
    }

    @SuppressWarnings("deprecation")
    public void startForResult(Intent intent, ActivityResultProxy.ResultCallback callback) {
        pendingCallback = callback;
        startActivityForResult(intent, REQUEST_CODE);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        ActivityResultProxy.ResultCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.onResult(resultCode == Activity.RESULT_OK ? data : null);
        }
    }
}
