/*
 * Holds one coloring session for an item. It loads or creates a PaintState through
 * PaintProgressCache, resolves the item's local package path through PaintRules, and builds a
 * CanvasState from both. It then turns painted items into group progress and level completion.
 * downloadZip sets zipPath and paintState, and getGroups, applyPaintItem and canFinish read rules
 * keyed by that path. applyPaintItem and reportPlayTime read paintState directly, so they rely on
 * downloadZip or ensurePaintState having set it. The play timer and completion feed analytics and
 * task-progress events.
 */
package app.coloring;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.animation.DecelerateInterpolator;

import app.beautify.AccountManager;
import app.beautify.EncodedAssetManager;
import app.beautify.ItemManager;
import app.beautify.PaintProgressCache;
import app.beautify.PaintRules;
import app.bridge.AdManager;
import bus.AdRegistry;
import app.model.util.VideoListEvent;
import app.listeners.PairCallback;
import app.listeners.ResultCallback;
import app.util2.Logger2;
import app.media.ExecutorManager;
import app.gl.render.CanvasState;
import app.zalrador.Analytics;
import app.zalrador.CacheStore;
import app.zalrador.ClickGuard;
import app.zalrador.FeatureFlags;
import app.zalrador.ImageUrls;
import app.zalrador.NavArgs;
import app.zalrador.NavHelper;

