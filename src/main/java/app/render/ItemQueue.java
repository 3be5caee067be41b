/*
 * Keeps an ordered work list of PaintRegion items chosen from GroupCache by id, and hands them out
 * one at a time through next() while tracking progress. The filtered list is cached in cachedItems
 * and reused by reset() and getCount(). items is a separate copy that next() drains from the
 * front.
 */
package app.render;

import com.galvevex.incolor.model.PaintRegion;

import app.gl.render.GroupCache;

import java.util.ArrayList;
import java.util.List;

public class ItemQueue {
    public final String name;
    public ArrayList<Integer> identifiers;
    public String dataSource;
    public String dataKey;
    public List<PaintRegion> items;
    private List<PaintRegion> cachedItems;
    public boolean markDotsLoaded = false;
    private int totalCount = 1;
    private int remainingCount;

    public ItemQueue(String key, String name, String source, ArrayList<Integer> ids) {
        this.dataKey = key;
        this.name = name;
        this.identifiers = ids;
        this.dataSource = source;

        items = new ArrayList<>();
        List<PaintRegion> preloaded = loadItems();
        items.addAll(preloaded);
        totalCount = items.size();
        remainingCount = totalCount;
    }

    /**
     * Builds the list in the order of identifiers, taking the first item whose id matches each
     * entry. Ids with no match are skipped, and a repeated id adds its item again. An empty result
     * is not kept, so the next call queries GroupCache again.
     */
    private List<PaintRegion> loadItems() {
        if (cachedItems == null || cachedItems.isEmpty()) {
            cachedItems = new ArrayList<>();
            List<PaintRegion> allItems = GroupCache.getInstance().loadItems(dataKey, dataSource);
            if (identifiers != null) {
                for (int i = 0; i < identifiers.size(); i++) {
                    for (PaintRegion item : allItems) {
                        if (item.getIdentify() == identifiers.get(i)) {
                            cachedItems.add(item);
                            break;
                        }
                    }
                }
            }
        }
        return cachedItems;
    }

    public float getProgress() {
        // Gives the fraction already handed out. With 4 items, one next() sets remaining to 3, so
        // this returns 0.25. With no items it is 0/0.0f, which is NaN.
        return (totalCount - remainingCount) / (totalCount * 1.0f);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void reset() {
        items.clear();
        // Refills the list from the cache. remainingCount is left unchanged until the next call to
        // next().
        items.addAll(loadItems());
    }

    public PaintRegion next() {
        if (!items.isEmpty()) {
            // This is computed before the removal, so it ends up equal to the list size after it.
            remainingCount = items.size() - 1;
            return items.remove(0);
        } else {
            return null;
        }
    }
    public int getCount(){
        return loadItems().size();
    }

    public boolean markLoaded() {
        markDotsLoaded = true;
        return true;
    }
}
