/*
 * Pages through coloring materials from ColorBookRepository, keeps each non-empty page it receives
 * and filters out items already handed out. When drawn items are hidden, it also filters out items
 * the user has finished painting. loadPage stores each non-empty result under the next pageIndex,
 * starting at 1, and counts empty results per requested page. After three empty results for one
 * page it stops asking and answers with an empty list. filterNew records each item under a key
 * made from the current page and the item id, so the same item is passed on once until loadAll
 * clears the keys and replays all stored pages.
 */
package app.coloring;

import app.beautify.AccountManager;
import app.beautify.ColorBookRepository;
import app.beautify.PaintProgressCache;
import app.listeners.ResultCallback;
import app.zalrador.NavHelper;

import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.entity.UserInfo;
import com.galvevex.incolor.entity.PaintState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageLoader {
    public String category;
    public int page;
    public int limit;
    /**
     * Stored pages keyed by the running index 1, 2, 3 and so on, not by the requested page number.
     */
    private Map<Integer, List<SourceItemEntity>> pagesById = new HashMap<>();
    /**
     * Next free index in pagesById; loadAll reads indexes 1 up to pageIndex - 1.
     */
    private int pageIndex = 1;
    /**
     * Number of empty results seen for each requested page number.
     */
    private Map<Integer, Integer> pageRetries = new HashMap<>();
    public ArrayList<String> loadedKeys = new ArrayList<>();

    public PageLoader(int page, String category, int limit) {
        this.category = category;
        this.page = page;
        this.limit = limit;
    }


    public void markLoaded(String key) {
        loadedKeys.add(key);
    }

    public ArrayList<SourceItemEntity> loadAll() {
        // Clearing the keys first lets every stored item pass filterNew again, so the result is
        // the whole deduplicated list, not only what is new since the last call.
        loadedKeys.clear();
        ArrayList<SourceItemEntity> results = new ArrayList<>();
        for (int i = 1; i < pageIndex; i++) {
            if (pagesById != null && pagesById.get(i) != null) {
                List<SourceItemEntity> searchedPage = pagesById.get(i);
                if (searchedPage != null) {
                    results.addAll(filterNew(searchedPage));
                }
            }
        }
        return results;
    }

    public void loadPage(int targetPage, ResultCallback<List<SourceItemEntity>> callback) {
        this.page = targetPage;
        // A page is dropped once it has come back empty more than twice: counts 0, 1 and 2 still
        // request, while count 3 returns an empty list with no request.
        if (pageRetries != null && pageRetries.containsKey(targetPage) && pageRetries.get(targetPage) != null && pageRetries.get(targetPage) > 2) {
            callback.onResult(new ArrayList<>());
            return;
        }
        // pageIndex is read here when the request goes out, and again when the answer arrives;
        // requestPage clears all stored pages while pageIndex is still 1.
        requestPage(this.pageIndex, targetPage, new ResultCallback<List<SourceItemEntity>>() {
            @Override
            public void onResult(List<SourceItemEntity> items) {
                if (items == null) {
                    items = new ArrayList<>();
                } else if (!items.isEmpty()) {
                    // Empty pages take no index, so the stored pages stay numbered without gaps.
                    pagesById.put(pageIndex++, items);
                }
                // The caller gets the list before the retry count is updated.
                callback.onResult(items);
                if (items.isEmpty()) {
                    if (pageRetries == null) {
                        pageRetries = new HashMap<>();
                    }
                    // For page 4 seen empty twice before, the count goes from 2 to 3, and the next
                    // loadPage(4) returns an empty list at once.
                    Integer retryCount = 0;
                    if (pageRetries.containsKey(targetPage)) {
                        retryCount = pageRetries.get(targetPage);
                    }
                    if (retryCount != null) {
                        retryCount += 1;
                    }
                    pageRetries.put(targetPage, retryCount);
                }
            }
        });
    }

    public boolean isLoaded(String key) {
        return loadedKeys.contains(key);
    }


    public void requestPage(int mId, int page, ResultCallback<List<SourceItemEntity>> callback) {
        if (this.pageIndex == 1) {
            if (pagesById == null) {
                pagesById = new HashMap<>();
            }
            pagesById.clear();
        }
        // The requested page goes to the repository as its first argument and the running index
        // mId as its second.
        ColorBookRepository.getInstance().loadMaterials(page,mId,callback);
    }


    public ArrayList<SourceItemEntity> filterNew(List<SourceItemEntity> newPage) {
        ArrayList<SourceItemEntity> filtered = new ArrayList<>();
        boolean showDrawed = NavHelper.isShowDrawed();
        UserInfo loginedMobileGuestInfo = AccountManager.getInstance().getUserInfo();
        for(SourceItemEntity colorItem : newPage){
            // The key uses the page field, which loadPage sets to the last requested page; for
            // page 3 and item 57 it is "g_3s_57", so the same id under another page number is a
            // different key.
            String key = "g_" + this.page+"s_"+colorItem.id;
            if (!isLoaded(key)) {
                markLoaded(key);
                if(showDrawed){
                    filtered.add(colorItem);
                }else{
                    PaintState paintState = PaintProgressCache.getInstance().loadPaintState(loginedMobileGuestInfo.userId, colorItem.id + "");
                    if(paintState!=null){
                        // An item with saved progress below 1.0 is kept, one at 1.0 or more is
                        // dropped, and one with no saved state is kept.
                        if(paintState.progress<1D){
                            filtered.add(colorItem);
                        }
                    }else{
                        filtered.add(colorItem);
                    }
                }
            }
        }
        return filtered;
    }

    public void loadPageFiltered(int group, ResultCallback<List<SourceItemEntity>> callback) {
        loadPage(group, new ResultCallback<List<SourceItemEntity>>() {
            @Override
            public void onResult(List<SourceItemEntity> items) {
                ArrayList<SourceItemEntity> filtered = filterNew(items);
                if (callback != null) {
                    callback.onResult(filtered);
                }
            }
        });
    }

    public void putPage(int page, ArrayList<SourceItemEntity> newPage) {
        // Only an index that already holds a page is replaced; a new index or a null list is
        // ignored.
        if (pagesById != null && pagesById.get(page) != null && newPage != null) {
            pagesById.put(page, newPage);
        }
    }
}
