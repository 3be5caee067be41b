/*
 * Shows a full-screen dialog with a two-column staggered grid of pictures fetched from
 * ColorBookRepository. onCreate binds the views before starting the remote load, because the load
 * callback writes to the adapter, the loading view, the empty-state views and the bottom label
 * that initViews assigns. The callback picks one of three states: a filled grid, an empty-state
 * message, or an error toast followed by a delayed self-dismiss. That delayed dismiss is posted on
 * a main-looper Handler, and dismiss clears any work still pending on it.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.view.SpacingItemDecoration;
import com.galvevex.incolor.adapter.PictureGridAdapter;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ResultCallback;
import app.beautify.ColorBookRepository;
import app.beautify.WatermarkHelper;
import app.zalrador.Analytics;
import app.zalrador.ClickGuard;
import app.util2.DensityUtil;

public class PicGuideDialog extends ImmersiveDialog {

    private RecyclerView rv;
    private ArrayList<SourceItemEntity> items;
    private PictureGridAdapter adapter;
    private View loadingView;
    private TextView stateView;
    private View midImage;
    private View midLabel;

    private Handler handler;

    /**
     * Does nothing when no main activity is available, since the dialog needs it as its context.
     */
    public static void showGuide() {

        if (AppBaseApp.cur().getMainAct() == null) {
            return;
        }

        PicGuideDialog dialog = new PicGuideDialog(AppBaseApp.cur().getMainAct());
        dialog.show();
    }

    public PicGuideDialog(@NonNull Context context) {
        super(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.qw041064277);

        // Created before the load begins, so the error branch always has a handler to post its
        // delayed dismiss to.
        handler = new Handler(Looper.getMainLooper());
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // toast和dialog，打点传null
        Analytics.reportUiOpen(null, "new_push_page", "");

        initViews();

        loadItems();


    }

    private void initViews() {

        // Runs first so the mid image and label are hidden before any result arrives.
        findLoadingViews();

        loadTopImage();

        setupBackButton();

        setupRecyclerView();
    }

    private void loadTopImage() {

        ImageView iv = (ImageView) findViewById(R.id.pic_guide_top);

        WatermarkHelper.getInstance().setLanguageIcon(iv);
    }

    private void setupBackButton() {
        // This one view serves both as the back button and as the status label that the load
        // result rewrites.
        stateView = (TextView) findViewById(R.id.pic_guide_back);
        stateView.setText(R.string.tuse_text_677);
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ClickGuard.isFastClick()) {
                    return;
                }

                dismiss();
            }
        });
    }


    private void findLoadingViews() {
        loadingView = findViewById(R.id.pic_guide_loading);
        midLabel = findViewById(R.id.pic_guide_mid_tv);
        midLabel.setVisibility(View.GONE);
        midImage = findViewById(R.id.pic_guide_mid_iv);
        midImage.setVisibility(View.GONE);
    }

    private void setupRecyclerView() {
        rv = findViewById(R.id.pic_guide_rv);

        items = new ArrayList<>();
        // The adapter receives this exact list instance, which loadItems later clears and refills
        // instead of replacing.
        adapter = new PictureGridAdapter(AppBaseApp.cur().getMainAct(), items, false);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        // Converts the 10 dp spacing to pixels for the current screen density.
        rv.addItemDecoration(new SpacingItemDecoration(DensityUtil.dpToPx(AppBaseApp.cur(), 10.0F)));
    }

    private void loadItems() {

        // Requests the repository's default number of materials. The callback then tells apart a
        // non-empty list, an empty list and null.
        ColorBookRepository.getInstance().loadMaterialsRemote(ColorBookRepository.getInstance().defaultLimit, new ResultCallback<List<SourceItemEntity>>() {
            @Override
            public void onResult(List<SourceItemEntity> items) {

                if (items != null && !items.isEmpty()) {

                    // The callback parameter named items shadows the field, so the field has to be
                    // reached as PicGuideDialog.this.items.
                    PicGuideDialog.this.items.clear();
                    PicGuideDialog.this.items.addAll(items);
                    adapter.notifyDataSetChanged();

                    loadingView.setVisibility(View.GONE);
                    midImage.setVisibility(View.GONE);
                    midLabel.setVisibility(View.GONE);
                    stateView.setText(R.string.cy3_203);

                } else if (items != null && items.isEmpty()) {

                    loadingView.setVisibility(View.GONE);
                    midImage.setVisibility(View.VISIBLE);
                    midLabel.setVisibility(View.VISIBLE);
                    stateView.setText(R.string.cy3_231);

                } else {

                    // Treats a null result as a failure: a toast is shown, and the dialog closes
                    // itself after 2000 ms.
                    ClickGuard.showToast(AppBaseApp.cur(), R.string.tuse_text_9);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PicGuideDialog.this.dismiss();
                        }
                    }, 2000);

                }
            }
        });
    }


    @Override
    public void dismiss() {
        // Removing every callback from the handler stops a pending delayed dismiss from running
        // after the dialog has already been closed another way.
        super.dismiss();

        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }
}
