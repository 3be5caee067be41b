/*
 * Holds the state of one coloring page: its regions, the groups that number them, the mask and
 * picture bitmaps, and the number marks still to show. initialize stores the page's path, mode and
 * color lists, then runs loadPage in an ExecutorManager task and reports the result to the
 * callback. Most getters load lazily and cache, rebuilding a list when it is null or empty, and
 * the recycle methods free the bitmaps. paintItem keeps the lists in step when a region is
 * painted.
 */
package app.gl.render;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.model.NumberMark;
import com.galvevex.incolor.entity.PaintState;
import com.galvevex.incolor.model.PaintRegion;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import app.beautify.AccountManager;
import app.beautify.EncodedAssetManager;
import app.beautify.PaintProgressCache;
import app.beautify.PaintRules;
import app.zalrador.BitmapFileUtils;
import app.zalrador.ConfigHolder;
import app.zalrador.NavArgs;
import app.zalrador.NavHelper;
import app.listeners.ResultCallback;
import app.media.ExecutorManager;
import app.util2.DensityUtil;

public class CanvasState {
    private List<Integer> areaColors;
    private List<Integer> colorIds;
    private List<Integer> paintedIds;
    private String colorKey;
    /**
     * Set by release. CameraHelper reads it to skip texture uploads.
     */
    public boolean released;
    /**
     * Holds the screen width in pixels, set in initialize and used to scale number mark radii.
     */
    private int dpScale;
    private boolean hintEnabled;
    private int height;
    private List<PaintRegion> items;
    private Bitmap numberBitmap;
    private String mode;
    public String path;
    private List<NumberMark> paintItems;
    private Bitmap scaledBitmap;
    private Bitmap thumbnail;
    public boolean usingFallbackFile;
    private List<PaintRegion> visibleItems;
    private int width;
    /**
     * Holds the largest group size found by loadPage, capped at 200.
     */
    private int maxGroupSize;
    private int totalCount;
    private Bitmap paintBitmap;
    public String pageKey;

    /**
     * Width and height start at 1 and are replaced by the mask size in loadPage.
     */
    public CanvasState(String pageKey) {
        this.width = 1;
        this.height = 1;
        this.maxGroupSize = 0;
        this.totalCount = 0;
        this.released = false;
        this.pageKey = pageKey;
    }

    /**
     * Needs path set first, as initialize does. Returns false when there are no regions or the
     * mask cannot be decoded. totalCount sums all group sizes: for groups of 3, 250 and 40 regions
     * it gets 293, and maxGroupSize becomes 250, then is capped to 200.
     */
    private boolean loadPage() {
        List<PaintRegion> items = getItems();
        this.items = items;
        if (items != null && !this.items.isEmpty()) {
            this.areaColors = getAreaColors();
            this.visibleItems = getVisibleItems();
            if (this.paintBitmap == null) {
                this.paintBitmap = getPaintBitmap();
            }
            if (this.paintBitmap == null) {
                return false;
            }
            this.width = getPaintBitmap().getWidth();
            this.height = getPaintBitmap().getHeight();
            List<List<Integer>> loadGroups = GroupCache.getInstance().loadGroups(this.pageKey, this.path);
            // Passing the loaded groups saves buildPaintItems a second lookup.
            this.paintItems = buildPaintItems(loadGroups);
            for (List<Integer> list : loadGroups) {
                this.totalCount += list.size();
                if (list.size() >= this.maxGroupSize) {
                    this.maxGroupSize = list.size();
                }
            }
            if (this.maxGroupSize >= 200) {
                this.maxGroupSize = 200;
            }
            return true;
        }
        return false;
    }

    public static boolean prepare(CanvasState canvasState) {
        return canvasState.loadPage();
    }

    public void recycleThumbnail() {
        Bitmap bitmap = this.thumbnail;
        if (bitmap != null && !bitmap.isRecycled()) {
            this.thumbnail.recycle();
        }
        this.thumbnail = null;
    }

    /**
     * Marks the page released and frees only the paint bitmap. It returns true whatever the
     * argument is.
     */
    public boolean release(boolean flag) {
        this.released = true;
        recyclePaintBitmap();
        return true;
    }

