/*
 * Tracks and persists coloring progress for one picture title at a time. Each paint id of that
 * title maps to a PaintState. Loaded states are cached in paintStates, and every state is also
 * stored as JSON under "COLOR_CREATION_" + title + "_" + paintId. loadPaintState must run first
 * with the title: it sets currentId and creates the map, and the other methods read through
 * currentId. They change the cached object in place and then persist it with savePaintState.
 */
package app.beautify;

import android.text.TextUtils;

import com.galvevex.incolor.model.PaintRegion;
import com.galvevex.incolor.entity.PaintState;

import app.zalrador.CacheStore;
import app.zalrador.NavHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaintProgressCache {
    private static PaintProgressCache itemStateManager;

    private PaintProgressCache() {
    }

    public PaintState loadPaintState(String title, String paintId) {
        // Switching to another title drops the whole cache, so states of the previous title are
        // reloaded from storage if they are needed again.
        if (currentId != null && !currentId.equals(title)) {
            paintStates = null;
        }

        currentId = title;
        if (paintStates == null) {
            paintStates = new HashMap<>();
        }

        if (paintStates.containsKey(paintId)) {
            return paintStates.get(paintId);
        }

        String value = CacheStore.getString(
                "COLOR_CREATION_" + currentId + "_" + paintId, "");

        if (!TextUtils.isEmpty(value)) {
            PaintState data = NavHelper.parseItemState(value);
            paintStates.put(paintId, data);

            return data;
        }

        // No stored progress: the caller is expected to create a state, for example with
        // initPaintState.
        return null;
    }

    public void savePaintState(String paintId) {
        // Because currentId is passed, this normally returns the cached object that callers just
        // changed, so those in-place edits are what gets written.
        PaintState itemState = loadPaintState(currentId, paintId);

        if (itemState == null) {
            return;
        }

        String key = "COLOR_CREATION_" + currentId + "_" + paintId;
        String value = NavHelper.itemStateToJson(itemState);
        CacheStore.setString(key, value);
    }

    /**
     * Forgets the progress of one picture for a player: the cached state and the stored JSON, so
     * the picture starts blank the next time it is opened.
     */
    public void removeProgress(String title, String paintId) {
        // The cache is cleared only when it belongs to this title. The stored value is always
        // blanked, so the next load returns null.
        if (paintStates != null && title != null && title.equals(currentId)) {
            paintStates.remove(paintId);
        }
        CacheStore.setString("COLOR_CREATION_" + title + "_" + paintId, "");
    }

    public PaintState initPaintState(String paintId) {
        return createPaintState(paintId, true);
    }

    public PaintState setNextPaintGroup(String paintId, int groupId) {
        PaintState itemState = loadPaintState(currentId, paintId);
        // Assumes a state already exists for paintId, since a null result would fail here.
        itemState.nextPaintGroupId = groupId;
        itemState.nextPaintItemIds = PaintRules.getInstance().filterGroup(paintId, itemState.paintedItemIds, groupId);

        savePaintState(paintId);
        return itemState;
    }

    public void markDrawn(String paintId) {
        PaintState itemState = loadPaintState(currentId, paintId);
        if (!itemState.haveDraw) {
            itemState.haveDraw = true;
            savePaintState(paintId);
        }
    }

    public PaintState consumeNextItem(String paintId, int itemId) {
        PaintState itemState = loadPaintState(currentId, paintId);
        if (itemState.nextPaintItemIds == null) {
            itemState.nextPaintItemIds = new ArrayList<>();
        } else {
            // Removes by value, not by index, which is why itemId is boxed.
            itemState.nextPaintItemIds.remove(Integer.valueOf(itemId));
        }
        return itemState;
    }

    /**
     * paintStates must already exist, meaning loadPaintState has run. The new state starts at
     * group 0 with every group index from PaintRules pending.
     */
    public PaintState createPaintState(String paintId, boolean isNeedSave) {
        PaintState itemState = new PaintState();
        itemState.paintId = paintId;
        itemState.paintedItemIds = null;
        itemState.progress = 0.0;
        itemState.gotGift = false;
        itemState.paintedGroupIds = null;
        itemState.nextPaintGroupId = 0;
        itemState.unPaintGroupIds = PaintRules.getInstance().getGroupIndexes(paintId);
        itemState.nextPaintItemIds = PaintRules.getInstance().filterGroup(paintId, null, itemState.nextPaintGroupId);
        paintStates.put(paintId, itemState);

        if (isNeedSave) {
            savePaintState(paintId);
        }

        return itemState;
    }

    public PaintState restartPaint(String title, String paintId) {
        PaintState itemState = loadPaintState(title, paintId);

        if (itemState != null) {
            boolean gift = itemState.gotGift;
            // Rebuilds a fresh state but keeps the gift flag. It saves once at the end, after the
            // redraw flags are set, instead of inside createPaintState.
            itemState = createPaintState(paintId, false);
            itemState.gotGift = gift;
            itemState.reDraw = true;
            itemState.isContinue = true;
            itemState.haveDraw = true;
            itemState.stepDiy = 0;
            savePaintState(paintId);
        }

        return itemState;
    }

    public PaintState addPaintedItem(String paintId, int itemId) {
        PaintState itemState = loadPaintState(currentId, paintId);
        if (itemState.paintedItemIds == null) {
            itemState.paintedItemIds = new ArrayList<>();
        }
        // An item painted twice is recorded once, so progress is not counted twice.
        if (itemState.paintedItemIds.contains(itemId)) {
            return itemState;
        }

        itemState.paintedItemIds.add(itemId);
        return itemState;
    }

    // 涂色
    public int advancePaint(List<PaintRegion> ripples, String paintId, int itemId) {
        addPaintedItem(paintId, itemId);
        PaintState itemState = consumeNextItem(paintId, itemId);

        if (itemState.nextPaintItemIds != null && itemState.nextPaintItemIds.isEmpty()) {
            // 当前分组涂完，切换到下一个分组
            if (itemState.paintedGroupIds == null) {
                itemState.paintedGroupIds = new ArrayList<>();
            }
            // Groups are visited in list order and wrap to the front. For pending [0, 2, 5]:
            // finishing group 2 moves on to 5 and leaves [0, 5]. Finishing group 5, the last
            // entry, leaves [0] and moves on to 0. Finishing group 0 as the only one left empties
            // the list and sets -1.
            itemState.paintedGroupIds.add(itemState.nextPaintGroupId);

            if (itemState.unPaintGroupIds.size() == 1 || itemState.unPaintGroupIds.size() == 0) {
                if (itemState.unPaintGroupIds.size() == 1) {
                    itemState.unPaintGroupIds.remove(Integer.valueOf(itemState.nextPaintGroupId));
                }
                itemState.nextPaintGroupId = -1;
            } else {
                int nextGroupId;
                if (itemState.unPaintGroupIds.get(itemState.unPaintGroupIds.size() - 1) == itemState.nextPaintGroupId) {
                    itemState.unPaintGroupIds.remove(Integer.valueOf(itemState.nextPaintGroupId));
                    nextGroupId = itemState.unPaintGroupIds.get(0);
                } else {
                    int index = itemState.unPaintGroupIds.indexOf(itemState.nextPaintGroupId);
                    nextGroupId = itemState.unPaintGroupIds.get(index + 1);
                    itemState.unPaintGroupIds.remove(Integer.valueOf(itemState.nextPaintGroupId));
                }
                itemState.nextPaintGroupId = nextGroupId;
                itemState.nextPaintItemIds = PaintRules.getInstance().filterGroup(paintId, itemState.paintedItemIds, itemState.nextPaintGroupId);
            }
        }

        if (itemState.nextPaintGroupId == -1) {
            itemState.progress = 1.0;
        } else {
            // Progress is the share of painted items among all regions. For example, 30 painted of
            // 120 gives 0.25. A finished picture (-1) is forced to exactly 1.0.
            itemState.progress = (itemState.paintedItemIds != null ? itemState.paintedItemIds.size() : 0) / (ripples.size() * 1.0);
        }

        PaintProgressCache.getInstance().savePaintState(paintId);
        // The caller gets the group to paint next, or -1 when every group is done.
        return itemState.nextPaintGroupId;
    }

    public static PaintProgressCache getInstance() {
        if (itemStateManager == null) {
            synchronized (PaintProgressCache.class) {
                if (itemStateManager == null) {
                    itemStateManager = new PaintProgressCache();
                }
            }
        }
        return itemStateManager;
    }

    /**
     * Title whose states are cached. It is also part of the storage key for methods that take no
     * title.
     */
    public String currentId;
    /**
     * Cache from paint id to state, for currentId only. It is null until the first loadPaintState
     * call.
     */
    public Map<String, PaintState> paintStates;

}
