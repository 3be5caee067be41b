/*
 * Singleton cache and facade over app.media.ColorBookRepository for one color book type. The load
 * methods ask that backend for data and deliver results through ResultCallback. Category stories
 * arrive through loadCategories and ColorBookListCallback, which fill categoryGroups,
 * categoryInfoById, groupByMaterialId and allGroups. Group summaries arrive through
 * GroupListCallback into groupSummaries. The lookup methods only read these caches, so they return
 * null until the matching load has finished. Material pages are fetched per request and are not
 * stored here.
 */
package app.beautify;

import app.zalrador.FormatUtil;

import app.device.Logger2;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.weltaria.app.base.AppBaseApp;
import com.telvimex.tada.material.ColorBookChildGroup;
import com.telvimex.tada.material.ColorBookMainGroup;
import com.galvevex.incolor.bean.TemplateGroup;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.content.story.StoryDetail;
import com.galvevex.incolor.content.story.StoryGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.listeners.ResultCallback;
import app.zalrador.ImageUrls;
import app.zalrador.NavHelper;
import app.bridge.AdManager;
import app.bridge.DataCallback;
import app.media.MaterialApi;

public class ColorBookRepository {
    private static ColorBookRepository instance;
    public int bookType = 0;
    public int recommendCategoryId = 0;
    public int newCategoryId = 0;
    public int hotCategoryId = 0;
    public int popularCategoryId = 0;
    public int allCategoryId = 0;
    public int favoriteCategoryId = 0;
    public int defaultLimit = 690;
    public int tagCategoryId = 0;
    public int rankCategoryId = 0;
    public int seasonCategoryId = 0;
    /**
     * Maps a category id to its converted stories. When a key is present here,
     * loadGroupsByCategory answers without fetching.
     */
    public Map<Integer, ArrayList<StoryDetail>> categoryGroups = new HashMap<>();
    public Map<Integer, ColorBookChildGroup> categoryInfoById = new HashMap<>();
    /**
     * If a material appears in several groups, the group processed last wins.
     */
    public Map<Integer, StoryDetail> groupByMaterialId = new HashMap<>();
    public ArrayList<StoryDetail> allGroups = new ArrayList<>();
    public ArrayList<TemplateGroup> groupSummaries = new ArrayList<>();

    /**
     * The field initializers set everything to 0 first. This constructor then sets the book type
     * and the category ids used by the load methods. tagCategoryId keeps 0 and defaultLimit keeps
     * 690.
     */
    private ColorBookRepository() {
        bookType = 56;
        recommendCategoryId = 60;
        hotCategoryId = 62;
        newCategoryId = 66;
        popularCategoryId = 64;
        allCategoryId = 68;
        favoriteCategoryId = 138;
        seasonCategoryId = 92;
        rankCategoryId = 100;
    }

    @Nullable
    public ColorBookChildGroup getBookInfo(int categoryId) {
        return categoryInfoById.get(categoryId);
    }

    /**
     * Linear scan that returns the first summary with this id. It returns null when none matches
     * or the summaries are not loaded yet.
     */
    public TemplateGroup findGroupSummary(int groupId) {
        for (TemplateGroup item : groupSummaries) {
            if (item.getGroupId() == groupId) {
                return item;
            }
        }
        return null;
    }

    /**
     * Page size is 32, or 1000 for the all category (68 after construction). fetchMaterialPage may
     * widen it further for the first page of the favorite category.
     */
    public void loadMaterialPage(int categoryId, int page, ResultCallback<List<SourceItemEntity>> callback) {
        int limit = 32;
        if (categoryId == allCategoryId) {
            limit = 1000;
        }
        fetchMaterialPage(categoryId, page, limit, callback);
    }

    public StoryDetail getGroupByMaterial(int materialId) {
        return groupByMaterialId.get(materialId);
    }

    public boolean hasSource(String materialId) {
        // Answers by asking the media repository whether this id is a recommend style; this
        // class's caches are not consulted.
        return app.media.ColorBookRepository.getInstance().isRecommendStyle(materialId);
    }

    public void loadRecommendGroups(ResultCallback<ArrayList<StoryDetail>> callback) {
        loadGroupsByCategory(recommendCategoryId, callback);
    }

    public StoryDetail findGroupById(int groupId) {
        for (StoryDetail group : allGroups) {
            if (group.getId() == groupId) {
                return group;
            }
        }
        return null;
    }

    public void loadMaterials(int categoryId, int page, ResultCallback<List<SourceItemEntity>> callback) {
        loadMaterialPage(categoryId, page, callback);
    }

    /**
     * Lazily creates the single instance. The null check repeats inside the lock so that a thread
     * which waited reuses the instance another thread just built.
     */
    public static ColorBookRepository getInstance() {
        if (instance == null) {
            synchronized (ColorBookRepository.class) {
                if (instance == null) {
                    instance = new ColorBookRepository();
                }
            }
        }
        return instance;
    }

    public void loadGroupsById(int categoryId, ResultCallback<ArrayList<StoryDetail>> callback) {
        loadGroupsByCategory(categoryId, callback);
    }

