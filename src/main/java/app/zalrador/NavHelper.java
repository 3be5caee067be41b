/*
 * Static helpers that the colouring screens call to move between navigation destinations, unlock
 * pictures, load images, save or share finished artwork, and read or write small settings. Most
 * navigation methods pack a SourceItemEntity or StoryDetail and caller strings into a Bundle. They
 * find a NavController either from a given View or from the main activity's nav_host_fragment,
 * print any exception, and return false where they return a boolean. Unlock flows go through
 * VideoRewardManager or UnlockDialog and report back through ResultCallback, and handleItemClick
 * picks between viewing, diamond unlock, task or ad unlock and plain navigation from the saved
 * paint progress. Settings live under fixed string keys in Prefs, CacheStore or PrefsHelper, so a
 * reader and its writer must use the same key and store.
 */
package app.zalrador;

import com.galvevex.incolor.manager.ImageLoader;

import app.device.Logger2;
import app.device.DialogHelper;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.beautify.AccountManager;
import app.beautify.BeautifyRepository;
import app.beautify.ChenjiuTaskManager;
import app.beautify.ColorBookRepository;
import app.beautify.DecalStore;
import app.beautify.DiamondStore;
import app.beautify.WatermarkPrefs;
import app.beautify.EncodedAssetManager;
import app.beautify.FlameManager;
import app.beautify.PaintProgressCache;
import app.beautify.StoryManager;
import app.beautify.VideoRewardManager;
import app.beautify.WatermarkHelper;

import app.dialog.DiamondUnlockDialog;
import app.dialog.TaskCompleteDialog;
import app.dialog.TaskCompleteDialog2;
import app.dialog.TaskCompleteDialog3;
import app.dialog.UnlockDialog;

import app.media.ExecutorManager;
import app.daltalor.CrashReportHelper;

import callback.ChoiceCallback;
import app.listeners.ResultCallback;
import app.bridge.AdManager;
import app.bridge.DataCallback;
import app.util2.DensityUtil;
import app.util2.PrefsHelper;
import bus.AdRegistry;
import permission.PermissionUtils;
import com.galvevex.incolor.event.EmptyEvent;
import com.galvevex.incolor.event.JumpEvent;
import com.galvevex.incolor.util.ImageConfig;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.com.comtask.ComTaskGroup;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltaria.app.base.AppBaseApp;
import com.safedk.android.utils.Logger;
import com.galvevex.incolor.R;
import com.galvevex.incolor.bean.TemplateGroup;
import com.galvevex.incolor.bean.UserAllEntity;
import com.galvevex.incolor.entity.PaintState;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.entity.UserInfo;
import com.galvevex.incolor.model.decal.MyDecal;
import com.galvevex.incolor.bean.beautify.WallpaperItem;
import com.galvevex.incolor.aebn.task.TaskCategory;
import com.galvevex.incolor.aebn.task.TaskGroupProgress;
import com.galvevex.incolor.aebn.task.TaskStatus;
import com.galvevex.incolor.content.story.StoryProgress;
import com.galvevex.incolor.content.story.StoryDetail;
import com.galvevex.incolor.eivw.DecalView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 导航、解锁、分享、保存及本地设置相关的静态方法。
 */
