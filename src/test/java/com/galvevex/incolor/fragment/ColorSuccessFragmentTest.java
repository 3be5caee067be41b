package com.galvevex.incolor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.common.ShadowUserAppEnv;
import com.common.Taps;
import com.common.common.SdkTestSetup;
import com.common.common.StartedApp;
import com.galvevex.incolor.HomeScreens;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.PaintState;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.weltaria.app.base.AppBaseApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.beautify.AccountManager;
import app.beautify.BeautifyRepository;
import app.beautify.FlameManager;
import app.beautify.ItemManager;
import app.render.ColorFadeView;
import app.util2.DensityUtil;
import app.zalrador.CacheStore;
import app.zalrador.ClickGuard;
import app.zalrador.NavArgs;
import app.zalrador.NavHelper;

/** The finish screen shows the finished picture, replayed from the regions the player painted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class ColorSuccessFragmentTest {

    @Before
    public void forgetLastTap() throws Exception {
        // ClickGuard keeps the last accepted tap across tests while each test's clock starts again
        Field lastClick = ClickGuard.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
    }

    /** A finished work clicked on the home (NavHelper.handleItemClick -> navigateWithItemView). */
    private static Fragment openFinished(int id, int isWallpaper) {
        PaintState state = new PaintState();
        state.paintId = "" + id;
        state.paintedItemIds = new ArrayList<>(Arrays.asList(0, 1, 2));
        state.progress = 1.0;
        String uid = AccountManager.getInstance().getUserInfo().userId;
        CacheStore.setString("COLOR_CREATION_" + uid + "_" + id, NavHelper.itemStateToJson(state));

        SourceItemEntity item = new SourceItemEntity();
        item.id = id;
        item.materialName = "" + id;
        item.isWallpaper = isWallpaper;
        Bundle args = new Bundle();
        args.putSerializable("sourceItemEntity", item);
        args.putString("zipResParentPath", NavHelper.encodeTextKey("" + id));
        return HomeScreens.open(R.id.colorFinishFromMainFrag, args);
    }

    @Test
    public void finishedPictureIsShown() {
        Fragment page = openFinished(4711, 0);

        assertEquals(ColorSuccessFragment.class, page.getClass());
        RelativeLayout painting = page.requireView().findViewById(R.id.color_finish_gl_rl);
        assertEquals(View.VISIBLE, painting.getVisibility());
        assertTrue(painting.getChildAt(0) instanceof ColorFadeView);
    }

    @Test
    public void wallpapersFinishScreenWidensThePlayAreaAndOffersToSetTheWallpaper() {
        Fragment page = openFinished(4712, 1);

        View play = page.requireView().findViewById(R.id.finish_f_main_play_rl);
        assertEquals("w,1.7:1", ((ConstraintLayout.LayoutParams) play.getLayoutParams()).dimensionRatio);
        // The big picture and its set-wallpaper button open the sheet that sets the home or lock
        // screen (Robolectric's WallpaperManager on SDK 35 needs an SDK 36 class, so no row is tapped).
        Taps.tap(page.requireView().findViewById(R.id.show_big_tv));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View setWallpaper = ShadowDialog.getLatestDialog().findViewById(R.id.show_big_set_wallpaper);
        assertEquals(View.VISIBLE, setWallpaper.getVisibility());
        Taps.tap(setWallpaper);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.lay_container);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof TextView) {
                texts.append(((TextView) rows.getChildAt(i)).getText()).append(';');
            }
        }
        assertEquals("Set as home screen;Set as lock screen;", texts.toString());
    }

    /** Taps Save -> Picture on the finish screen of work 4713; returns the size of the PNG the gallery gets as "WxH". */
    private static String savePicture(int galleryId) throws Exception {
        ShadowContentResolver gallery = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        gallery.setNextDatabaseIdForInserts(galleryId - 1);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        gallery.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + galleryId), saved);
        Fragment page = openFinished(4713, 0);

        int toasts = ShadowToast.shownToastCount();
        Taps.tap(page.requireView().findViewById(R.id.rl_save));
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_image_ll));
        // the picture is written on the app's executor, the toast comes back on the main looper
        for (int i = 0; i < 40 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Saved to your gallery", ShadowToast.getTextOfLatestToast());
        Bitmap picture = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        return picture.getWidth() + "x" + picture.getHeight();
    }

    @Test
    public void savePictureSavesThePaintedPictureToTheGallery() throws Exception {
        // The work's painted picture, as the colouring page leaves it.
        try (FileOutputStream out = new FileOutputStream(NavArgs.getImagePath(NavHelper.encodeTextKey("4713")))) {
            Bitmap.createBitmap(37, 23, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // with no frame the gallery holds a PNG of the painted picture's size (Robolectric's canvas draws no pixels)
        assertEquals("37x23", savePicture(1));

        // The frame "Driftwood" (uid "def", which comes unlocked) from the online frame list, picked for the work as the
        // decorate step's Save stores it (StepFlamePage.saveWork); DecorateStepsTest taps a frame through the step.
        String frames = "[{'uId':'none','name':'none','bigPath':'none.png'},{'uId':'def','name':'Driftwood','bigPath':'driftwood.png'}]";
        SdkTestSetup.onlineParams(RuntimeEnvironment.getApplication(), ("{'FlameJson':" + frames + "}").replace('\'', '"'));
        try (FileOutputStream out = new FileOutputStream(BeautifyRepository.getInstance().getFilePath("driftwood.png"))) {
            Bitmap.createBitmap(60, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try {
            FlameManager.getInstance().saveCompleted(4713, "def");

            // the saved picture takes the frame's size, the painted picture inside it
            assertEquals("60x50", savePicture(2));
        } finally {
            SdkTestSetup.onlineParams(RuntimeEnvironment.getApplication(), "{}");
        }
    }

    /** Taps a finish screen button, then the action of the sheet it opens; returns the words: button|title|action. */
    private static String confirmSheet(Fragment page, int buttonId) {
        ViewGroup button = page.requireView().findViewById(buttonId);
        String words = ((TextView) button.getChildAt(0)).getText() + "|";
        Taps.tap(button);
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.lay_container);
        words += ((TextView) rows.getChildAt(0)).getText() + "|" + ((TextView) rows.getChildAt(2)).getText();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Taps.tap(rows.getChildAt(2));
        return words;
    }

    @Test
    public void restartSheetRestartsTheWorkAndDeleteSheetDeletesIt() {
        String uid = AccountManager.getInstance().getUserInfo().userId;
        Fragment page = openFinished(4714, 0);
        assertEquals("Restart|Restart this picture? Your colouring will be cleared.|Restart", confirmSheet(page, R.id.finish_f_redraw));
        // the painting is cleared and the colouring opens again (its material is not served here)
        assertEquals("", CacheStore.getString("COLOR_CREATION_" + uid + "_4714", "unread"));
        assertEquals(R.id.colorInFragment, Navigation.findNavController((Activity) AppBaseApp.cur().getMainAct(), R.id.nav_host_fragment).getCurrentDestination().getId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        SourceItemEntity work = new SourceItemEntity();
        work.id = 4715;
        ItemManager.getInstance().addDonePaint(uid, work);
        page = openFinished(4715, 0);
        assertEquals("Delete|Delete this picture? Your colouring will be lost.|Delete", confirmSheet(page, R.id.finish_f_main_btn_del));
        // the work leaves the player's pictures and the screen goes back to the library
        assertFalse(ItemManager.getInstance().containsPaint(ItemManager.getInstance().getDonePaintIds(uid), work));
        assertEquals(R.id.libraryFragment, Navigation.findNavController((Activity) AppBaseApp.cur().getMainAct(), R.id.nav_host_fragment).getCurrentDestination().getId());
    }

    /**
     * A new player's finish screen shows the watermark (the ad placeholder) with its remove tip;
     * tapping it asks for the rewarded video, which no ad network answers here.
     */
    @Test
    public void watermarkShowsAndItsTapAsksForTheVideo() {
        Fragment page = openFinished(4716, 0);

        ImageView watermark = page.requireView().findViewById(R.id.iv_watermark);
        assertNotNull(watermark.getDrawable());
        assertTrue(watermark.isShown());
        assertEquals(DensityUtil.dpToPx(page.requireContext(), 74), watermark.getWidth());
        // the tip shows from 2 s to 7 s after the screen opens; opening it here runs past that
        TextView tip = page.requireView().findViewById(R.id.remove_watermark_forever_tv);
        assertEquals("Remove watermark forever", tip.getText().toString());
        int toasts = ShadowToast.shownToastCount();
        Taps.tap(watermark);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(page.getString(R.string.tuse_text_35), ShadowToast.getTextOfLatestToast());
    }
}