    public void loadNewGroups(ResultCallback<ArrayList<StoryDetail>> callback) {
        loadGroupsByCategory(newCategoryId, callback);
    }

    public void loadGroupSummaries(final ResultCallback<List<TemplateGroup>> callback) {
        // A cached, non-empty list is delivered synchronously on the calling thread. The fetched
        // path instead posts to the main thread.
        if (groupSummaries != null && !groupSummaries.isEmpty()) {
            callback.onResult(groupSummaries);
            return;
        }
        app.media.ColorBookRepository.getInstance().fetchMainGroupsSimple(null, bookType, new GroupListCallback(this, callback));
    }

    public boolean hasCache(String key) {
        // Only checks that a file exists at the JSON path the media repository builds for this
        // key; the file's contents are not read.
        return new java.io.File(app.media.ColorBookRepository.getInstance().buildJsonPath(key)).exists();
    }

    public void loadHotGroups(ResultCallback<ArrayList<StoryDetail>> callback) {
        loadGroupsByCategory(hotCategoryId, callback);
    }

    public void loadPopularGroups(ResultCallback<ArrayList<StoryDetail>> callback) {
        loadGroupsByCategory(popularCategoryId, callback);
    }

    public void loadGroupsByCategory(int categoryId, final ResultCallback<ArrayList<StoryDetail>> callback) {
        // On a cache hit the callback runs synchronously with the stored list. With a null
        // callback nothing happens and no fetch starts.
        if (categoryGroups.containsKey(categoryId)) {
            if (callback != null) {
                callback.onResult(categoryGroups.get(categoryId));
                return;
            }
            return;
        }
        // A cache miss fetches every category of the book, even when the callback is null. The
        // callback then gets this category's list from the refreshed map, or null if the response
        // had no such category.
        loadCategories(new ResultCallback<Map<Integer, ArrayList<StoryDetail>>>() {
            @Override
            public void onResult(Map<Integer, ArrayList<StoryDetail>> result) {
                ResultCallback resultCallback = callback;
                if (resultCallback != null) {
                    resultCallback.onResult(result.get(categoryId));
                }
            }
        });
    }

    public void loadCategories(ResultCallback<Map<Integer, ArrayList<StoryDetail>>> callback) {
        // ColorBookListCallback fills the caches and then calls the callback on the main thread
        // with the whole categoryGroups map.
        app.media.ColorBookRepository.getInstance().fetchExplore(bookType, new ColorBookListCallback(this, callback));
    }

