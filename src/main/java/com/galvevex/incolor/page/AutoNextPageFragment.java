/*
 * Runs a follow-up step half a second after lazy init. If ConfigHolder holds a pending task, the
 * task is cleared and handed to NavHelper.handleTaskClick, and the follow-up runs only when that
 * callback reports true. With no pending task, the follow-up runs at once. The follow-up shows the
 * achievement dialog when possible and otherwise asks ClickGuard to show its comment prompt.
 */
package com.galvevex.incolor.page;

import com.com.comtask.ComTaskGroup;

import app.bridge.DataCallback;

import app.dialog.AchieveGetDialog;

import app.zalrador.ClickGuard;
import app.zalrador.ConfigHolder;
import app.zalrador.NavHelper;

public class AutoNextPageFragment extends BaseLazyFragment {

    public static void openNextPage(AutoNextPageFragment fragment) {
        fragment.openNextPageIfNeeded();
    }

    private void openNextPageIfNeeded() {
        if (!AchieveGetDialog.tryShow()) {
            ClickGuard.tryShowComment();
        }
    }

    @Override
    public void lazyInit() {
        super.lazyInit();
        getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ComTaskGroup.ComTaskBean task = ConfigHolder.currentTask;
                if (task != null) {
                    // The shared task is cleared before it is handled, so it is consumed once. A
                    // later lazyInit then finds null and takes the direct branch.
                    ConfigHolder.currentTask = null;
                    NavHelper.handleTaskClick(task, new DataCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean openRewardPage) {
                            if (openRewardPage) {
                                AutoNextPageFragment.openNextPage(AutoNextPageFragment.this);
                            }
                        }
                    });
                } else {
                    AutoNextPageFragment.openNextPage(AutoNextPageFragment.this);
                }
            }
        }, 500);
    }
}
