/*
 * Lists one of the user's work collections, picked by the int argument: 0 created, 1 done, 2
 * favorites. Each onVisible waits 200 ms, reruns bindViews, which puts a fresh WorkListLoader on
 * the recycler, fetches the matching list from RewardManager for the current user, and toggles
 * between the list and an empty placeholder. It stays registered on EventBus while its view exists
 * and, on the done tab only, drops works reported deleted.
 */
package com.galvevex.incolor.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvevex.incolor.R;
import com.galvevex.incolor.manager.RewardManager;
import com.galvevex.incolor.manager.UserManager;
import com.galvevex.incolor.aebn.EventMessage;
import com.galvevex.incolor.bean.Work;
import com.galvevex.incolor.eivmotsucw.LoadMoreRecyclerView;
import com.galvevex.incolor.view.list.WorkListLoader;
import com.galvevex.incolor.event.CategoryEvent;

import java.util.List;

import me.jingbin.library.ByRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyWorkItemFragment extends BaseFragment {
    /**
     * Bundle key shared by newInstance and onCreate.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Only 0, 1 and 2 are recognized; any other value leaves the list null and the empty text
     * unchanged.
     */
    private int type;

    private WorkListLoader adapter;

    private View loadingView;

    private View emptyLayout;

    private ImageView emptyImage;

    private View goButton;

    private TextView emptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays 0, the created-works tab, when there are no arguments.
            type = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mywork_item, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters here to match the registration in onViewCreated, tying event delivery to the
        // view's lifetime.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(EventMessage message) {
        // Filters in order: no message, released fragment, another event id, a tab other than
        // done, or a loader not built yet.
        if (message == null) {
            return;
        }
        if (isReleased) {
            return;
        }
        if (!message.getEventId().equals("event_delete_complete_work")) {
            return;
        }
        if (type != 1) {
            return;
        }
        if (adapter == null) {
            return;
        }
        // For this event id the params are cast to Work, and only its id is used.
        Work work = (Work) message.getParams();
        adapter.removeItem(work.getId());
        updateEmptyState();
    }

    /**
     * Always hides the loading view; with no loader the empty layout is left as it is. Callers
     * reach this only after bindViews has assigned the views.
     */
    private void updateEmptyState() {
        loadingView.setVisibility(View.GONE);
        if (adapter != null) {
            if (adapter.isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
                // The loader's own loading footer is hidden while the empty placeholder shows, and
                // shown otherwise.
                adapter.setLoadingVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                adapter.setLoadingVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The type is stored in the arguments Bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static MyWorkItemFragment newInstance(int type) {
        MyWorkItemFragment fragment = new MyWorkItemFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onVisible() {
        super.onVisible();

        if (getView() != null) {
            getView().requestLayout();
        }

        // Runs 200 ms later, so the view and the released flag are checked again inside.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() != null && !isReleased) {
                    // Runs on every visit, so each time a new WorkListLoader replaces the previous
                    // one on the same recycler view.
                    bindViews(getView());

                    List<Work> list = null;
                    if (type == 0) {
                        list = RewardManager.get().getCreatedWorks(UserManager.get().getUser().userId);
                        emptyText.setText(R.string.emtpyCreation);
                        emptyImage.setImageResource(R.mipmap.img_painting);
                    } else if (type == 1) {
                        list = RewardManager.get().getDoneWorks(UserManager.get().getUser().userId);
                        emptyText.setText(R.string.emtpyDone);
                        emptyImage.setImageResource(R.mipmap.img_painting);
                    } else if (type == 2) {
                        list = RewardManager.get().getFavoriteWorks(UserManager.get().getUser().userId);
                        emptyText.setText(R.string.emtpyFavorites);
                        emptyImage.setImageResource(R.mipmap.img_collect);
                    }

                    if (adapter != null) {
                        // For an unrecognized type the list passed here is null.
                        adapter.setData(list, null);
                    }
                    updateEmptyState();
                }
            }
        }, 200);
    }

    void bindViews(View view) {
        LoadMoreRecyclerView recyclerView = view.findViewById(R.id.rv_category);

        // The same tags, "unlock", "mine_creation" and "mine", are used for all three tabs.
        adapter = new WorkListLoader("unlock", "mine_creation", "mine");
        adapter.bind(recyclerView, true);

        adapter.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                adapter.loadMore();
            }
        });

        loadingView = view.findViewById(R.id.library_loading);
        emptyLayout = view.findViewById(R.id.my_work_empty_ll);
        emptyImage = (ImageView) view.findViewById(R.id.my_work_empty_iv);
        emptyText = (TextView) view.findViewById(R.id.my_work_empty_tv);
        goButton = view.findViewById(R.id.my_work_empty_go);

        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty-state button posts a CategoryEvent for "Recommend" instead of
                // navigating itself.
                EventBus.getDefault().post(new CategoryEvent("Recommend"));
            }
        });
    }

}
