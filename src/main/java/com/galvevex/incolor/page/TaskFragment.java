/*
 * Shows the task screen through a DiamondTaskPage presenter that is given the caller name read
 * from the arguments. The presenter is created and bound to the view in onViewCreated, and
 * onLazyLoad then asks it to load tasks on the fragment's UI handler. Fragment lifecycle calls are
 * forwarded: resume activates it, pause deactivates it, view destruction detaches it, and destroy
 * calls its onPause. Back navigates up.
 */
package com.galvevex.incolor.page;

import app.device.Logger2;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.coloring.DiamondTaskPage;

import com.galvevex.incolor.R;


import app.zalrador.Analytics;
import app.zalrador.NavHelper;

/**
 * Task screen. Passes the caller name from the "lastName" argument to DiamondTaskPage and logs it
 * with the page view.
 */
public class TaskFragment extends BaseLazyFragment {
    private String lastName;
    /**
     * Null until onViewCreated, which is why the lifecycle forwards below check it first.
     */
    private DiamondTaskPage taskPresenter;

    public TaskFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger2.log("onCreateView:" + this.getClass().getSimpleName());
        return inflater.inflate(R.layout.qw539185703, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, lastName stays null and is passed on as null to both the task page
        // and the page log.
        if (getArguments() != null) {
            this.lastName = this.getArguments().getString("lastName");
        }
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Replaces the default back behaviour: every back press while this fragment is
                // started navigates up with navigateUp2.
                closeTask();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    private void closeTask() {
        NavHelper.navigateUp2();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.taskPresenter = new DiamondTaskPage(this.lastName);
        this.taskPresenter.attachView(view);
    }

    @Override

    public void onLazyLoad() {
        super.onLazyLoad();
        // Relies on onViewCreated having already created taskPresenter; showTask does not check it
        // for null.
        this.showTask();
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        // Logged each time the page becomes visible, not just once, with the caller name as the
        // last value.
        Analytics.reportUiOpen(null, "task", this.lastName);
    }

    public void showTask() {
        this.taskPresenter.loadTasks(this.getUiHandler());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.taskPresenter != null) {
            this.taskPresenter.activate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.taskPresenter != null) {
            this.taskPresenter.deactivate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.taskPresenter != null) {
            // Because the fragment calls onDestroyView before onDestroy, this onPause runs after
            // detachView has already been called.
            this.taskPresenter.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.taskPresenter != null) {
            this.taskPresenter.detachView();
        }
    }
}
