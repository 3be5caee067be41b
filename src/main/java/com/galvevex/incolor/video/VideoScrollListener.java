/*
 * Drives video players from a RecyclerView's scroll state. While a scroll is in progress, every
 * player in the list held by players gets onSlideStart. Once scrolling goes idle, the listener
 * finds the visible adapter range and collects each visible VideoTaskHost that has a non-empty
 * url, a non-empty title and a container. It then pairs those items with players: a player already
 * bound to the same container and url is kept, a spare player is rebound, or a new one is created
 * and added to the shared list. Players left over get onViewHidden.
 */
package com.galvevex.incolor.video;

import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.beautify.TextureVideoPlayer;
import app.beautify.VideoTaskHost;
import app.beautify.ListProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoScrollListener extends RecyclerView.OnScrollListener {

    public ListProvider players;

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Without a layout manager no visible range can be found, so the event is ignored.
        if (recyclerView.getLayoutManager() == null) {
            return;
        }

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // -1 means not found; it stays -1 when the layout manager is neither linear nor
            // staggered, and the range check below then returns early.
            int firstVisiblePosition = -1;
            int lastVisiblePosition = -1;
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {

                int[] firstVisiblePositions = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions(null);
                int[] lastVisiblePositions = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPositions(null);

                // For a staggered grid the smallest first and largest last positions across all spans are used.
                for (int position : firstVisiblePositions) {
                    // Spans with no visible item report a negative position, so those are skipped;
                    // spans reporting [4, -1, 2] give a first position of 2.
                    if (position >= 0 && (firstVisiblePosition < 0 || position < firstVisiblePosition)) {
                        firstVisiblePosition = position;
                    }
                }
                for (int position : lastVisiblePositions) {
                    if (position > lastVisiblePosition) {
                        lastVisiblePosition = position;
                    }
                }
            }

            if (firstVisiblePosition < 0 || lastVisiblePosition < 0) {
                return;
            }
            Log.d("RVVideoPlayer", "firstVisiblePosition: " + firstVisiblePosition + " |lastVisiblePosition: " + lastVisiblePosition);

            // These three lists stay parallel: url, title and container for one item share the
            // same index, so the pairing loop can read them together.
            List<String> visiblePlayUrls = new ArrayList<>();
            List<String> visiblePlayNames = new ArrayList<>();
            List<ViewGroup> visibleContainers = new ArrayList<>();
            for (int index = firstVisiblePosition; index <= lastVisiblePosition; index++) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
                // A null holder (position not currently laid out) or one that is not a
                // VideoTaskHost fails this check and is skipped.
                if (holder instanceof VideoTaskHost) {
                    VideoTaskHost itemHolder = (VideoTaskHost) holder;
                    String videoUrl = itemHolder.getVideoUrl();
                    ViewGroup containerView = itemHolder.getContainerView();
                    String title = itemHolder.getTitle();
                    if (!TextUtils.isEmpty(videoUrl) && containerView != null && !TextUtils.isEmpty(title)) {
                        visiblePlayUrls.add(videoUrl);
                        visiblePlayNames.add(title);
                        visibleContainers.add(containerView);
                    }
                }
            }

            if (!visiblePlayUrls.isEmpty()) {
                // A copy of the shared list serves as the pool of unclaimed players, so removing
                // claimed players here leaves the shared list intact.
                CopyOnWriteArrayList<TextureVideoPlayer> forRemoves = new CopyOnWriteArrayList<>(ListProvider.getList(players));
                for (int index = 0; index < visiblePlayUrls.size(); index++) {
                    String url = visiblePlayUrls.get(index);
                    String name = visiblePlayNames.get(index);
                    ViewGroup container = visibleContainers.get(index);
                    // Keep a player already bound to this container, otherwise recycle a spare one
                    boolean forUpdate = false;
                    for (int loop = 0; loop < forRemoves.size(); loop++) {
                        TextureVideoPlayer removePlayer = forRemoves.get(loop);
                        // A player whose container is the same instance and whose getVideoName()
                        // equals this url is kept: it gets onSlideStop(false) and leaves the pool.
                        if (container == removePlayer.getContainer() && url.equals(removePlayer.getVideoName())) {
                            removePlayer.onSlideStop(false);
                            forRemoves.remove(removePlayer);
                            forUpdate = true;
                            break;
                        }
                    }
                    if (!forUpdate) {
                        // With no spare player left, a new one is created and added to the shared
                        // list. Otherwise the first pooled player is rebound to this item and gets
                        // onSlideStop(true).
                        if (forRemoves.isEmpty()) {
                            TextureVideoPlayer player = new TextureVideoPlayer(url, name, container);
                            player.onSlideStop(false);
                            ListProvider.getList(players).add(player);
                        } else {
                            TextureVideoPlayer updatePlayer = forRemoves.remove(0);
                            updatePlayer.updateSource(url, name, container);
                            updatePlayer.onSlideStop(true);
                        }
                    }
                }
                // Players still in the pool matched no visible item, so each one is hidden.
                if (!forRemoves.isEmpty()) {
                    for (TextureVideoPlayer player : forRemoves) {
                        player.onViewHidden();
                    }
                }
            } else {
                // No visible item has a playable video, so every player in the shared list is
                // hidden.
                if (!ListProvider.getList(players).isEmpty()) {
                    for (Object player : ListProvider.getList(players)) {
                        ((TextureVideoPlayer) player).onViewHidden();
                    }
                }
            }
        } else {
            // Any non-idle state, dragging or settling, calls onSlideStart on every player.
            for (Object player : ListProvider.getList(players)) {
                ((TextureVideoPlayer) player).onSlideStart();
            }
        }
    }
}
