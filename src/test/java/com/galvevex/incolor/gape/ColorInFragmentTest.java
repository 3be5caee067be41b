package com.galvevex.incolor.gape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieCompositionFactory;
import com.common.LocalServer;
import com.common.ShadowUserAppEnv;
import com.common.Taps;
import com.common.common.StartedApp;
import com.galvevex.incolor.HomeScreens;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.fragment.ColorSuccessFragment;
import com.galvevex.incolor.gl.evresr.IGLProgressService;
import com.galvevex.incolor.gl.evresr.ProgressService;
import com.galvevex.incolor.page.StepCompleteFragment;
import com.sun.net.httpserver.HttpServer;
import com.weltaria.app.base.AppBaseApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.beautify.AccountManager;
import app.beautify.PaintProgressCache;
import app.coloring.ColorInPage;
import app.gl.render.GroupCache;
import app.gl.render.PaintRenderer;
import app.gl.render.RenderListener;
import app.gl.render.ZoomSurfaceView;
import app.render.ColorFadeView;
import app.render.ItemQueue;
import app.zalrador.ClickGuard;
import app.zalrador.ConfigHolder;
import app.zalrador.ImageUrls;
import app.zalrador.NavArgs;
import app.zalrador.NavHelper;

/**
 * A picture opens in the colouring page from its zip, which the page downloads from the resource
 * host and unzips; regions are filled by number through the renderer's hit test (the GL surface itself never
 * draws under Robolectric), progress follows, and leaving the page saves the progress image, the
 * art of the filled regions, through ProgressService.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class ColorInFragmentTest {

    /** Hosts the colouring page as the nav host would, with the picture in its arguments. */
    public static class Host extends AppCompatActivity {
        static SourceItemEntity item;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            AppBaseApp.cur().setMainAct(this);
            FrameLayout root = new FrameLayout(this);
            root.setId(android.R.id.content + 1);
            setContentView(root);
            ColorInFragment page = new ColorInFragment();
            Bundle args = new Bundle();
            args.putSerializable("sourceItemEntity", item);
            args.putString("lastUIName", "library");
            page.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(root.getId(), page).commitNow();
        }
    }

    // areaColor per region: the picture is 500 x 60, regions 100 px wide and 100 px apart
    private static final int[][] REGIONS = {{10, 0, 0}, {20, 0, 0}, {30, 0, 0}};
    private static final int ART = Color.LTGRAY;

    /** The resource host: answers each picture's zip by its path, and 404 for any other. */
    private final Map<String, byte[]> zips = new ConcurrentHashMap<>();
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            byte[] zip = zips.get(exchange.getRequestURI().getPath());
            if (zip == null) {
                LocalServer.answer(exchange, 404, "missing");
                return;
            }
            exchange.sendResponseHeaders(200, zip.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(zip);
            }
        });
        System.setProperty(ImageUrls.BASE_URL_PROPERTY, LocalServer.url(server));
        // no first-launch subsampling of the region mask
        ConfigHolder.launchCount = 3;
        // ClickGuard keeps the last accepted tap across tests while each test's clock starts again
        Field lastClick = ClickGuard.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        // the page's animations come from encoded assets this build has not got: cached stand-ins
        String anim = "{\"v\":\"5.5.0\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":10,\"h\":10,\"layers\":[]}";
        LottieCompositionFactory.fromJsonStringSync(anim, "sacle");
        LottieCompositionFactory.fromJsonStringSync(anim, "reward_bg");
        ProgressService service = Robolectric.buildService(ProgressService.class).create().get();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(org.robolectric.RuntimeEnvironment.getApplication(), ProgressService.class),
                service.onBind(new Intent(IGLProgressService.class.getName())));
    }

    @After
    public void tearDown() {
        System.clearProperty(ImageUrls.BASE_URL_PROPERTY);
        server.stop(0);
    }

    private static void entry(ZipOutputStream zip, String name, byte[] bytes) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(bytes);
        zip.closeEntry();
    }

    private static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Puts picture id's zip on the resource host: its art, its region mask under maskName (mask.png,
     * or mask_combine.png, which carries the outlines too), the regions' positions and the number groups.
     */
    private SourceItemEntity picture(int id, String groups, String maskName) throws Exception {
        Bitmap mask = Bitmap.createBitmap(500, 60, Bitmap.Config.ARGB_8888);
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < REGIONS.length; i++) {
            int[] c = REGIONS[i];
            for (int x = i * 200; x < i * 200 + 100; x++) {
                for (int y = 0; y < 60; y++) {
                    mask.setPixel(x, y, Color.rgb(c[0], c[1], c[2]));
                }
            }
            json.append(i == 0 ? "" : ",").append("{\"identify\":").append(i).append(",\"x\":").append(i * 200 + 50)
                    .append(",\"y\":30,\"w\":500,\"h\":60,\"radius\":20,\"lx\":").append(i * 200).append(",\"ly\":0,\"rx\":")
                    .append(i * 200 + 99).append(",\"ry\":59,\"areaColor\":[")
                    .append(c[0]).append(',').append(c[1]).append(',').append(c[2]).append(",255],\"originColor\":[200,").append(40 * i).append(",90,255]}");
        }
        Bitmap art = Bitmap.createBitmap(500, 60, Bitmap.Config.ARGB_8888);
        art.eraseColor(ART);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            entry(out, "org.png", png(art));
            entry(out, maskName, png(mask));
            entry(out, "position.json", json.append(']').toString().getBytes(StandardCharsets.UTF_8));
            entry(out, "group.json", groups.getBytes(StandardCharsets.UTF_8));
        }
        zips.put("/material_" + id + ".zip", zip.toByteArray());
        SourceItemEntity item = new SourceItemEntity();
        item.id = id;
        item.materialName = "" + id;
        item.source = "material_" + id + ".zip";
        item.author = "Tester";
        return item;
    }

    private ActivityController<Host> open(SourceItemEntity item) throws Exception {
        Host.item = item;
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        // the cover shows, the material is read on the executor, then the surface is added 100 ms later
        for (int i = 0; i < 200 && surface(controller) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertNotNull("the painting surface was never added", surface(controller));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return controller;
    }

    /** Opens the picture from the home as a library click does (NavHelper.navigateWithBundle) and waits for its surface. */
    private static ColorInFragment openFromHome(SourceItemEntity item) throws Exception {
        Fragment shown = HomeScreens.open(() -> NavHelper.navigateWithBundle(item, "library", false, false, R.id.action_global_toColorIn));
        ColorInFragment page = (ColorInFragment) shown;
        for (int i = 0; i < 200 && (ColorInFragment.getGameManager(page) == null || ColorInPage.getCallback(ColorInFragment.getGameManager(page)) == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return page;
    }

    /** The screen the home's nav host shows now. */
    private static Fragment shown() {
        AppCompatActivity home = (AppCompatActivity) AppBaseApp.cur().getMainAct();
        return home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * The progress image that ProgressService saved when the page was left, at region 0. The editor
     * reads the art and the mask subsampled, and Robolectric's subsampled decode keeps the top-left
     * pixels instead of scaling, so only region 0 lines up with the picture's own coordinates.
     */
    private static int savedArt(int id) throws Exception {
        String path = NavArgs.getImagePath(NavArgs.getZipResDir("" + id));
        Bitmap saved = null;
        for (int i = 0; i < 200 && saved == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            saved = BitmapFactory.decodeFile(path);
        }
        assertNotNull("no progress image was saved", saved);
        return saved.getPixel(saved.getWidth() / 10, saved.getHeight() / 2);
    }

    private static ColorInFragment page(ActivityController<Host> controller) {
        return (ColorInFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
    }

    private static ZoomSurfaceView surface(ActivityController<Host> controller) {
        ColorInPage game = ColorInFragment.getGameManager(page(controller));
        return game == null ? null : ColorInPage.getCallback(game);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = ZoomSurfaceView.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * A tap at a fraction of the picture's width, given to the renderer's hit test with the page's
     * listener: the view's own screen-to-picture mapping is set by the first drawn GL frame.
     */
    private static void tap(ActivityController<Host> controller, float x) throws Exception {
        tap(surface(controller), x);
    }

    private static void tap(ZoomSurfaceView view, float x) throws Exception {
        ((PaintRenderer) field(view, "renderer")).selectRegionAt(0, 0, x, 0.5f, (RenderListener) field(view, "listener"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static int shownProgress(ActivityController<Host> controller) {
        ProgressBar bar = page(controller).requireView().findViewById(R.id.color_in_top_progress);
        return bar.getProgress();
    }

    private static double storedProgress(int id) {
        return PaintProgressCache.getInstance()
                .loadPaintState(AccountManager.getInstance().getUserInfo().userId, "" + id).progress;
    }

    @Test
    public void fillEveryRegionNumberByNumberFinishesAndSavesTheImage() throws Exception {
        // number 1: regions 0 and 2; number 2: region 1
        SourceItemEntity item = picture(8101, "[[0,2],[1]]", "mask.png");
        // a new player: the hand guide zooms onto region 0 and blinks it, which must leave it fillable
        app.zalrador.Prefs.put("SP_KEY_GUID_NEW_DONE", 0);
        ActivityController<Host> controller = open(item);

        tap(controller, 0.1f);
        assertEquals(33, shownProgress(controller));
        // the last region of number 1 selects number 2
        tap(controller, 0.9f);
        tap(controller, 0.5f);
        assertEquals(1.0, storedProgress(8101), 0.0001);
        assertEquals(100, shownProgress(controller));

        controller.pause();
        assertEquals(ART, savedArt(8101));
    }

    @Test
    public void otherNumbersRegionDoesNotFillAndProgressIsKeptOnReopen() throws Exception {
        // number 1: regions 0 and 2; number 2: region 1; the picture ships the combined mask
        SourceItemEntity item = picture(8102, "[[0,2],[1]]", "mask_combine.png");
        ActivityController<Host> controller = open(item);

        tap(controller, 0.5f);
        assertEquals(0.0, storedProgress(8102), 0.0001);
        tap(controller, 0.1f);
        assertEquals(1 / 3.0, storedProgress(8102), 0.0001);
        controller.pause().stop().destroy();
        assertEquals(ART, savedArt(8102));

        ActivityController<Host> again = open(item);
        assertEquals(33, shownProgress(again));
        // region 0 stays painted: tapping it again changes nothing
        tap(again, 0.1f);
        assertEquals(1 / 3.0, storedProgress(8102), 0.0001);
    }

    @Test
    public void restartFromThePageStartsThePictureBlank() throws Exception {
        SourceItemEntity item = picture(8103, "[[0,2],[1]]", "mask.png");
        ActivityController<Host> controller = open(item);
        tap(controller, 0.1f);
        assertEquals(1 / 3.0, storedProgress(8103), 0.0001);

        Taps.tap(page(controller).requireView().findViewById(R.id.color_in_back_restart));
        ViewGroup rows = ColorInFragment.getReplayDialog(page(controller)).findViewById(R.id.lay_container);
        // the question, a divider, then the confirming row
        Taps.tap(rows.getChildAt(rows.getChildCount() - 1));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0.0, storedProgress(8103), 0.0001);
        assertEquals(java.util.Arrays.asList(0, 2), PaintProgressCache.getInstance()
                .loadPaintState(AccountManager.getInstance().getUserInfo().userId, "8103").nextPaintItemIds);
    }

    @Test
    public void finishingAPictureFromTheHomeStartsTheDecorateSteps() throws Exception {
        SourceItemEntity item = picture(8104, "[[0,2],[1]]", "mask.png");
        ColorInFragment page = openFromHome(item);
        ZoomSurfaceView view = ColorInPage.getCallback(ColorInFragment.getGameManager(page));

        tap(view, 0.1f);
        tap(view, 0.9f);
        tap(view, 0.5f);
        // the view centres the picture over a second, then ColorInFinishRunnable leaves the page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(StepCompleteFragment.class, shown().getClass());
        assertEquals(1, PaintProgressCache.getInstance()
                .loadPaintState(AccountManager.getInstance().getUserInfo().userId, "8104").stepDiy);
    }

    @Test
    public void paintedPictureReopenedFromMyWorksReplaysItsRegionsOnTheFinishScreenAndBackShowsMyWorks() throws Exception {
        SourceItemEntity item = picture(8106, "[[0,2],[1]]", "mask.png");
        ActivityController<Host> controller = open(item);
        tap(controller, 0.1f);
        tap(controller, 0.9f);
        tap(controller, 0.5f);
        controller.pause().stop().destroy();
        // the decorate steps end with the frame step's save, which shows once "Next" turns to the frames
        Fragment flame = HomeScreens.open(() -> NavHelper.navigateToStepFlame(item, "stepStart"));
        Taps.tap(flame.requireView().findViewById(R.id.step_flame_next));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Taps.tap(flame.requireView().findViewById(R.id.step_flame_save));

        // a fresh start: no regions cached; the player opens the finished tab of "my works" and taps the work
        GroupCache.instance = null;
        Fragment myWork = HomeScreens.open(() -> Taps.tap(((android.app.Activity) AppBaseApp.cur().getMainAct()).findViewById(R.id.main_my_ll)));
        ViewPager pager = myWork.requireView().findViewById(R.id.my_work_pager);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView works = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).requireView().findViewById(R.id.rv_category);
        Taps.tap(works.findViewHolderForAdapterPosition(0).itemView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(ColorSuccessFragment.class, shown().getClass());
        ViewGroup painting = shown().requireView().findViewById(R.id.color_finish_gl_rl);
        Field state = ColorFadeView.class.getDeclaredField("state");
        state.setAccessible(true);
        ItemQueue replay = (ItemQueue) state.get(painting.getChildAt(0));
        assertEquals("8106", replay.dataKey);
        assertEquals(3, replay.getCount());

        // Back gives "my works" a new view, with its tabs again
        ((AppCompatActivity) AppBaseApp.cur().getMainAct()).getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(myWork, shown());
        assertEquals(2, ((ViewPager) myWork.requireView().findViewById(R.id.my_work_pager)).getAdapter().getCount());
    }

    @Test
    public void pictureWhoseZipFailsToLoadGoesBackToTheLibraryWithTheFailureToast() throws Exception {
        // the host has no zip for this picture
        SourceItemEntity item = new SourceItemEntity();
        item.id = 8105;
        item.materialName = "8105";
        item.source = "material_8105.zip";
        Fragment shown = HomeScreens.open(() -> NavHelper.navigateWithBundle(item, "library", false, false, R.id.action_global_toColorIn));
        for (int i = 0; i < 100 && !(shown instanceof LibraryFragment); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            shown = shown();
        }

        assertEquals(java.util.Collections.singletonList("/material_8105.zip"), asked);
        assertEquals(LibraryFragment.class, shown.getClass());
        assertTrue(ShadowToast.showedToast("Loading failed, please try again"));
    }
}
