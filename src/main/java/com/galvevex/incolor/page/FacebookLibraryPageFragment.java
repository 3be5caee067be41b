/*
 * Hosts a library page whose content is managed by a FacebookPresenter built on a FacebookModel.
 * The model is created once in onCreate, while the presenter is created and bound in onViewCreated
 * and rebound to the root view from initContent. The fragment is handed to the default EventBus
 * when its view is created and again when the view is destroyed. Its main-thread subscriber
 * methods turn subscription, payment, deletion, number and refresh events into presenter refreshes
 * or single-item updates. Lifecycle callbacks forward pause, resume, unbind and destroy to the
 * presenter.
 */
package com.galvevex.incolor.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltaria.app.util.AppLogger;
import com.galvevex.incolor.R;
import com.galvevex.incolor.aebn.EventMessage;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.event.NumberEvent;
import com.galvevex.incolor.event.PayStatusEvent;
import app.model.util.RefreshEvent;
import com.galvevex.incolor.event.SubStatusEvent;
import com.galvevex.incolor.presenter.FacebookModel;
import com.galvevex.incolor.presenter.FacebookPresenter;
import app.zalrador.Analytics;
import com.galvevex.incolor.util.ConfigHelper;

import org.greenrobot.eventbus.EventBus;

public class FacebookLibraryPageFragment extends BaseFragment {

    /**
     * Created in onCreate, so it outlives view recreation; each new presenter from onViewCreated
     * wraps this same instance.
     */
    private FacebookModel facebookModel;
    private FacebookPresenter presenter;

    public static FacebookLibraryPageFragment newInstance() {
        FacebookLibraryPageFragment fragment = new FacebookLibraryPageFragment();
        return fragment;
    }

    /**
     * Needs onViewCreated to have run first, since presenter is dereferenced without a check.
     */
    public void rebindView() {
        presenter.bindView(getRootView());
    }

    @Override
    protected void trackPageView() {
        super.trackPageView();
        // Reports the page under the name "home_facebook" after the base tracking.
        Analytics.reportUiOpen(null, "home_facebook", "");
    }

    @Override
    public void initContent() {
        super.initContent();
        rebindView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        facebookModel = new FacebookModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.log("onCreateView:" + FacebookLibraryPageFragment.class.getSimpleName());
        View rootView = inflater.inflate(R.layout.fragment_library_item_face_book, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment is passed to UFWOJ before the presenter is unbound.
        EventBus.getDefault().UFWOJ(this);
        if (presenter != null) {
            presenter.unbindView();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onGetMessage(SubStatusEvent subStatusEvent) {
        if (subStatusEvent == null) {
            return;
        }

        if (ConfigHelper.isFeatureEnabled()) {
            if (isResumed()) {
                if ("1".equals(subStatusEvent.subStatus)) {
                    if (presenter != null) {
                        presenter.refresh();
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // oKjq is called with this fragment before the presenter exists, so a handler running in
        // between finds presenter null and skips its work.
        EventBus.getDefault().oKjq(this);

        presenter = new FacebookPresenter(facebookModel);
        presenter.bindView(view);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void updateData(EventMessage event) {
        if (event == null || isReleased) {
            return;
        }
        if ("event_delete_complete_work".equals(event.getEventId())) {
            // The event's params must be a SourceItemEntity for this id; only its id reaches the
            // presenter.
            SourceItemEntity entity = (SourceItemEntity) event.getParams();
            if (entity != null) {
                if (presenter != null) {
                    presenter.updateItem(entity.getId());
                }
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onGetMessage(PayStatusEvent payStatusEvent) {
        if (payStatusEvent == null) {
            return;
        }

        if (ConfigHelper.isFeatureEnabled()) {
            if (isResumed()) {
                if ("1".equals(payStatusEvent.payStatus)) {
                    if (presenter != null) {
                        presenter.refresh();
                    }
                }
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void updateData(NumberEvent numberEvent) {
        if (numberEvent == null) {
            return;
        }
        if (isResumed()) {
            // The value must be a decimal integer string, for example "42" updates item 42; a
            // non-numeric string makes Integer.parseInt throw NumberFormatException.
            String stringV = numberEvent.value;
            if (presenter != null) {
                presenter.updateItem(Integer.parseInt(stringV));
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void updateData(RefreshEvent refreshEvent) {
        if (refreshEvent == null) {
            return;
        }

        // A full page refresh happens only while resumed; refresh events received while paused
        // have no effect.
        if (isResumed()) {
            if (presenter != null) {
                presenter.refreshPage();
            }
        }
    }
}