    /**
     * Loads the bitmap once from the number.png asset through the main activity and reuses it
     * until recycleNumberBitmap.
     */
    public Bitmap getNumberBitmap() {
        if (this.numberBitmap == null) {
            this.numberBitmap = EncodedAssetManager.getInstance().loadBitmap(AppBaseApp.cur().getMainAct(), "number.png");
        }
        return this.numberBitmap;
    }

    /**
     * Builds the marks only when the cached list is empty; otherwise the existing list is returned
     * as is. Each region's groupId becomes the index of the first group containing its identify,
     * and a mark is made for each region not yet painted. Marks listed as next come first in
     * region order, then the rest sorted by radius, largest first. The rest are left out when
     * getSpecialType is 1.
     */
    public List<NumberMark> buildPaintItems(List<List<Integer>> groups) {
        if (this.paintItems == null) {
            this.paintItems = new ArrayList();
        }
        if (this.paintItems.isEmpty()) {
            if (groups == null) {
                groups = GroupCache.getInstance().loadGroups(this.pageKey, this.path);
            }
            ArrayList nextMarks = new ArrayList();
            ArrayList otherMarks = new ArrayList();
            PaintState loadPaintState = PaintProgressCache.getInstance().loadPaintState(AccountManager.getInstance().getUserInfo().userId, this.pageKey);
            ArrayList<Integer> paintedItemIds = loadPaintState.getPaintedItemIds();
            ArrayList<Integer> nextPaintItemIds = loadPaintState.getNextPaintItemIds();
            List<PaintRegion> items = getItems();
            for (int i = 0; i < items.size(); i++) {
                PaintRegion paintItem = items.get(i);
                for (int groupIndex = 0; groupIndex < groups.size(); groupIndex++) {
                    if (groups.get(groupIndex).contains(paintItem.identify)) {
                        paintItem.groupId = groupIndex;
                        break;
                    }
                }
                if (paintedItemIds == null || !paintedItemIds.contains(paintItem.identify)) {
                    NumberMark numberMark = new NumberMark();
                    numberMark.setId(paintItem.identify);
                    numberMark.number = paintItem.getGroupId();
                    // The mark radius divides the region radius by its w and multiplies by dpScale
                    // and 1.5. It is then capped at 30 dp converted to pixels.
                    float scanRadius = (float) (paintItem.radius / paintItem.w * this.dpScale * 1.5);
                    numberMark.r = scanRadius;
                    int maxRadius = DensityUtil.dpToPx(AppBaseApp.cur(), 30.0f);
                    if (scanRadius > maxRadius) {
                        numberMark.r = maxRadius;
                    }
                    // Mark positions are fractions of the region's w and h: x 300 with w 1000
                    // gives 0.3.
                    numberMark.x = paintItem.x / (paintItem.w * 1.0f);
                    numberMark.y = paintItem.y / (paintItem.h * 1.0f);
                    numberMark.w = paintItem.w;
                    if (nextPaintItemIds.contains(numberMark.getId())) {
                        nextMarks.add(numberMark);
                    } else {
                        otherMarks.add(numberMark);
                    }
                }
            }
            // larger radius first
            Collections.sort(otherMarks, new Comparator<NumberMark>() {
                @Override
                public int compare(NumberMark first, NumberMark second) {
                    float radiusDiff = first.r - second.r;
                    if (radiusDiff > 0.0f) {
                        return -1;
                    }
                    return radiusDiff < 0.0f ? 1 : 0;
                }
            });
            this.paintItems.addAll(nextMarks);
            if (getSpecialType() == 0) {
                this.paintItems.addAll(otherMarks);
            }
        }
        return this.paintItems;
    }

    /**
     * Decodes the distance field image on each call; the result is not cached.
     */
    public Bitmap getPreviewBitmap() {
        return BitmapFileUtils.decodeFile(NavArgs.sdfPngPath(this.path));
    }

