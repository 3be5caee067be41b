/*
 * Drives the screen shown after a picture is finished: attachView binds the views, loadContent
 * fills in cover, flame frame and decals and later wobbles the continue button, and a continue tap
 * opens the coloring screen for the same item. loadContent uses the views bindViews found, so
 * attachView must come first.
 */
package app.coloring;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.beautify.BeautifyRepository;
import app.beautify.DecalStore;
import app.beautify.FlameManager;
import app.beautify.VideoRewardManager;
import app.zalrador.AnimUtils;
import app.zalrador.ClickGuard;
import com.galvevex.incolor.manager.ImageLoader;
import app.zalrador.NavArgs;
import app.zalrador.NavHelper;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.model.decal.MyDecal;
import com.galvevex.incolor.bean.beautify.WallpaperItem;
import com.galvevex.incolor.eivw.DecalView;

import app.util2.DensityUtil;

public class StepCompleteHolder extends BaseView2<View> {

  private final SourceItemEntity colorItem;
  private final String label;

  private View continueButton;
  private ImageView coverView;
  private ImageView flameView;
  private DecalView decalView;

  public StepCompleteHolder(SourceItemEntity item, String label) {
    this.colorItem = item;
    this.label = label;
  }

  @Override
  public void attachView(View view) {
    super.attachView(view);
    bindViews();
  }

  private void bindViews() {
    continueButton = findViewById(R.id.step_complete_continue);
    continueButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Taps that ClickGuard reports as fast clicks return here without navigating.
        if (ClickGuard.isFastClick()) {
          return;
        }
        proceed(StepCompleteHolder.this);
      }
    });

    View midSlot = findViewById(R.id.step_complete_mid);
    // Only wallpaper items change the middle slot, to a 1.7:1 dimension ratio and a 0.65 percent
    // width; others keep the layout's values.
    if (NavHelper.isWallpaperItem(colorItem)) {
      ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) midSlot.getLayoutParams();
      lp.dimensionRatio = "w,1.7:1";
      lp.matchConstraintPercentWidth = 0.65f;
      midSlot.setLayoutParams(lp);
    }

    coverView = (ImageView) findViewById(R.id.color_cover);
    flameView = (ImageView) findViewById(R.id.color_finish_flame);
    decalView = (DecalView) findViewById(R.id.color_finish_decal);
  }

  public void loadContent(final Handler handler) {
    // The cover is loaded by the encoded item id with corners rounded by 16 dp, converted to
    // pixels.
    ImageLoader.load(coverView,
      NavHelper.encodeText("" + colorItem.getId()),
      null, null,
      new com.bumptech.glide.load.resource.bitmap.RoundedCorners(DensityUtil.dpToPx(AppBaseApp.cur(), 16.0f)));

    WallpaperItem flame = FlameManager.getInstance().getCompletedItem(colorItem.getId());
    // The flame frame is loaded only when the completed flame is not the default object, compared
    // by identity, and wallpapers use its wallpaper-sized path.
    if (flame != FlameManager.getInstance().getDefaultItem()) {
      if (NavHelper.isWallpaperItem(colorItem)) {
        BeautifyRepository.getInstance().loadThumbnail(flameView, flame.getBigPathWallpaper());
      } else {
        BeautifyRepository.getInstance().loadThumbnail(flameView, flame.getBigPath());
      }
    }
    MyDecal decal = DecalStore.getInstance().findDecalByPaintId(colorItem.getId());
    if (decal != null) {
      decalView.loadDecalSet(decal);
    }

    // After one second, and only if the holder still has a view, the continue button's wobble
    // animator starts; a repeat count of 5 means it plays six times.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (hasView()) {
          ObjectAnimator anim = AnimUtils.createWobbleAnimator(getContinueButton(StepCompleteHolder.this), 0.95f, 1.0f, 3f, 2000L);
          anim.setRepeatCount(5);
          anim.start();
        }
      }
    }, 1000L);
  }

  /**
   * Calls tryUnlockOnce with the stepComplete key, navigates up, then opens the coloring screen
   * for the same item and its zip resource dir with coverView as the item view.
   */
  private void navigateNext() {
    VideoRewardManager.getInstance().tryUnlockOnce("stepComplete");

    NavHelper.navigateUp2();
    NavHelper.navigateWithItemView(coverView, colorItem, NavArgs.getZipResDir(colorItem.id + ""),
      R.id.action_global_toArfniammorfhsinifrolocg);
  }

  public static void proceed(StepCompleteHolder holder) {
    holder.navigateNext();
  }

  public static View getContinueButton(StepCompleteHolder holder) {
    return holder.continueButton;
  }

}