public class NavHelper {

     
    /**
     * Read back by isChristmasItem under the same key; that reader defaults to true while nothing
     * has been stored.
     */
    public static void setBeepChristmas(boolean ing) {
        Prefs.put("SP_KEY_BEEP_CHRISTAMS" , ing);
    }

     
    /**
     * The anonymous TypeToken subclass keeps the generic element type, so Gson builds TaskStatus
     * objects rather than maps; Gson returns null for empty text, and malformed JSON throws out of
     * this method because nothing here catches it.
     */
    public static ArrayList<TaskStatus> parseTaskStatusList(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ArrayList<TaskStatus>>(){}.getType());
    }

     
    /**
     * Writes an empty string rather than removing the key, so getLastPaintId then returns empty
     * and hasLastPaintId reports false.
     */
    public static void clearLastPaintId() {
        Prefs.put("SP_KEY_LAST_PAINT_ID", "");
    }

     
    /**
     * Plays a rewarded video from the main activity with placement tag unlock_frame; for a null
     * item the id argument falls back to the string 1. The callback receives the integer code from
     * VideoRewardManager, where unlockWithAds treats 1 as success and 2 as failure.
     */
    public static void unlockByFrame(SourceItemEntity entityItem,ResultCallback<Integer> unlockResult) {
        VideoRewardManager.getInstance().playVideo(entityItem, (Activity) AppBaseApp.cur().getMainAct(), "unlock_frame", "1", entityItem==null?"1":String.valueOf(entityItem.getId()), unlockResult);
    }

     
    /**
     * Same rewarded-video flow as unlockByFrame, tagged remove_watermark.
     */
    public static void unlockByWatermark(SourceItemEntity entityItem, ResultCallback<Integer> unlockResult) {
        VideoRewardManager.getInstance().playVideo(entityItem, (Activity) AppBaseApp.cur().getMainAct(), "remove_watermark", "1", entityItem==null?"1":String.valueOf(entityItem.getId()), unlockResult);
    }
    /**
     * Hands a caught exception to CrashReportHelper so it is reported without being rethrown.
     */
    public static void logException(Exception e) {
        CrashReportHelper.broadcastCaughtException(e);
    }

     
    /**
     * Same rewarded-video flow as unlockByFrame, tagged newSign_unlock.
     */
    public static void unlockBySign(SourceItemEntity entityItem,ResultCallback<Integer> unlockResult) {
        VideoRewardManager.getInstance().playVideo(entityItem, (Activity) AppBaseApp.cur().getMainAct(), "newSign_unlock", "1", entityItem==null?"1":String.valueOf(entityItem.getId()), unlockResult);
    }

     
    /**
     * Resolves the zip resource directory for str and returns the data path inside it; encodeText
     * and wrapText instead return the image path of that same directory.
     */
    public static String decodeText(String
            str) {
        return NavArgs.getDataPath(NavArgs.getZipResDir(str));
    }

     
    /**
     * The listener looks up the NavController from the view each time it fires, so the view must
     * sit inside a navigation host by then; any failure is printed and the click does nothing.
     */
    public static void bindSettingNavigation(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Navigation.findNavController(view).navigate(R.id.action_global_toSetting, null);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

     
    /**
     * Read back by getBeepStateSound, which defaults to true when nothing is stored.
     */
    public static void setBeepSoundState(boolean open) {
        Prefs.put("SP_KEY_BEEP_STATE_SOUND" , open);
    }

     
    /**
     * Navigates through the main activity's nav_host_fragment to the global step-complete flame
     * destination, passing the item under sourceItemEntity and the caller under lastName rather
     * than lastUIName. Returns false when the lookup or navigate call throws, for example when the
     * action is not reachable from the current destination.
     */
    public static boolean navigateToStepComplete(SourceItemEntity item, String from) {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("sourceItemEntity", item);
            bundle.putString("lastName", from);

            Activity activity = (Activity) AppBaseApp.cur().getMainAct();
            NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);

            navController.navigate(R.id.action_global_toStepCompleteFlame , bundle);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

     
    public static void navigateToChenjiu(String name, TaskCategory category) {
        // The category is stored before navigating, so the destination can read it from
        // ChenjiuTaskManager rather than from arguments; it stays set even when navigation then
        // fails.
        ChenjiuTaskManager.getInstance().setCurrentTask(category);
        try {
            Activity activity = (Activity) AppBaseApp.cur().getMainAct();
            NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
            navController.navigate(R.id.action_global_toChenjiuFrag , null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

     
    /**
     * handleItemClick calls this when the diamond balance is below a picture's price; errors are
     * only printed.
     */
    public static void navigateToDiamondStore() {
        try {
            Activity activity = (Activity) AppBaseApp.cur().getMainAct();
            NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
            navController.navigate(R.id.action_global_toDiamondStoreFragment , null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

     
    /**
     * Unlike most routes here, the controller comes from the given view and the bundle carries
     * uuid under zipResParentPath; handleItemClick passes encodeTextKey of the item id there.
     * Returns true only when navigate does not throw.
     */
    public static boolean navigateWithItemView(View currentView ,SourceItemEntity item,String uuid,int action){
        Bundle bundle = new Bundle();
        bundle.putSerializable("sourceItemEntity", item);
        bundle.putString("zipResParentPath", uuid);
        try {
            Navigation.findNavController(currentView).navigate(action, bundle);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


     
    /**
     * Runs on ExecutorManager, and the callback is invoked from inside that Runnable, so it
     * arrives on the executor's thread rather than the UI thread. On success the callback gets the
     * extraction directory; on any exception from reading, decoding or unzipping it gets null.
     */
    public static void processZipAsync(final String zipPath, final String fileName,
                                       final ResultCallback<String> resultCallback){
        ExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Evaluated before the try block, so only failures after this point lead to
                // onResult(null).
                String destinationDir = NavArgs.ensureZipDir(fileName); 
                try {
                    byte[] base642Byte = FileUtil.readBytes(zipPath);
                    // 加密过的压缩包先解码回写，再解压
                    if (EncodedAssetManager.getInstance().isUnknownImageHeader(base642Byte)) {
                        byte[] zipTemp = EncodedAssetManager.getInstance().decryptWithKey1(base642Byte);
                        // The decoded bytes overwrite the file at zipPath, so a later call on the
                        // same path finds an ordinary header and skips decoding.
                        FileUtil.writeBytes(zipTemp, zipPath);
                    }
                    File zipFile = new File(zipPath);
                    // If unzipping throws here, the file at zipPath has already been rewritten in
                    // decoded form.
                    FileUtil.unzipToDir(zipFile, destinationDir);
                    if (resultCallback != null) {
                        resultCallback.onResult(destinationDir);
                    }
                }catch (Exception e){
                     
                    e.printStackTrace();
                    if (resultCallback != null) {
                        resultCallback.onResult(null);
                    }
                }
            }
        });
    }

     
    /**
     * Delegates to AdManager.promptReview with the main activity.
     */
    public static void showRateDialog() {
        AdManager.promptReview((Activity) AppBaseApp.cur().getMainAct());
    }

     
    /**
     * On API 29 and above no runtime check is made; below it the WRITE_EXTERNAL_STORAGE grant
     * decides. With permission the file is copied into DCIM and the result toast is posted to the
     * UI thread through runOnMain. Without it a toast is shown and the permission is requested
     * with code 957, and the save is not repeated here.
     */
    public static void saveVideoToGallery(String videoPath,final SourceItemEntity entityItem) {
        Context context = AppBaseApp.cur().getMainAct();
        // 小于Android10的要检查权限,大于Android10的不用检查权限
        boolean hasPermission = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q ? true :
                PermissionUtils.hasPermission(UserApp.curApp().getMainAct(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermission) { // 有权限
            final Context toastContext = context;
            // copyToDcim reports 1 for success; any other code is handled as a failure.
            device.DcimCopier.getInstance().copyToDcim(context, videoPath, new device.DcimCopier.CopyFileCallback() {
                @Override
                public void onCopyFileResult(final int nResult) {
                    // runOnMain drops the toast when the main activity is null or finishing at the
                    // time the copy finishes.
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
            if (nResult == 1){
                ClickGuard.showToast(AppBaseApp.cur().getMainAct(), R.string.tuse_text_25);

                Analytics.logEvent(entityItem,"save_video_success");// 上报视频保存成功
            }else{
                // toastContext is the main activity captured when the save started, while the
                // success branch reads the current main activity again.
                ClickGuard.showToast(toastContext, R.string.tuse_text_26);
            }
                        }
                    });
                }
            });
        } else { // 无权限
            // 申请权限
            context = AppBaseApp.cur().getMainAct();
            DialogHelper.getInstance().showToast(context.getResources().getString(R.string.tuse_text_56));
            // Uses the same request code 957 as saveImageToGallery.
            PermissionUtils.requestPermissions((Activity) context, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 957);
        }
    }

     
    /**
     * Main-activity counterpart of navigateWithViewBundle with the same four arguments under
     * sourceItemEntity, lastUIName, isRedraw and isVideoAdLock. handleItemClick reaches it with
     * videoLock false for pictures that need no unlock step.
     */
    public static boolean navigateWithBundle(SourceItemEntity item,String from,boolean re,boolean videoLock,int action){
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("sourceItemEntity", item);
            bundle.putString("lastUIName", from); 
            bundle.putBoolean("isRedraw", re);
            bundle.putBoolean("isVideoAdLock", videoLock);
            NavController navController = Navigation.findNavController((Activity) AppBaseApp.cur().getMainAct(), R.id.nav_host_fragment);

            navController.navigate(action, bundle);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

     
    /**
     * The story goes under the key Etiyrotsm and the caller under lastUIName, the same keys both
     * navigateToStory overloads use.
     */
    public static void navigateWithStory(StoryDetail storyDetail,String from,View currentView,int action){
        Bundle bundle = new Bundle();
        bundle.putSerializable("Etiyrotsm", storyDetail);
        bundle.putString("lastUIName", from);
        try {
            NavController navController = Navigation.findNavController(currentView);
            navController.navigate(action, bundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

     
    /**
     * Defaults to 0 before the first incrementColorInTimes; the Object from Prefs is unboxed, so a
     * non-integer stored under this key would throw ClassCastException.
     */
    public static int getColorInTimes() {
        return (int) Prefs.get("SP_KEY_COLOR_IN_TIMES", 0);
    }

     
    /**
     * Resolves path through getLocalPath and loads it with no target size, without the
     * bundled-asset and wallpaper handling of loadImageInto.
     */
    public static void loadImageView(ImageView imageView,String path){
        ImageLoader.load(imageView, getLocalPath(path));
    }

     
    /**
     * Same bundle as navigateWithBundle, but the controller is found from currentView, which must
     * be attached inside the nav host's view tree.
     */
    public static boolean navigateWithViewBundle(SourceItemEntity item, String from, boolean re, boolean videoLock , View currentView , int action){
        Bundle bundle = new Bundle();
        bundle.putSerializable("sourceItemEntity", item);
        bundle.putString("lastUIName", from);
        bundle.putBoolean("isRedraw", re);
        bundle.putBoolean("isVideoAdLock", videoLock);
        try {
            NavController navController = Navigation.findNavController(currentView);
            navController.navigate(action, bundle);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens a festival group's "continue" page before its picture is coloured: the festival, the
     * picture, and the group's name and text, as FestivalContinueFragment reads them.
     */
    public static boolean navigateToContinue(java.io.Serializable festival, SourceItemEntity item, String from, String groupName, String groupContent, View currentView, int action){
        Bundle bundle = new Bundle();
        bundle.putSerializable("Festival", festival);
        bundle.putSerializable("sourceItemEntity", item);
        bundle.putString("lastUIName", from);
        bundle.putString("groupName", groupName);
        bundle.putString("groupContent", groupContent);
        try {
            // Returns false when the view has no NavController or the action is not valid from the
            // current destination.
            Navigation.findNavController(currentView).navigate(action, bundle);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

     
    /**
     * The corner radius is 8dp converted to pixels for the current density, for example about 16
     * pixels at density 2.0. item must not be null, since its small image is read before
     * loadImageInto's null check.
     */
    public static void loadThumbnail(SourceItemEntity item,ImageView imageView){
        int r = DensityUtil.dpToPx(AppBaseApp.cur(), 8.0F);
        loadImageInto(item, item.getSmallImg(), imageView, new com.bumptech.glide.load.resource.bitmap.RoundedCorners(r));
    }

     
    /**
     * Single point through which every image path here is resolved by ImageUrls before loading.
     */
    public static String getLocalPath(String path) {
        return ImageUrls.resolvePath(path);
    }

     
    /**
     * TypeToken keeps the List of TemplateGroup element type for Gson; empty text gives null.
     */
    public static List<TemplateGroup> parseMaterialGroupList(String json){
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<TemplateGroup>>(){}.getType());
    }

     
    /**
     * Same rewarded-video flow as unlockByFrame, tagged unlock_mosaic.
     */
    public static void unlockByMosaic(SourceItemEntity entityItem, ResultCallback<Integer> unlockResult) {
        VideoRewardManager.getInstance().playVideo(entityItem, (Activity) AppBaseApp.cur().getMainAct(), "unlock_mosaic", "1", entityItem==null?"1":String.valueOf(entityItem.getId()), unlockResult);
    }

     
    /**
     * Reads the saved PaintState for the current user and picture id, returning 0 when nothing is
     * saved; handleItemClick treats 1 or more as finished. Requires AccountManager to hold user
     * info, because userId is read from it directly.
     */
    public static double getProgress(String id) {
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        PaintState itemProgress = PaintProgressCache.getInstance().loadPaintState(userInfo.userId, id);
        double progress = 0;
        if (itemProgress != null){
            progress = itemProgress.progress;
        }
        return progress;
    }

     
    /**
     * Defaults to true, so sound stays on until setBeepSoundState(false) is stored.
     */
    public static boolean getBeepStateSound() {
        return (boolean) Prefs.get("SP_KEY_BEEP_STATE_SOUND" ,true);
    }

     
    /**
     * Callback target of the task unlock in handleItemClick: on success it posts a JumpEvent
     * through AdRegistry, carrying the item, caller name, redraw flag and action, instead of
     * navigating directly. On failure nothing is posted. result is unboxed, so it must not be
     * null.
     */
    private static void recordDrawResult(SourceItemEntity entityItem, String lastUIName, boolean isDrawRe, int action, Boolean result) {
        if(result){
            AdRegistry.getInstance().post(new JumpEvent(System.currentTimeMillis(),
                    entityItem,lastUIName,isDrawRe,true ,
                    action));
        }
    }

     
    /**
     * Parses a single UserAllEntity object; toJson2 produces the matching text.
     */
    public static UserAllEntity parseUserAllEntity(String json){
        return new Gson().fromJson(json, UserAllEntity.class);
    }

    /**
     * Parses one TemplateGroup object, unlike parseMaterialGroupList, which expects a JSON array.
     */
    public static TemplateGroup parseGroupSummary(String json){
        Gson gson = new Gson();
        return gson.fromJson(json, TemplateGroup.class);
    }

     
    /**
     * Plain string prefix with no separator handling, for example abc.zip gives
     * local_google/zips/abc.zip.
     */
    public static String buildLocalGooglePath(String localPath){
        return "local_google/zips/" + localPath;
    }

     
    /**
     * Joins id and material name with a comma, for example id 42 and name cat give 42,cat. Puts
     * that text on the clipboard with a null label, then shows the same text as a toast.
     */
    public static void copyItemInfo(Context context, SourceItemEntity item) {
        String content =  item.getId() + "," + item.getMaterialName();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, content));

        DialogHelper.getInstance().showToast(content);
    }

     
    /**
     * The constant is compared first, so a null property gives false instead of throwing; item
     * itself must not be null.
     */
    public static boolean isGameItem(SourceItemEntity item) {
        if ("game".equals(item.getProperty())){
            return true;
        }
        return false;
    }

     
    /**
     * Plays a rewarded video under the caller's tag. Code 1 starts the Yspscj task, marks the id
     * unlocked and reports true; code 2 goes to showUnlockFailed; any other code produces no
     * callback. Unlike the unlockBy helpers, entityItem must not be null because its id is read
     * directly.
     */
    public static void unlockWithAds(SourceItemEntity entityItem,String from,ResultCallback<Boolean> unlockResult) {
        VideoRewardManager.getInstance().playVideo(entityItem, (Activity) AppBaseApp.cur().getMainAct(), from, "1", String.valueOf(entityItem.getId()), new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer where) {
                if (where == 1){
                    ChenjiuTaskManager.getInstance().startYspscjTask();
                    // Recorded before the caller's callback runs, so anything the caller does in
                    // response already sees this id as unlocked.
                    VideoRewardManager.getInstance().markUnlocked(String.valueOf(entityItem.id)); 
                    if (unlockResult != null){
                        unlockResult.onResult(true);
                    }
                }else if (where == 2){
                    showUnlockFailed(entityItem, unlockResult);
                }
            }
        });
    }

     
    /**
     * Resolves and trims path, and returns early when it is empty. With an item, wallpaper
     * pictures request 485x780 and others 485x485; without an item no size is passed.
     */
    public static void loadImageInto(SourceItemEntity item,
                                     String path, ImageView view,
                                     BitmapTransformation transform) {
        path = getLocalPath(path);
        if(TextUtils.isEmpty(path)) return;
        path = path.trim();
        if (item != null) {
            String fileName = item.materialName + ".jpg";
            // 内置的素材图直接从本地加载
            if (ImageConfig.covers.contains("," + fileName + ",")) {
                path = NavArgs.getAssetImagePath(fileName);
                if (NavHelper.isWallpaperItem(item)) {
                    ImageLoader.loadLocal(view, path, 485, 780, transform);
                } else {
                    ImageLoader.loadLocal(view, path, 485, 485, transform);
                }
            } else {
                if (NavHelper.isWallpaperItem(item)) {
                    ImageLoader.load(view, path, 485, 780, transform);
                } else {
                    ImageLoader.load(view, path, 485, 485, transform);
                }
            }
        } else {
            ImageLoader.load(view, path, null, null, transform);
        }
    }

     
    /**
     * Decides what tapping a picture does from its saved progress and returns true when the tap
     * was handled, including when only a dialog or the store was shown. Finished pictures with
     * painted ids go to the step flow or the viewer. Unstarted pictures are checked for a diamond
     * price or an ad lock. Everything else navigates with action through navigateWithBundle.
     */
    public static boolean handleItemClick(View view, SourceItemEntity item, String currentUI,String from,boolean re,int action,int viewAction){
        Analytics.logEvent(item, "sourceClick");
        // 保存作品相关
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        PaintState itemProgress = PaintProgressCache.getInstance().loadPaintState(userInfo.userId, item.id+"");
        // getProgress reads the same PaintState again, so progress is 0 whenever itemProgress is
        // null.
        double progress = NavHelper.getProgress(item.getId()+"");
        if (progress >= 1 && itemProgress != null && itemProgress.getPaintedItemIds() != null){
            // 这里是查看已画的
            // 查看是否画了三阶段
            int lastStep = 1;
            // With no saved state the step stays 1. For example, stepDiy 2 with the step-DIY flag
            // on opens navigateToStepStart with color_in, while stepDiy 3 or the flag off opens
            // the viewer.
            PaintState curProgress = PaintProgressCache.getInstance().loadPaintState(userInfo.userId, item.id+"");
            if (curProgress != null){
                lastStep = curProgress.stepDiy;
            }
            if (lastStep < 3 && FeatureFlags.isStepDiyEnabled()){
                // 打开流程3
                return NavHelper.navigateToStepStart(item,"color_in");
            }else{
                // The viewer receives the zip resource directory derived from the id through
                // encodeTextKey, as zipResParentPath.
                return NavHelper.navigateWithItemView(view, item, encodeTextKey(item.getId() + ""), viewAction);
            }
        }else{
            // Only pictures with no progress are gated; a partly painted one, say 0.4, skips every
            // unlock check and goes straight to navigateWithBundle.
            if (progress <= 0){
                if (item.getUnlockDiamond() > 0 && FeatureFlags.isDiamondUnlockEnabled()){
                    // 如果在故事里
                    StoryDetail story = ColorBookRepository.getInstance().getGroupByMaterial(item.getId());
                    // A picture inside a story counts as unlocked only when the story's progress
                    // lists its id; one outside any story uses DiamondStore's own unlocked set.
                    boolean inStory = false;
                    if (story != null){
                        StoryProgress storyProgress = StoryManager.getInstance().getOrCreateStory(story.getId());
                        // A story without progress ends the tap here with false, and nothing is
                        // shown.
                        if (storyProgress == null){
                            return false;
                        }
                        if (storyProgress.getUnlockedSourceIds().contains(item.getId())){
                            inStory = true;
                        }
                    }else{
                        inStory = DiamondStore.getInstance().isItemUnlocked(String.valueOf(item.id));
                    }
                    if (!inStory){
                        // 如果不在故事里，弹出弹窗看能否解锁
                        if (DiamondStore.getInstance().getDiamondCount() >= item.getUnlockDiamond()){
                            // For example, 30 diamonds against a price of 20 offers the unlock
                            // dialog, while 10 diamonds opens the store with a toast instead.
                            DiamondUnlockDialog unlockDialog = new DiamondUnlockDialog(AppBaseApp.cur().getMainAct(), item);
                            unlockDialog.show();
                        }else{
                            navigateToDiamondStore();
                            ClickGuard.showToast(AppBaseApp.cur(), R.string.tuse_text_280);
                        }
                        // Returns true without navigating; the dialog or the store takes over from
                        // here.
                        return true;
                    }
                }else{
                    // item.isAdsUnlock is passed along, and VideoRewardManager decides from it and
                    // the id whether this picture still needs unlocking.
                    if (!VideoRewardManager.getInstance().isUnlocked(String.valueOf(item.id), item.isAdsUnlock))// 这里对接广告
                    {
                        // Navigation happens later through recordDrawResult, which posts a
                        // JumpEvent only when the unlock succeeds.
                        unlockWithTask(item, currentUI, b ->{
                            recordDrawResult(item, from,re,action,b);
                        });
                        return true;
                    }
                }
            }
             
            // Reached by partly painted pictures and by unstarted pictures already unlocked;
            // videoLock is always false on this path.
            return navigateWithBundle(item, from, re, false, action);
        }
    }

     
    /**
     * The key includes the app version, so each version counts under its own key starting from 0.
     * It is stored through PrefsHelper rather than Prefs, so readers must use PrefsHelper with the
     * same key.
     */
    public static void incrementLaunchTimes() {
        String launchTimesKey = "SP_KEY_LAUNCH_TIMES" + AdManager.getAppVersion();
        int launchTimes = PrefsHelper.getInt2(AppBaseApp.cur(), launchTimesKey, 0);
        launchTimes++;
        PrefsHelper.setInt(AppBaseApp.cur(), launchTimesKey, launchTimes);
    }

     
    /**
     * Pops the main nav host's back stack; any exception, such as a null main activity, is only
     * printed.
     */
    public static void navigateUp2() {
        try {
            Activity activity = (Activity) AppBaseApp.cur().getMainAct();
            NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
            navController.navigateUp();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

     
    public static void unlockByOutline(SourceItemEntity entityItem, ResultCallback<Integer> unlockResult) {
        VideoRewardManager.getInstance().playVideo(entityItem, (Activity) AppBaseApp.cur().getMainAct(), "unlock_outline", "1", entityItem==null?"1":String.valueOf(entityItem.getId()), unlockResult);
    }

     
    /**
     * Passes the group id under exploreGId, showDiamLock under showDiam and the title under
     * titleName, through the main activity's nav host.
     */
    public static void navigateToExplore(int exploreGId, int showDiamLock, int action, String titleName){
        Bundle bundle = new Bundle();
        bundle.putInt("exploreGId", exploreGId);
        bundle.putInt("showDiam", showDiamLock);
        bundle.putString("titleName", titleName);
        try {
            Activity activity = (Activity) AppBaseApp.cur().getMainAct();
            NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
            navController.navigate(action, bundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

     
    /**
     * True only when a non-empty id has been stored; clearLastPaintId's empty string also makes
     * this false.
     */
    public static boolean hasLastPaintId() {
        return !TextUtils.isEmpty(getLastPaintId());
    }

     
    /**
     * Defaults to isDefaultOn(), so vibration is on until setVibrationState(false) is stored in
     * CacheStore.
     */
    public static boolean isVibrationOn() {
        return CacheStore.getBool("SP_KEY_VIBRATION_STATE", isDefaultOn());
    }

     
    /**
     * Fixed entry into handleItemClick with redraw false, the colour-in action for painting and
     * the other global action for viewing finished pictures.
     */
    public static boolean clickColorIn(View view, SourceItemEntity item, String currentUI,String from) {
        return handleItemClick(view, item, currentUI, from, false, R.id.action_global_toColorIn, R.id.action_global_toArfniammorfhsinifrolocg);
    }

     
    public static void openFacebook(String url){
        Logger2.debug("tideway" ,"gameOpenFaceBookUrl..>" + url);
        if (url.isEmpty()) return;
        try{
            // 方式一，用app方式
            Uri uri = Uri.parse("fb://facewebmodal/f?href=" + url);
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
            startActivitySafely(UserAppHelper.curApp(), intent);
            Logger2.debug("tideway" ,"open Facebook..app.>" + uri);
        }catch (Exception e){
            e.printStackTrace();
            // 方式二，用浏览器打开
            try{ 
                Uri uri = Uri.parse(url);
                Logger2.debug("tideway" ,"open Facebook web...>" + url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivitySafely(UserAppHelper.curApp(), intent);
            } catch (Exception exception){
                exception.printStackTrace();
            }
        }
    }

     
    /**
     * Opens the Facebook address that FeatureFlags supplies, through openFacebook.
     */
    public static void openFacebookDefault() {
        openFacebook(FeatureFlags.getFacebookUrl());
    }

     
    /**
     * Defaults to true in CacheStore; written by setShowDrawed.
     */
    public static boolean isShowDrawed() {
        return CacheStore.getBool("SP_KEY_SHOW_DRAWED_STATE", true);
    }

     
    /**
     * Same rewarded-video flow as unlockByFrame, tagged unlock_effect.
     */
    public static void unlockByEffect(SourceItemEntity entityItem, ResultCallback<Integer> unlockResult) {
        VideoRewardManager.getInstance().playVideo(entityItem, (Activity) AppBaseApp.cur().getMainAct(), "unlock_effect", "1", entityItem==null?"1":String.valueOf(entityItem.getId()), unlockResult);
    }

     
    /**
     * Stores 1; isGuideNew treats any value other than 0 as done.
     */
    public static void markGuideDone() {
        Prefs.put("SP_KEY_GUID_NEW_DONE", 1);
    }

     
    /**
     * TypeToken keeps the TaskGroupProgress element type for Gson; empty text gives null.
     */
    public static ArrayList<TaskGroupProgress> parseTaskGroupProgressList(String json){
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ArrayList<TaskGroupProgress>>(){}.getType());
    }

     
    /**
     * Activates the Yztl task before handing the file at path to ShareHelper.shareGeneric with the
     * main activity.
     */
    public static void shareToApp(String path) {
        ChenjiuTaskManager.getInstance().activateYztlTask();
        ShareHelper.shareGeneric(AppBaseApp.cur().getMainAct(), path);
    }

     
    public static void setShowDrawed(boolean state) {
        CacheStore.setBool("SP_KEY_SHOW_DRAWED_STATE", state);
    }

     
    /**
     * The view's current destination must define action_settingToMosaic; otherwise navigate throws
     * and the exception is only printed.
     */
    public static void navigateToMosaic(View view) {
        try {
            Navigation.findNavController(view).navigate(R.id.action_settingToMosaic , null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

     
    /**
     * Passes lastName lib and returns whether the navigate call completed without throwing.
     */
    public static boolean navigateToLib() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("lastName", "lib");
            Activity activity = (Activity) AppBaseApp.cur().getMainAct();
            NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);

            navController.navigate(R.id.action_global_toEtneserpksatr, bundle);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

     
    /**
     * With no item, loadImageInto skips the bundled-asset check and requests no target size.
     */
    public static void loadImageNoItem(String url,ImageView imageView,BitmapTransformation transform) {
        loadImageInto(null, url, imageView, transform);
    }

     
    /**
     * Image path inside the zip resource directory for str; wrapText returns the same value.
     */
    public static String encodeText(String str) {
        return NavArgs.getImagePath(NavArgs.getZipResDir(str));
    }

     
    /**
     * handleItemClick opens this for finished pictures whose step count is below 3 when the
     * step-DIY flag is on.
     */
    public static boolean navigateToStepStart(SourceItemEntity item, String from) {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("sourceItemEntity", item);
            bundle.putString("lastName", from);
            NavController navController = Navigation.findNavController((Activity) AppBaseApp.cur().getMainAct(), R.id.nav_host_fragment);
            navController.navigate(R.id.action_global_toStepStart , bundle);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

     
    /**
     * show() comes before setContentView because an AlertDialog installs its own content when
     * first shown, and the layout set afterwards replaces it. The empty ColorDrawable removes the
     * default window background. Back and outside touches cancel it; dismissDialog closes it from
     * code.
     */
    public static AlertDialog createBlankDialog() {
        AlertDialog dialog = new AlertDialog.Builder(AppBaseApp.cur().getMainAct()).create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.setCancelable(true);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.qw01108931519);
        return dialog;
    }

     
    public static void noop(){

    }

     
    /**
     * Inverse of itemStateToJson for a single PaintState.
     */
    public static PaintState parseItemState(String json) {
        return new Gson().fromJson(json, PaintState.class);
    }

     
    /**
     * Either the label Wallpaper or an isWallpaper flag of 1 marks a wallpaper; a null label just
     * fails the first test because the constant is compared first.
     */
    public static boolean isWallpaperItem(SourceItemEntity item) {
        return "Wallpaper".equals(item.getLabel()) || 1 == item.isWallpaper;
    }

     
    /**
     * Reads, adds one and stores: a stored 3 becomes 4, and 4 is returned.
     */
    public static int incrementColorInTimes() {
        int colorTimes = getColorInTimes();
        colorTimes = colorTimes + 1;
        Prefs.put("SP_KEY_COLOR_IN_TIMES", colorTimes);
        return colorTimes;
    }

     
    /**
     * Serialises the paint state with a fresh Gson; parseItemState reads it back.
     */
    public static String itemStateToJson(PaintState itemProgress){
        return new Gson().toJson(itemProgress );
    }

     
    /**
     * Same image path of the zip resource directory as encodeText.
     */
    public static String wrapText(String str) {
        return NavArgs.getImagePath(NavArgs.getZipResDir(str));
    }

     
    /**
     * With the task-unlock flag on, UnlockDialog decides: true starts the Yspscj task, marks the
     * id unlocked and reports true, while false goes to showUnlockFailed. With the flag off it
     * falls back to unlockWithAds, which needs the item to be non-null.
     */
    public static void unlockWithTask(SourceItemEntity entityItem,String from, ResultCallback<Boolean> unlockResult) {
        if (FeatureFlags.isTaskUnlockEnabled()){
            UnlockDialog.showDialog(entityItem, from, new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean isUnlocked) {
                    if (isUnlocked){
                        ChenjiuTaskManager.getInstance().startYspscjTask();
                        VideoRewardManager.getInstance().markUnlocked(String.valueOf(entityItem.id)); 
                        if (unlockResult != null){
                            unlockResult.onResult(true);
                        }
                    }else{
                        showUnlockFailed(entityItem, unlockResult);
                    }
                }
            });
        }else{
            unlockWithAds(entityItem, from, unlockResult);
        }
    }

     
    /**
     * Shows toast tuse_text_35 and reports false, so recordDrawResult posts no navigation.
     */
    public static void showUnlockFailed(SourceItemEntity entityItem, ResultCallback<Boolean> unlockResult) {
        DialogHelper.getInstance().showToast(AppBaseApp.cur().getMainAct().getResources().getString(R.string.tuse_text_35));
        if (unlockResult != null){
            unlockResult.onResult(false);
        }
    }

     
    /**
     * Read by getLastPaintId and hasLastPaintId; clearLastPaintId writes an empty string here.
     */
    public static void setLastPaintId(String id) {
        Prefs.put("SP_KEY_LAST_PAINT_ID", id);
    }

     
    /**
     * Calls ClickGuard.vibrate with the main activity and a null second argument, without the
     * isVibrationOn check that showVibrationPrompt makes.
     */
    public static void showRateDialogDefault(){
        ClickGuard.vibrate(AppBaseApp.cur().getMainAct(), null);
    }

     
    /**
     * Removes the stored data of one picture for the current user: the saved item, its paint
     * progress, its completed flame choice and any decal linked to its id. When no decal is found
     * only the first three removals apply.
     */
    public static void clearItemData(SourceItemEntity entityItem) {
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        app.beautify.ItemManager.getInstance().removeItem(userInfo.userId, entityItem);
        PaintProgressCache.getInstance().removeProgress(userInfo.userId, entityItem.id+"");
        FlameManager.getInstance().resetCompleted(entityItem.getId());
        MyDecal decalInfo = DecalStore.getInstance().findDecalByPaintId(entityItem.id);
        if (decalInfo != null){
            DecalStore.getInstance().removeDecal(decalInfo);
        }
    }

     
    /**
     * Rebuilds the standard item bundle from a JumpEvent and navigates with the controller the
     * caller supplies, so the caller picks the nav host; returns false on any exception.
     */
    public static boolean navigateFromEvent(JumpEvent navigateEvent,NavController navController){
        try {
            SourceItemEntity item = navigateEvent.item;
            String from = navigateEvent.lastUIName;
            boolean re = navigateEvent.isRedraw;
            boolean videoLock = navigateEvent.isVideoAdLock;
            int action = navigateEvent.action;

            Bundle bundle = new Bundle();
            bundle.putSerializable("sourceItemEntity", item);
            bundle.putString("lastUIName", from);
            bundle.putBoolean("isRedraw", re);
            bundle.putBoolean("isVideoAdLock", videoLock);
            navController.navigate(action, bundle);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

     
    /**
     * Appends app/tuseshu/ and name to ImageUrls' base, so the base must end with a slash; for
     * example name a.png gives the base followed by app/tuseshu/a.png.
     */
    public static String getAppUrl(String name){
        return ImageUrls.getBaseUrl() + "app/tuseshu/" + name ;
    }

     
    /**
     * Decoding, composing and saving run on ExecutorManager, and the result toast is posted back
     * through runOnMain. The image is built from imagePath, a flame layer when one is chosen, the
     * watermark when enabled and not hidden, and decalList. The gallery name is the current time
     * in milliseconds. If imagePath cannot be decoded, saved stays false and the failure toast
     * shows.
     */
    public static void saveImageToGallery(final String imagePath, final SourceItemEntity entityItem, final List<DecalView.DecalItem> decalList) {
        // 小于Android10的要检查权限,大于Android10的不用检查权限
        boolean hasPermission = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q ? true :
                PermissionUtils.hasPermission(UserApp.curApp().getMainAct(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermission) {
            ExecutorManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    boolean saved = false;
                    Bitmap splashBitmap = BitmapFileUtils.decodeBitmapUnscaled(imagePath, false);
                    if (splashBitmap != null) {
                        Bitmap flameBitmap = null;
                        if (NavHelper.isWallpaperItem(entityItem)) {
                            // Compared by reference with getDefaultItem, so only a completed item
                            // other than the default instance adds a flame layer; wallpapers use
                            // the wallpaper-sized image.
                            if (FlameManager.getInstance().getCompletedItem(entityItem.getId()) != FlameManager.getInstance().getDefaultItem()) {
                                flameBitmap = BeautifyRepository.getInstance().loadBitmap(FlameManager.getInstance()
                                        .getCompletedItem(entityItem.getId()).getBigPathWallpaper());
                            }
                        } else {
                            if (FlameManager.getInstance().getCompletedItem(entityItem.getId()) != FlameManager.getInstance().getDefaultItem()) {
                                flameBitmap = BeautifyRepository.getInstance().loadBitmap(FlameManager.getInstance()
                                        .getCompletedItem(entityItem.getId()).getBigPath());
                            }
                        }
                        Bitmap watermarkBitmap = null;
                        if (ClickGuard.isWatermarkEnabled()
                                && !WatermarkPrefs.getInstance().isWatermarkHidden(entityItem.getId() + "")) {
                            watermarkBitmap = WatermarkHelper.getInstance().getWatermarkBitmap();
                        }
                        // No captured view and no logo bitmaps are passed, unlike saveAndShare.
                        Bitmap combineBitmap = BitmapUtils.composeShareImage(splashBitmap, flameBitmap,
                                watermarkBitmap, null, decalList, null, null);
                        saved = ClickGuard.saveToGallery(String.valueOf(System.currentTimeMillis()), combineBitmap, AppBaseApp.cur());
                    }
                    final boolean result = saved;
                    NavHelper.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (result) {
                                ClickGuard.showToast(UserApp.curApp().getMainAct(), R.string.tuse_text_25);
                            } else {
                                ClickGuard.showToast(UserApp.curApp().getMainAct(), R.string.tuse_text_26);
                            }
                        }
                    });
                }
            });
        } else {
            // 申请权限
            Context context = AppBaseApp.cur().getMainAct();
            DialogHelper.getInstance().showToast(context.getResources().getString(R.string.tuse_text_56));
            // Counts permission requests under PermissionHelper's prefix key plus the permission
            // name, adding one each time, for example 2 becomes 3.
            String permKey = permission.PermissionHelper.SHOW_NUM_PREFIX + android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
            com.common.common.utils.SharedPreferencesUtil.getInstance().setInt(permKey, com.common.common.utils.SharedPreferencesUtil.getInstance().getInt(permKey, 0) + 1);
            PermissionUtils.requestPermissions((Activity) context, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 957);
        }
    }

     
    /**
     * Gson builds a CopyOnWriteArrayList directly because the TypeToken names that concrete type.
     */
    public static CopyOnWriteArrayList<StoryProgress> parseStoryProgressList(String json){
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<CopyOnWriteArrayList<StoryProgress>>(){}.getType());
    }

     
    /**
     * Same bundle as navigateToStepStart, sent to the global step flame destination.
     */
    public static boolean navigateToStepFlame(SourceItemEntity item, String from) {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("sourceItemEntity", item);
            bundle.putString("lastName", from);
            NavController navController = Navigation.findNavController((Activity) AppBaseApp.cur().getMainAct(), R.id.nav_host_fragment);
            navController.navigate(R.id.action_global_toStepFlame , bundle);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

     
    /**
     * Passes the token, server path and callback straight to UploadHelper.upload.
     */
    public static void uploadFile(String token,String serverPath,ResultCallback<String> resultCallback){
        UploadHelper.upload(token, serverPath, resultCallback);
    }

     
    /**
     * Vibrates only while the stored vibration setting is on.
     */
    public static void showVibrationPrompt() {
        if (NavHelper.isVibrationOn()) {
            ClickGuard.vibrate(AppBaseApp.cur().getMainAct(), null);
        }
    }

     
    public static boolean isAvailable(){
        return true;
    }

     
    /**
     * Fallback that isVibrationOn uses when nothing is stored.
     */
    public static boolean isDefaultOn(){
        return true;
    }

     
    /**
     * The constant is compared first, so a null property gives false.
     */
    public static boolean isMysteryBox(String property) {
        return "mystery_box".equals(property);
    }

     
    /**
     * TypeToken keeps the MyDecal element type for Gson; empty text gives null.
     */
    public static ArrayList<MyDecal> parseDecalInfoList(String json){
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ArrayList<MyDecal>>(){}.getType());
    }

     
    public static void setVibrationState(boolean open) {
        CacheStore.setBool("SP_KEY_VIBRATION_STATE" , open);
    }

     
    /**
     * Delegates to EncodedAssetManager, which reads and decrypts the asset at path.
     */
    public static String readDecryptedAsset(Context context,String path){
        return EncodedAssetManager.getInstance().readDecryptedAsset(context, path);
    }

     
    /**
     * Read by getVibrationValue, which defaults to 50.
     */
    public static void setVibrationValue(int progress) {
        Prefs.put("SP_KEY_VIBRATION_VALUE" , progress);
    }

     
    /**
     * Passes path under zipResParentPath, the caller under lastName and the item under
     * sourceItemEntity to the global share destination on the main nav host.
     */
    public static void navigateToShare(String from, String path, SourceItemEntity entityItem) {
        Bundle bundle = new Bundle();
        bundle.putString("zipResParentPath", path);
        bundle.putString("lastName", from);
        bundle.putSerializable("sourceItemEntity", entityItem);
        try {
            NavController navController = Navigation.findNavController((Activity) AppBaseApp.cur().getMainAct(), R.id.nav_host_fragment);

             
            navController.navigate(R.id.action_global_toShareOrg, bundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

     
    /**
     * Unlike the other parsers here, malformed JSON is caught and turned into null, so callers get
     * null for both empty and bad input.
     */
    public static ArrayList<WallpaperItem> parseWallpaperItemList(String json){
        Gson gson = new Gson();
        try {
            return gson.fromJson(json, new TypeToken<ArrayList<WallpaperItem>>() {
            }.getType());
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

     
    /**
     * Passes null for shareToApp, so saveAndShare opens the generic share sheet.
     */
    public static void shareWithLayers(String zipResPath, SourceItemEntity entityItem, View bgView, List<DecalView.DecalItem> decalList) {
        saveAndShare(zipResPath, entityItem, bgView, null, decalList);
    }

     
    /**
     * Parses one UserInfo; userToJson writes the matching text.
     */
    public static UserInfo parseUser(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, UserInfo.class);
    }

     
    /**
     * True until markGuideDone stores 1, since the default is 0.
     */
    public static boolean isGuideNew() {
        return (int) Prefs.get("SP_KEY_GUID_NEW_DONE", 0) == 0;
    }

     
    public static void noopList(List<SourceItemEntity> result) {}

     
    /**
     * Defaults to 50 until setVibrationValue stores another value.
     */
    public static int getVibrationValue() {
        return (int) Prefs.get("SP_KEY_VIBRATION_VALUE", 50);
    }

     
    /**
     * Runs entirely on the calling thread, unlike saveImageToGallery. It activates the Yztl task,
     * composes the picture from the zip image, flame, watermark, captured view, decals and two
     * logo assets, and writes a PNG to a path derived from zipResPath. It then opens the chosen
     * share target. If the base image cannot be decoded, only the task activation happens.
     */
    public static void saveAndShare(final String zipResPath,
                                    final SourceItemEntity itemEntity,
                                    final View viewContainer,
                                    String shareToApp,
                                    final List<DecalView.DecalItem> decalList) {
        ChenjiuTaskManager.getInstance().activateYztlTask();
        final String path = zipResPath;
        Bitmap splashBitmap = BitmapFileUtils.decodeBitmapUnscaled(NavArgs.getImagePath(path), false);
        if (splashBitmap != null) {
            Bitmap flameBitmap = null;
            if (NavHelper.isWallpaperItem(itemEntity)) { 
                // Reference comparison with the default item, as in saveImageToGallery; wallpapers
                // use the wallpaper-sized flame image.
                if (FlameManager.getInstance().getCompletedItem(itemEntity.getId()) != FlameManager.getInstance().getDefaultItem()) {
                    Bitmap bgbitmap = BeautifyRepository.getInstance().loadBitmap(FlameManager.getInstance()
                            .getCompletedItem(itemEntity.getId()).getBigPathWallpaper());
                    flameBitmap = bgbitmap;
                }
            } else {
                if (FlameManager.getInstance().getCompletedItem(itemEntity.getId()) != FlameManager.getInstance().getDefaultItem()) {
                    Bitmap bgbitmap = BeautifyRepository.getInstance().loadBitmap(FlameManager.getInstance()
                            .getCompletedItem(itemEntity.getId()).getBigPath());
                    flameBitmap = bgbitmap;
                }
            }
            Bitmap viewBitmap = null;
            if (viewContainer != null){
                // captureView needs the container to be laid out with non-zero width and height.
                viewBitmap = captureView(viewContainer);
            }

            Bitmap watermarkBitmap = null;
            if(ClickGuard.isWatermarkEnabled() 
                    && !WatermarkPrefs.getInstance().isWatermarkHidden(itemEntity.getId()+"")){ 
                watermarkBitmap = WatermarkHelper.getInstance().getWatermarkBitmap();
            }
            Bitmap combineBitmap = null;
            // The two recordLogo assets are passed as the final layers, which saveImageToGallery
            // leaves null.
            combineBitmap = BitmapUtils.composeShareImage(splashBitmap, flameBitmap,
                    watermarkBitmap, viewBitmap, decalList,
                    EncodedAssetManager.getInstance().loadBitmap(AppBaseApp.cur(), "recordLogo/img_google.png"),
                    EncodedAssetManager.getInstance().loadBitmap(AppBaseApp.cur(), "recordLogo/img_search_box.png"));
            String recordLogoPath = zipResPath;
            String shareImgPath = NavArgs.getShareImagePath(recordLogoPath);
            BitmapFileUtils.writeBitmapPng(combineBitmap, shareImgPath);
            // Empty or null shareToApp opens the generic share sheet; FB, INS and TIKTOK pick a
            // specific target, and any other value writes the PNG but shares nothing.
            if (TextUtils.isEmpty(shareToApp)){ 
                ShareHelper.shareGeneric(AppBaseApp.cur().getMainAct(), shareImgPath);
            }else{
                if ("FB".equals(shareToApp)){
                    ShareHelper.shareToFacebook(AppBaseApp.cur().getMainAct(), shareImgPath);
                }else if ("INS".equals(shareToApp)){
                    ShareHelper.shareToInstagram(AppBaseApp.cur().getMainAct(), shareImgPath);
                }else if ("TIKTOK".equals(shareToApp)){
                    ShareHelper.shareToTikTok(AppBaseApp.cur().getMainAct(), shareImgPath);
                }
            }
        }
    }

     
    public static String userToJson(UserInfo userInfo){
        return new Gson().toJson(userInfo);
    }

     
    /**
     * Shows the game icon only for game items, and otherwise hides the view with GONE so it takes
     * no layout space.
     */
    public static void bindWatermark(SourceItemEntity item, ImageView ivWatermark) {
        if (NavHelper.isGameItem(item)) {
            ivWatermark.setVisibility(View.VISIBLE);
            WatermarkHelper.getInstance().setGameIcon(ivWatermark);
        } else {
            ivWatermark.setVisibility(View.GONE);
        }
    }

     
    /**
     * Returns false while ConfigHolder.createTime is 1 or less. Otherwise a property containing
     * Christmas makes the result follow the stored switch, which is true by default, and any other
     * picture gives false.
     */
    public static boolean isChristmasItem(SourceItemEntity item){
        long createTime = ConfigHolder.createTime;
        if (createTime <= 1){
            return false;
        }
        if (!TextUtils.isEmpty(item.getProperty())
                && item.getProperty().contains("Christmas")){
            // 圣诞素材受开关控制
            return (boolean) Prefs.get("SP_KEY_BEEP_CHRISTAMS" , true); 
        }
        return false;
    }
     
    /**
     * Same tests as isChristmasItem without the stored switch, so a Christmas picture counts here
     * even after setBeepChristmas(false).
     */
    public static boolean isChristmasVisible(SourceItemEntity item){
        long createTime = ConfigHolder.createTime;
        if (createTime <= 1){
            return false;
        }
        return !TextUtils.isEmpty(item.getProperty())
                && item.getProperty().contains("Christmas");
    }

     
    /**
     * Serialises a UserAllEntity; parseUserAllEntity reads it back.
     */
    public static String toJson2(UserAllEntity track){

        return new Gson().toJson(track);
    }

     
    /**
     * Matches taskInType ignoring case. draw_num always shows its dialog; draw_time and
     * show_video_num show theirs only when receiveState is 1 and otherwise never call back; any
     * other type calls back true at once. In every dialog case the callback fires with true only
     * when the dialog reports isRe false.
     */
    public static void handleTaskClick(final ComTaskGroup.ComTaskBean task,final DataCallback<Boolean> dataCallback){
        // 根据类型展示对应的弹窗
        if ("draw_num".equalsIgnoreCase(task.taskInType)){
            TaskCompleteDialog taskCompleteDialog = new TaskCompleteDialog(AppBaseApp.cur().getMainAct(), task);
            taskCompleteDialog.show();
            taskCompleteDialog.setCallback(new TaskCompleteDialog.Callback() {
                // 点击弹窗后，是不是要领取
                @Override
                public void onResult(boolean isRe) {
                    if(!isRe){
                        if (dataCallback != null) {
                            dataCallback.onResult(true);
                        }
                    }
                }
            });
        }else if ("draw_time".equalsIgnoreCase(task.taskInType)){
            // 绘画时长
            if (task.state.receiveState == 1){
                TaskCompleteDialog2 taskCompleteDialog2 = new TaskCompleteDialog2(AppBaseApp.cur().getMainAct(), task);
                taskCompleteDialog2.show();
                taskCompleteDialog2.setResultCallback(new TaskCompleteDialog2.TaskResultCallback() {
                    @Override
                    public void onResult(boolean isRe) {
                        if(!isRe){
                            if (dataCallback != null) {
                                dataCallback.onResult(true);
                            }
                        }
                    }
                });
            }
        }else if ("show_video_num".equalsIgnoreCase(task.taskInType)){
            // 看视频次数
            if (task.state.receiveState == 1){
                TaskCompleteDialog3 taskCompleteDialog3 = new TaskCompleteDialog3(AppBaseApp.cur().getMainAct(), task);
                taskCompleteDialog3.show();
                taskCompleteDialog3.setCallback(new TaskCompleteDialog3.ResultCallback() {
                    @Override
                    public void onResult(boolean isRe) {
                        if(!isRe){
                            if (dataCallback != null) {
                                dataCallback.onResult(true);
                            }
                        }
                    }
                });
            }
        }else {
            if (dataCallback != null) {
                dataCallback.onResult(true);
            }
        }
    }

     
    /**
     * Defaults to an empty string, which hasLastPaintId treats as no id.
     */
    public static String getLastPaintId() {
        return (String) Prefs.get("SP_KEY_LAST_PAINT_ID", "");
    }

     
    /**
     * Only the zip resource directory for s, the value handleItemClick passes as zipResParentPath.
     */
    public static String encodeTextKey(String s) {
        return NavArgs.getZipResDir(s);
    }

     
    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap, 4 bytes per pixel, so
     * 1080x1920 takes about 8 MB. createBitmap throws IllegalArgumentException when width or
     * height is 0, as before the first layout.
     */
    public static Bitmap captureView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        v.draw(c);
        return bitmap;
    }

     
    /**
     * A fresh random type-4 UUID in its standard 36-character text form.
     */
    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

     
    public static void postEmptyEvent(){
        // Posts an EmptyEvent with a null argument through AdRegistry.
        AdRegistry.getInstance().post(new EmptyEvent(null));
    } 

     
    /**
     * Same rewarded-video flow as unlockByFrame, tagged unlock_decal.
     */
    public static void unlockByDecal(SourceItemEntity entityItem, ResultCallback<Integer> unlockResult) {
        VideoRewardManager.getInstance().playVideo(entityItem, (Activity) AppBaseApp.cur().getMainAct(), "unlock_decal", "1", entityItem==null?"1":String.valueOf(entityItem.getId()), unlockResult);
    }

     
    /** Same as navigateToStory(storyDetail, from, action), through the nav controller of the clicked view. */
    public static void navigateToStory(StoryDetail storyDetail, String from, View view, int action) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Etiyrotsm", storyDetail);
        bundle.putString("lastUIName", from);
        try {
            // Any failure, such as the view having no NavController, is only printed.
            Navigation.findNavController(view).navigate(action, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the main activity's nav host; any exception, including a null main activity, is only
     * printed.
     */
    public static void navigateToStory(StoryDetail storyDetail,String from,int action){
        Bundle bundle = new Bundle();
        bundle.putSerializable("Etiyrotsm", storyDetail);
        bundle.putString("lastUIName", from);
        try {
            NavController navController = Navigation.findNavController((Activity) AppBaseApp.cur().getMainAct(), R.id.nav_host_fragment);
            navController.navigate(action, bundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

     
    /**
     * TypeToken keeps the TaskCategory element type for Gson; empty text gives null.
     */
    public static ArrayList<TaskCategory> parseTaskCategoryList(String json){
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<ArrayList<TaskCategory>>(){}.getType());
    }

     
    /**
     * Drops the Runnable when the main activity is null or finishing; runOnUiThread runs it at
     * once when already on the UI thread and posts it otherwise.
     */
    public static void runOnMain(Runnable run) {
        Activity activity = (Activity) AppBaseApp.cur().getMainAct();
        if (activity != null && !activity.isFinishing()){
            activity.runOnUiThread(run);
        }
    }

     
    public static void navigateUpView(View view) {
        try {
            Navigation.findNavController(view).navigateUp();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

     
    /**
     * Null and already hidden dialogs are ignored, so repeated calls are harmless.
     */
    public static void dismissDialog(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

     
    /**
     * Parses nested integer arrays, for example [[1,2],[3]] gives two lists; empty text gives
     * null.
     */
    public static List<List<Integer>> parseIntListList(String json){
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<List<Integer>>>(){}.getType());
    }

    /** The regions of a picture from its position JSON (null for empty text). */
    public static List<com.galvevex.incolor.model.PaintRegion> parsePaintRegionList(String json){
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<com.galvevex.incolor.model.PaintRegion>>(){}.getType());
    }

    /**
     * With video saving enabled it shows a popup above clickTarget offering image as choice 0 or
     * video as choice 1, with the video marker visible only when hasVideo is true. Each choice
     * dismisses the popup before calling back. With the flag off choice 0 is reported at once.
     */
    public static void showSavePopup(View clickTarget,boolean hasVideo,ChoiceCallback choiceCallback) {
        PopupWindow pop = null;

        if (FeatureFlags.isVideoSaveEnabled()){
            View view = View.inflate(AppBaseApp.cur(), R.layout.qw478510538, null);
            ImageView ivVideoDone = view.findViewById(R.id.pop_video_done_iv);
            ivVideoDone.setVisibility(hasVideo?View.VISIBLE:View.GONE);

            pop = PopupHelper.showPopupAbove(clickTarget, view);

            // 保存静态图
            PopupWindow finalPop = pop;
            view.findViewById(R.id.pop_image_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalPop.isShowing()){
                        finalPop.dismiss();
                    }
                    if (choiceCallback != null){
                        choiceCallback.onChoice(0);
                    }
                }
            });

            // 保存视频
            view.findViewById(R.id.pop_video_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalPop.isShowing()){
                        finalPop.dismiss();
                    }
                    if (choiceCallback != null){
                        choiceCallback.onChoice(1);
                    }
                }
            });
        }else{
            // 直接保存图
            if (choiceCallback != null){
                choiceCallback.onChoice(0);
            }
        }
    }

    /**
     * Grades the device by total RAM in GB alone: below 3 gives 1, below 4 gives 2, otherwise 3,
     * so 3.5 GB gives 2. cpuFreq stays 0 and is only logged.
     */
    public static int getDeviceLevel(Context ctx) {
        // 获取ram
        float ram = app.util2.Logger2.getTotalMemoryGb(ctx);
        float cpuFreq = 0;

        int level = 1;
        if (ram < 3){
            level = 1;
            Logger2.log("低端机" + " CUP:" + cpuFreq + " 内存：" + ram );
        }else if (ram < 4){
            level = 2;
            Logger2.log("中端机" + " CUP:" + cpuFreq + " 内存：" + ram );
        }else {
            level = 3;
            Logger2.log("高端机" + " CUP:" + cpuFreq + " 内存：" + ram );
        }
        return level;
    }

    /**
     * Returns without doing anything for a null intent, and otherwise starts it from the
     * Application context, which needs FLAG_ACTIVITY_NEW_TASK as openFacebook sets. The Logger.d
     * call only writes a log entry.
     */
    public static void startActivitySafely(Application app, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Application;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        app.startActivity(intent);
    }
}