    /**
     * Decodes once at sample size 1 from the svg2png path and keeps the result until
     * recycleThumbnail.
     */
    public Bitmap getThumbnail() {
        if (this.thumbnail == null) {
            int i = ConfigHolder.launchCount;
            this.thumbnail = BitmapFileUtils.decodeSampled(NavArgs.svg2PngPath(this.path), 1, false);
        }
        return this.thumbnail;
    }

    /**
     * An empty list counts as not loaded, so a page without regions is read from PaintRules again
     * on each call.
     */
    public List<PaintRegion> getItems() {
        List<PaintRegion> list = this.items;
        if (list == null || list.isEmpty()) {
            this.items = PaintRules.getInstance().getItems(this.pageKey, this.path);
        }
        return this.items;
    }

    public void setHintEnabled(boolean enabled) {
        this.hintEnabled = enabled;
    }

    /**
     * True for a portrait mask, which is taller than it is wide.
     */
    public boolean isLargerThanHeight() {
        return this.height > this.width;
    }

    /**
     * Returns the width; getWidth2 returns the height.
     */
    public int getHeight2() {
        return this.width;
    }

    /**
     * The callback receives the result of prepare from inside the submitted task. A null callback
     * just skips the report.
     */
    public void initialize(Context context, String colorKey, String mode, String path, ArrayList<Integer> colorIds, ArrayList<Integer> paintedColorIds, final ResultCallback<Boolean> callback) {
        this.colorKey = colorKey;
        this.mode = mode;
        this.path = path;
        this.colorIds = colorIds;
        this.paintedIds = paintedColorIds;
        // The main activity must be available here, since its screen width sets dpScale.
        this.dpScale = DensityUtil.getScreenWidth((Activity) AppBaseApp.cur().getMainAct());
        ExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean prepare = CanvasState.prepare(CanvasState.this);
                ResultCallback resultCallback = callback;
                if (resultCallback != null) {
                    resultCallback.onResult(Boolean.valueOf(prepare));
                }
            }
        });
    }

    public void recycleNumberBitmap() {
        Bitmap bitmap = this.numberBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            this.numberBitmap.recycle();
        }
        this.numberBitmap = null;
    }

    /**
     * The first launch (launchCount at most 1) decodes at sample size 2, which halves each side.
     * Later launches use full size.
     */
    public Bitmap getScaledBitmap() {
        if (this.scaledBitmap == null) {
            int i = ConfigHolder.launchCount <= 1 ? 2 : 1;
            this.scaledBitmap = BitmapFileUtils.decodeSampled(NavArgs.orgPngPath(this.path), i, false);
        }
        return this.scaledBitmap;
    }

    public void recyclePaintBitmap() {
        Bitmap bitmap = this.paintBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            this.paintBitmap.recycle();
        }
        this.paintBitmap = null;
    }

    public List<PaintRegion> getVisibleItems() {
        List<PaintRegion> list = this.visibleItems;
        if (list == null || list.isEmpty()) {
            this.visibleItems = BitmapFileUtils.selectByIndexes(getItems(), this.colorIds);
        }
        return this.visibleItems;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    /**
     * Records the region's area color once, removes the region from the visible list and drops its
     * number mark, so a painted region stops showing a number.
     */
    public void paintItem(PaintRegion paintItem) {
        if (!getAreaColors().contains(Integer.valueOf(paintItem.getAreaColorARGB()))) {
            getAreaColors().add(Integer.valueOf(paintItem.getAreaColorARGB()));
        }
        boolean remove = getVisibleItems().remove(paintItem);
        if (!remove) {
            // not the same instance: remove the entry with the same identify
            Iterator<PaintRegion> it = getVisibleItems().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                PaintRegion next = it.next();
                if (next.getIdentify() == paintItem.getIdentify()) {
                    getVisibleItems().remove(next);
                    break;
                }
            }
        }
        // Fetching the marks rebuilds them only when the list is empty.
        this.paintItems = buildPaintItems(null);
        if (this.paintItems == null || this.paintItems.isEmpty()) {
            return;
        }
        Iterator<NumberMark> iterator = this.paintItems.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }
            NumberMark mark = iterator.next();
            // Returning right after the removal avoids a ConcurrentModificationException from
            // advancing the iterator.
            if (mark.getId() == paintItem.identify) {
                this.paintItems.remove(mark);
                return;
            }
        }
    }

    /**
     * Returns 1 when mode contains "color", and 0 for a null, empty or other mode.
     */
    public int getModeType() {
        if (!TextUtils.isEmpty(this.mode) && this.mode.contains("color")) {
            return 1;
        }
        return 0;
    }

    /**
     * Reselects the visible regions for colorIds and reorders the marks. Ids in colorIds come
     * first in their current order, then the rest by radius, largest first; the rest are dropped
     * when getSpecialType is 1.
     */
    public void refreshItems(ArrayList<Integer> colorIds) {
        this.visibleItems = BitmapFileUtils.selectByIndexes(getItems(), colorIds);
        this.paintItems = buildPaintItems(null);
        ArrayList colorMarks = new ArrayList();
        ArrayList otherMarks = new ArrayList();
        for (NumberMark numberMark : this.paintItems) {
            if (numberMark != null) {
                if (colorIds != null && colorIds.contains(Integer.valueOf(numberMark.getId()))) {
                    colorMarks.add(numberMark);
                } else {
                    otherMarks.add(numberMark);
                }
            }
        }
        Collections.sort(otherMarks, new Comparator<NumberMark>() {
            @Override
            public int compare(NumberMark first, NumberMark second) {
                float radiusDiff = first.r - second.r;
                if (radiusDiff > 0.0f) {
                    return -1;
                }
                return radiusDiff < 0.0f ? 1 : 0;
            }
        });
        // The list is cleared and refilled in place, so any holder of the same list object sees
        // the new order.
        this.paintItems.clear();
        this.paintItems.addAll(colorMarks);
        if (getSpecialType() == 0) {
            this.paintItems.addAll(otherMarks);
        }
    }

    /**
     * Returns the area colors of the painted color ids, rebuilt from the regions when the list is
     * null or empty.
     */
    public List<Integer> getAreaColors() {
        List<Integer> list = this.areaColors;
        if (list == null || list.isEmpty()) {
            this.areaColors = BitmapFileUtils.colorsFromIndexes(getItems(), this.paintedIds);
        }
        return this.areaColors;
    }

    public int getMaxGroupSize() {
        return this.maxGroupSize;
    }

    /**
     * Hints need both more than two launches and setHintEnabled(true).
     */
    public boolean isHintAllowed() {
        return ConfigHolder.launchCount > 2 && this.hintEnabled;
    }

    public void recycleScaledBitmap() {
        Bitmap bitmap = this.scaledBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            this.scaledBitmap.recycle();
        }
        this.scaledBitmap = null;
    }

    /** Width of the region mask in pixels; 1 until the page is loaded. */
    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * True when the picture ships the distance field of its outlines (sdf.png), which the outline
     * pass draws from; otherwise the outlines are drawn as lines.
     */
    public boolean isSimplePath() {
        return new File(NavArgs.sdfPngPath(this.path)).exists();
    }

    public int getWidth2() {
        return this.height;
    }

    /**
     * Returns 1 when NavHelper reports the color key as a mystery box, else 0. The value decides
     * whether marks other than the next ones are shown.
     */
    public int getSpecialType() {
        return NavHelper.isMysteryBox(this.colorKey) ? 1 : 0;
    }

    /**
     * Prefers the mask file and falls back to the combined mask, setting usingFallbackFile. The
     * bitmap is decoded mutable in ARGB_8888, at sample size 2 on the first launch. A failed
     * decode leaves the field null, so the next call tries again.
     */
    public Bitmap getPaintBitmap() {
        if (this.paintBitmap == null) {
            File file = new File(NavArgs.maskPngPath(this.path));
            if (!file.exists()) {
                this.usingFallbackFile = true;
                file = new File(NavArgs.maskCombinePngPath(this.path));
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            if (ConfigHolder.launchCount <= 1) {
                options.inSampleSize = 2;
            }
            this.paintBitmap = BitmapFileUtils.decodeFileWithOptions(file.getPath(), options);
        }
        return this.paintBitmap;
    }
}