import com.weltaria.app.base.AppBaseApp;
import com.com.comtask.ComTaskGroup;
import com.com.comtask.TaskStateManager;
import com.galvevex.incolor.model.PaintRegion;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.entity.PaintGroup;
import com.galvevex.incolor.entity.PaintState;
import com.galvevex.incolor.bean.UserAllEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PaintSession {


    private SourceItemEntity   item ;
    private String key ;
    private boolean fromCache ;
    private boolean   isPreview ;
    private String fileName ;
    /**
     * Current progress snapshot. It is filled lazily by ensurePaintState and replaced with the
     * cache's copy after each update in applyPaintItem and getNextPaintItemIdsAt.
     */
    private PaintState paintState ;
    /**
     * Once set by startLoadingAnimation, later calls to it return without starting another
     * animator.
     */
    private boolean animating = false ;
    private ValueAnimator animator ;

    public final boolean showAd ;
    /**
     * Wall-clock start of the current play span; zero means no span is running.
     */
    public       long    startTime ;


    /**
     * Result of getGroups, built on its first call and then returned as is.
     */
    private ArrayList<PaintGroup> groups ;
    /**
     * Local path of the resolved item package. It is the key for PaintRules lookups and the base
     * for the SDF and temp PNG paths.
     */
    private String                zipPath ;
    /**
     * Set true only after the canvas finishes initializing in downloadZip.
     */
    private boolean               loaded = false ;
    /**
     * Lets recordEntry add the item to the in-progress list only once per session.
     */
    private boolean               initialized = false ;

    private String                extra = "" ;


    /**
     * Only stores arguments; zipPath and paintState stay null until downloadZip or
     * ensurePaintState runs.
     */
    public PaintSession(SourceItemEntity item,String key,boolean fromCache ,boolean previewState ,String fileName,boolean showAd){
        this.item = item ;
        this.key = key ;
        this.fromCache = fromCache ;
        this.isPreview  = previewState ;
        this.fileName = fileName ;
        this.showAd = showAd ;
    }


    /**
     * Later calls do nothing because initialized stays true for the life of the session.
     */
    public void   recordEntry(){
        if(!initialized) {
            initialized = true;
            ItemManager.getInstance().addIngPaint(AccountManager.getInstance().getUserInfo().userId, item);
        }
    }

    /**
     * Goes through ensurePaintState, so a first call loads or creates the state before progress is
     * read.
     */
    public double  getProgress(){
        return ensurePaintState().progress ;
    }


    public UserAllEntity  loadLevelProgress(){
        return  ItemManager.getInstance().loadUserData(AccountManager.getInstance().getUserInfo().userId) ;
    }


    /**
     * Stays false after a failed resolve, because downloadZip stores the null path before checking
     * it.
     */
    public boolean  hasZip(){
        return   !TextUtils.isEmpty(zipPath) ;
    }

    /**
     * Checks for the SDF PNG derived from zipPath, which downloadHdline writes, not for the
     * package file.
     */
    public boolean  isZipCached(){
         File  f = new File(NavArgs.sdfPngPath(this.zipPath));
         return  f.exists() ;
    }







    /**
     * Groups are numbered from 1 while groupIndex is zero-based, so index 2 matches the group
     * whose getGroup() is 3. Each matching group loses one unpainted region, floored at 0 so a
     * finished group never goes negative.
     */
    public void  decrementGroupUnpaint(ArrayList<PaintGroup>    list,int  groupIndex ){
        Iterator<PaintGroup>  iterator = list.iterator() ;
        while (iterator.hasNext()){
            PaintGroup group = iterator.next() ;
            if(group.getGroup() == groupIndex + 1 ){
                group.setUnPaintSize(   Math.max(group.getUnPaintSize() - 1 , 0 ) );
            }

        }
    }


    /**
     * Measures the span since startTimer in milliseconds for the duration event and in whole
     * seconds elsewhere, e.g. 61500 ms reports 61. It skips reporting when no span is running or
     * no time passed. It still clears startTime, so the same span cannot be reported twice.
     */
    public void   reportPlayTime(){
        if(startTime > 0  ){
            int  playTime =  (int)(System.currentTimeMillis() - this.startTime) ;
            if(playTime > 0 ){
                AdManager.trackEventDuration(AppBaseApp.cur(), "playtime", "1", playTime);
                Analytics.reportLevelGaming(this.item, playTime/1000);
                // Progress goes out in thousandths, e.g. 0.4235 becomes 423.
                Analytics.reportGameProgress(this.item, (int) (this.paintState.getProgress() * 1000) , playTime/1000);
                Analytics.addGameTime(this.item , playTime/1000);
                // Draw time counts toward tasks only when the country check passes. An event is
                // posted only if the update returns tasks.
                if(FeatureFlags.checkCountryAllowed()) {
                    ArrayList<ComTaskGroup.ComTaskBean> beans = TaskStateManager.getInstance().addProgress(AppBaseApp.cur(), playTime / 1000, "draw_time");
                    if (!beans.isEmpty()) {
                        AdRegistry.getInstance().post(new VideoListEvent(beans));
                    }
                }
            }
        }
        startTime = 0 ;
    }

    public SourceItemEntity getItem() {
        return item;
    }

    /**
     * Advances the cache by one painted item, then reloads the state the cache wrote. Returns -1
     * when the cache reports the level done, after finishLevel records it. Returns 1 when the next
     * group id changed, e.g. from 2 to 3, and 0 when painting stays in the same group.
     */
    public int   applyPaintItem(int  itemId){
        // Captured before advancing, because the reload below replaces paintState.
        int oldGroupId = this.paintState.nextPaintGroupId ;
        List<PaintRegion>       colorItems = PaintRules.getInstance().getItems("" + this.item.getId(), this.zipPath);
        int result = PaintProgressCache.getInstance().advancePaint(colorItems, "" + this.item.getId(), itemId);
        this.paintState = PaintProgressCache.getInstance().loadPaintState(AccountManager.getInstance().getUserInfo().userId, "" + this.item.getId());
        if(result == -1){
            finishLevel();
            return  -1 ;
        }
        if(result != oldGroupId){
            return  1 ;
        }

        return  0 ;
    }

    public String getZipPath() {
        return zipPath;
    }

    /**
     * Static accessors used from the anonymous callbacks in downloadZip; each setter returns the
     * value just stored.
     */
    public static boolean   setLoaded(PaintSession paintSession ,boolean  loaded){
            return  paintSession.loaded = loaded;
    }

    public static PaintState getPaintState(PaintSession  paintSession) {
        return paintSession.paintState;
    }

    public static PaintState  setPaintState(PaintSession paintSession , PaintState state){
         paintSession.paintState  = state ;
         return paintSession.paintState ;
    }

    public static String setZipPath(PaintSession paintSession,String zipPath) {
          paintSession.zipPath = zipPath ;
          return  paintSession.zipPath ;
    }

    public static String getZipPath(PaintSession paintSession) {
          return  paintSession.zipPath ;
    }

    /**
     * Calling this again restarts the span and drops any time not yet reported.
     */
    public void   startTimer(){
        this.startTime = System.currentTimeMillis() ;
    }


    /**
     * Resolves the item's package to a local path, then initializes a CanvasState with the state's
     * next and painted item ids. The callback runs on the main thread with (true, canvas) on
     * success. It gets (false, null) if the path is null or initialization fails. A null callback
     * is skipped.
     */
    public void   downloadZip(  final  Context context  ,
                                final  SourceItemEntity           item,
                                final  String         fileName,
                                final  String         typeName,
                                final   PairCallback<Boolean, CanvasState> callback ){

            // One start time serves both the resolve duration and the total init time logged
            // later.
            final  long  currentTimeMillis = System.currentTimeMillis() ;

        PaintRules.getInstance()
                .resolvePath(AppBaseApp.cur().getMainAct(), "" + item.getId(), item.getMaterialName(), fileName, new ResultCallback<String>() {
            @Override
            public void onResult(String localZip) {
                  // Stored before the null check, so a failed resolve leaves zipPath null.
                  setZipPath(   PaintSession.this , localZip ) ;

                  final int downAndParesZipTime = (int)(System.currentTimeMillis() - currentTimeMillis) ;
                  Logger2.log("ColorIn", "downAndParesZip time:"+downAndParesZipTime);

                  AdManager.trackOldEvent(AppBaseApp.cur(), "YTuseshu", "LevelEnterFalse_"+item.getId());
                  AdManager.trackEventDuration(AppBaseApp.cur(), "YTuseshu", "LevelEnterTime_"+item.getId(), downAndParesZipTime);
                  if(localZip == null){
                      AdManager.trackOldEvent(AppBaseApp.cur(), "YTuseshu", "LevelEnterFalse_"+(item.id));
                      Analytics.reportLoadFail(item  , downAndParesZipTime);
                      NavHelper.runOnMain(new Runnable() {
                          @Override
                          public void run() {
                              if(callback != null ){
                                  callback.onPair(false , null);
                              }
                          }
                      });
                      return;
                  }
                  Analytics.reportUiOpen(item, "coloring_creation", typeName);
                  Analytics.reportLoadOver(item, downAndParesZipTime);

                  final CanvasState canvas = new CanvasState("" + item.getId());
                  // Loads or creates paintState before its id lists are handed to the canvas.
                  PaintSession.setPaintState(PaintSession.this, PaintSession.this.ensurePaintState());
                  canvas.initialize(AppBaseApp.cur().getMainAct(), item.getLabel(), item.getProperty(), localZip,
                          PaintSession.getPaintState(PaintSession.this).getNextPaintItemIds(),
                          PaintSession.getPaintState(PaintSession.this).getPaintedItemIds(),
                          new ResultCallback<Boolean>() {
                              @Override
                              public void onResult(Boolean res) {
                                  Logger2.log("ColorIn", "init initTime:" + (int) (System.currentTimeMillis() - currentTimeMillis));
                                  if (res) {
                                      // The session is marked loaded before the success result is
                                      // posted.
                                      PaintSession.setLoaded(PaintSession.this,   true);
                                      NavHelper.runOnMain(new Runnable() {
                                          @Override
                                          public void run() {
                                              if(callback != null ){
                                                  callback.onPair(true , canvas) ;
                                              }
                                          }
                                      });
                                  } else {
                                      NavHelper.runOnMain(new Runnable() {
                                          @Override
                                          public void run() {
                                              if(callback != null ){
                                                  callback.onPair(false , null) ;
                                              }
                                          }
                                      });
                                  }
                              }
                          });
              }
            });

    }



    /**
     * group is one-based as in PaintGroup, so it is shifted to the cache's zero-based index. The
     * state the cache returns replaces paintState.
     */
    public ArrayList<Integer> getNextPaintItemIdsAt(int group ) {
        PaintProgressCache cache = PaintProgressCache.getInstance();
        this.paintState =  cache.setNextPaintGroup(""+item.id,group - 1);

        return  paintState.nextPaintItemIds;
    }

    /**
     * True only when the item has more regions than flags[0] and the painted count equals the
     * truncated product of region count and flags[1]. For example, 200 regions with 0.9 give true
     * only at exactly 180 painted. Returns false while the region list or painted ids are null.
     */
    public boolean   canFinish() {
        float[]   flags = FeatureFlags.getColorRewardGuide() ;
        List<PaintRegion> colorItems = PaintRules.getInstance().getItems("" + item.getId(), zipPath);
        ArrayList<Integer> paintedIds = ensurePaintState().paintedItemIds;
        return  colorItems != null && paintedIds !=  null &&
                (colorItems.size() >  flags[0] && (int)(colorItems.size() * flags[1]) == paintedIds.size()) ;
    }


    /**
     * Builds one PaintGroup per rule group not yet finished, numbered from 1. Each holds the color
     * of its first region found in the item list, its region count and how many of those regions
     * are unpainted. Later calls return the cached list even if progress changed.
     */
    public ArrayList<PaintGroup> getGroups(){
        if(this.groups == null ) {
            this.groups = new ArrayList() ;
            PaintState state = ensurePaintState() ;
            ArrayList<Integer>    finishedGroups = state.paintedGroupIds ;
            ArrayList<Integer>    allGroups      = state.unPaintGroupIds ;
            ArrayList<Integer>    paintedIds     = state.paintedItemIds ;
            int                   groupId        = state.nextPaintGroupId;
            // Missing lists in the state count as empty, so the sizes and contains checks below
            // still work.
            if(finishedGroups == null ){
                finishedGroups = new ArrayList<>() ;
            }
            if(paintedIds == null ){
                paintedIds = new ArrayList<>() ;
            }
            if(allGroups == null ){
                allGroups = new ArrayList<>() ;
            }
            // The total group count is finished plus unfinished group ids.
            ClickGuard.setCurrentGroupSize(  AppBaseApp.cur().getMainAct(), finishedGroups.size() + allGroups.size() ) ;

            CacheStore.setLong(    "SOURCE_PROP_GIFT_FILE_" + state.getPaintId() , 3L );

            List<List<Integer>>  groups = PaintRules.getInstance().getGroups("" + item.getId(), this.zipPath);
            List<PaintRegion>      colorItems = PaintRules.getInstance().getItems("" + item.getId(), this.zipPath);

            for(int  i = 0 ; i < groups.size() ; i ++){
                List<Integer> groupIds = groups.get(i);
                // finishedGroups holds zero-based indexes, matching i.
                if(!finishedGroups.contains(i)) {
                    PaintGroup healthGroup = new PaintGroup();
                    int pixels = groupIds.size();

                    Integer originColor = null ;
                    int     unPaint = pixels;
                    for (int j = 0; j < groupIds.size(); j++) {
                        // Only the first region id that matches an item sets the color; if none
                        // matches, originColor stays null.
                        if(originColor == null ) {
                            Iterator<PaintRegion> it = colorItems.iterator();
                              //color value
                            while (it.hasNext()) {
                                PaintRegion nextItem = it.next();
                                if (nextItem.identify == groupIds.get(j)) {
                                    int[]    nextColorValue = nextItem.originColor ;
                                    // Stored channels are in r, g, b, a order and are reordered
                                    // for Color.argb.
                                    originColor = Color.argb(nextColorValue[3], nextColorValue[0], nextColorValue[1], nextColorValue[2]);
                                    break;
                                }
                            }
                        }
                           //unPaint value
                        if (paintedIds.contains(groupIds.get(j))) {
                                // unPaint starts at the region count and drops once per painted
                                // id, e.g. 12 regions with 5 painted leave 7.
                                unPaint--;
                        }
                    }
                    healthGroup.setOriginColor(originColor);
                    healthGroup.setGroup(i + 1);
                    healthGroup.setTotalSize(pixels);
                    healthGroup.setUnPaintSize(unPaint);
                    // Selection compares the zero-based index with nextPaintGroupId.
                    if(i == groupId ){
                        healthGroup.setSelected(true);
                    }

                    this.groups.add(healthGroup);
                }
            }

        }

      return  this.groups ;
    }

    public void  setPaintStateValue(PaintState state){
        this.paintState = state ;
    }

    /**
     * Moves the item from the user's in-progress list to the done list and reports completion.
     * When the country check passes, it counts one drawing toward tasks. If no tasks come back, it
     * posts the first pending draw task instead.
     */
    public void   finishLevel(){
        ItemManager.getInstance().removeIngPaint(AccountManager.getInstance().getUserInfo().userId, item);
        ItemManager.getInstance().addDonePaint(AccountManager.getInstance().getUserInfo().userId, item);
        AdManager.trackViewClick("coloring_creation", "coloring_creation_finish_leave");
        Analytics.reportComplete(this.item);

        if(FeatureFlags.checkCountryAllowed()) {
            ArrayList<ComTaskGroup.ComTaskBean> beans = TaskStateManager.getInstance().addProgress(AppBaseApp.cur(), 1, "draw_num");
            if (!beans.isEmpty()) {
                AdRegistry.getInstance().post(new VideoListEvent(beans));
            } else {
                ComTaskGroup.ComTaskBean task = TaskStateManager.getInstance().findFirstPendingTask("draw_num");
                AdRegistry.getInstance().post(new VideoListEvent(task));
            }
        }
    }

    /**
     * Downloads the HD line image to a temp PNG beside zipPath, then encodes it on an executor
     * thread into the SDF path that isZipCached checks. The callback gets that path on success. It
     * gets null when there is no URL, the download result is empty, or encoding throws. The
     * success and encode-failure results arrive on the executor thread.
     */
    public void  downloadHdline(final ResultCallback<String>  callback ){
        if(TextUtils.isEmpty(this.getItem().getHdlineUrl())){
            if(callback != null ){
                callback.onResult(null);
            }
            return;
        }
        // Both file paths derive from zipPath, so this needs downloadZip to have stored it.
        final  String tempFile = NavArgs.tempPngPath(this.zipPath) ;
             ImageUrls.downloadResource(AppBaseApp.cur().getMainAct(),
                     "hdlineSDF",this.getItem().getHdlineUrl(),tempFile,
                     new ResultCallback<String>() {
                         @Override
                         public void onResult(final String result) {
                             if(!TextUtils.isEmpty(result)){
                                 ExecutorManager.getInstance().execute(new Runnable() {
                                     @Override
                                     public void run() {
                                          String      sdfFile = NavArgs.sdfPngPath(getZipPath(PaintSession.this)) ;
                                          try {
                                              EncodedAssetManager.getInstance().encryptFileTo(result, sdfFile);
                                              if(callback != null ){
                                                  callback.onResult(sdfFile);
                                              }
                                          }catch (Exception e){
                                              e.printStackTrace();
                                              if(callback != null ){
                                                  callback.onResult(null);
                                              }
                                          }

                                     }
                                 });
                             }else{
                                 if(callback != null ){
                                     callback.onResult(null);
                                 }
                             }
                         }
                     });
    }


    /**
     * Sends eased values from 1 to 100 to the callback on each frame over 2 seconds, slowing
     * toward the end.
     */
    public void   startLoadingAnimation(final ResultCallback<Integer>  callback){
         if(this.animating){
             return ;
         }
        this.animating = true ;
        this.animator = ValueAnimator.ofInt(1, 100);
        this.animator.setDuration(2000);
        this.animator.setInterpolator(new DecelerateInterpolator());
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate( ValueAnimator animation) {
                   int  value = (Integer) animation.getAnimatedValue() ;
                   if(callback != null ){
                       callback.onResult(value);
                   }
            }
        });
        this.animator.start();
    }


    /**
     * On first use, loads the user's saved state for this item, or creates a new one if none
     * exists. After that the field is returned without going back to the cache.
     */
    public  PaintState   ensurePaintState(){
        if(this.paintState == null ){
            paintState = PaintProgressCache.getInstance().loadPaintState(AccountManager.getInstance().getUserInfo().userId, "" + this.item.getId());
             if(this.paintState == null ){
                 paintState =  PaintProgressCache.getInstance().initPaintState("" + this.item.getId());
             }

        }
        return   paintState ;
    }

}