    /**
     * Builds a StoryDetail from one main group in three stages: plain fields and materials first,
     * then optional overrides parsed from extendJson, then a count label. The cover image serves
     * as both the surface plot and the small image.
     */
    public StoryDetail toColorStory(ColorBookMainGroup colorBookMainGroup) {
        StoryDetail storyDetail = new StoryDetail();
        storyDetail.setId(colorBookMainGroup.id);
        storyDetail.setSurfacePlot(colorBookMainGroup.groupMaterialImg);
        storyDetail.setSmallImg(colorBookMainGroup.groupMaterialImg);
        storyDetail.setStoryName(colorBookMainGroup.groupName);
        storyDetail.setCount(colorBookMainGroup.materialNumber);
        storyDetail.setLabel(colorBookMainGroup.groupLabel);
        storyDetail.setSources(app.media.ColorBookRepository.getInstance().toMaterials(colorBookMainGroup.materialInfoDOList, colorBookMainGroup.id));
        String resourceExtJson = colorBookMainGroup.extendJson;
        if (!TextUtils.isEmpty(resourceExtJson)) {
            // If parsing or any lookup throws, the exception is only printed. Fields set before
            // the failure stay set, and the count label below is still computed.
            try {
                Gson gson = new Gson();
                StoryGroup storyGroup = gson.fromJson(resourceExtJson, StoryGroup.class);
                storyDetail.setIntroduction(storyGroup.getIntroduction());
                if (!TextUtils.isEmpty(storyGroup.getIntroductionLanguageKey())) {
                    // A language key that resolves to resource id 0 is ignored, and the plain
                    // introduction stays.
                    int resourceId = FormatUtil.getStringId(AppBaseApp.cur(), storyGroup.getIntroductionLanguageKey());
                    if (resourceId != 0) {
                        storyDetail.setIntroduction(AppBaseApp.cur().getString(resourceId));
                    }
                }
                if (!TextUtils.isEmpty(storyGroup.getGroupNameLanguageKey())) {
                    int resourceId = FormatUtil.getStringId(AppBaseApp.cur(), storyGroup.getGroupNameLanguageKey());
                    if (resourceId != 0) {
                        storyDetail.setStoryName(AppBaseApp.cur().getString(resourceId));
                    }
                }
                if (storyGroup.getFrame() != null) {
                    storyDetail.setFlameName(storyGroup.getFrame().name);
                }
                StoryGroup.Author authorInfo = storyGroup.getAuthor();
                if (authorInfo != null) {
                    storyDetail.setAuthorName(authorInfo.authorName);
                    // An empty resource key uses the raw description. A key that fails to resolve
                    // leaves the author description unset.
                    if (TextUtils.isEmpty(authorInfo.authorDesRId)) {
                        storyDetail.setAuthorDes(authorInfo.authorDes);
                    } else {
                        int resourceId = FormatUtil.getStringId(AppBaseApp.cur(), authorInfo.authorDesRId);
                        if (resourceId != 0) {
                            storyDetail.setAuthorDes(AppBaseApp.cur().getString(resourceId));
                        }
                    }
                    storyDetail.setAuthorSlogan(authorInfo.authorSlogan);
                    // A non-empty headIcon1 switches both icons to bundled assets, so headIcon2 is
                    // appended to the asset path even when it is empty. Otherwise both icons come
                    // from the remote URLs through ImageUrls.resolve.
                    if (!TextUtils.isEmpty(authorInfo.headIcon1)) {
                        storyDetail.setHeadIcon1("file:///android_asset/yishujia/" + authorInfo.headIcon1);
                        storyDetail.setHeadIcon2("file:///android_asset/yishujia/" + authorInfo.headIcon2);
                    } else {
                        storyDetail.setHeadIcon1(ImageUrls.resolve(authorInfo.headUrl1));
                        storyDetail.setHeadIcon2(ImageUrls.resolve(authorInfo.headUrl2));
                    }
                }
                StoryGroup.Juqing juqing = storyGroup.getJuqing();
                if (juqing != null) {
                    // These steps run after the introduction steps above, so story text overrides
                    // them. With no resource key, the raw des replaces the introduction even when
                    // it is empty or null.
                    if (TextUtils.isEmpty(juqing.desRId)) {
                        storyDetail.setIntroduction(juqing.des);
                    } else {
                        int resourceId = FormatUtil.getStringId(AppBaseApp.cur(), juqing.desRId);
                        if (resourceId != 0) {
                            storyDetail.setIntroduction(AppBaseApp.cur().getString(resourceId));
                        }
                    }
                    storyDetail.setJuqingLabel(juqing.label);
                    storyDetail.setStoryPages(juqing.pages);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // the last digit of the group id selects the displayed count text
        String checkingIdStore = String.valueOf(colorBookMainGroup.id).substring(String.valueOf(colorBookMainGroup.id).length() - 1);
        storyDetail.setSubNumInfo(ColorBookRepository.getInstance().formatCount(Integer.valueOf(checkingIdStore)));
        return storyDetail;
    }

    public void fetchMaterialPage(int categoryId, int pageNo, int limit, ResultCallback<List<SourceItemEntity>> callback) {
        boolean isFavorite = (categoryId == favoriteCategoryId);
        int dayNo = MaterialApi.getInstance().computeLaunchDayNo(AppBaseApp.cur());
        // the first favorite page grows by 8 items per launch day, capped at 64
        if (isFavorite) {
            if (pageNo == 1) {
                // Example with the usual 32: day 1 gives 32, day 3 gives min(64, 16 + 32) = 48,
                // and day 5 or later gives 64.
                limit = Math.min(64, (dayNo - 1) * 8 + limit);
            }
        }
        app.media.ColorBookRepository.getInstance().fetchMaterials(bookType, categoryId, pageNo, limit, isFavorite, false, new DataCallback<ArrayList<SourceItemEntity>>() {
            @Override
            public void onResult(ArrayList<SourceItemEntity> result) {
                // A null or empty result is reported as null, so callers see one value for no
                // data. Both outcomes are delivered on the main thread.
                if ((result == null) || result.isEmpty()) {
                    NavHelper.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            ResultCallback resultCallback = callback;
                            if (resultCallback != null) {
                                resultCallback.onResult(null);
                            }
                        }
                    });
                } else {
                    NavHelper.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            ResultCallback resultCallback = callback;
                            if (resultCallback != null) {
                                resultCallback.onResult(result);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The expression before the dot is evaluated left to right from AdManager.getCountBase(), 3
     * and bookCount. It is followed by a random value from FormatUtil.randomInt(1, 9) and "k", so
     * calls with the same count can return different text.
     */
    public String formatCount(int bookCount) {
        return AdManager.getCountBase() + 3 + bookCount + "." + FormatUtil.randomInt(1, 9) + "k";
    }

    /**
     * Unlike fetchMaterialPage, this passes the result through unchanged, so the callback may
     * receive null or an empty list. Delivery is on the main thread, and no page or limit is sent.
     */
    public void loadMaterialsRemote(int categoryId, final ResultCallback<List<SourceItemEntity>> callback) {
        boolean isFavorite = (categoryId == favoriteCategoryId);
        app.media.ColorBookRepository.getInstance().fetchMaterialFuture(bookType, categoryId, isFavorite, new DataCallback<ArrayList<SourceItemEntity>>() {
            @Override
            public void onResult(final ArrayList<SourceItemEntity> result) {
                NavHelper.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        ResultCallback resultCallback = callback;
                        if (resultCallback != null) {
                            resultCallback.onResult(result);
                        }
                    }
                });
            }
        });
    }
}
