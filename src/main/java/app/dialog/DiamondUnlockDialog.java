/*
 * Shows a confirmation dialog for unlocking one SourceItemEntity with diamonds. onCreate logs the
 * window, fills in the price and preview, and wires two buttons. The buy button compares the
 * DiamondStore balance with the item's cost. If the balance covers the cost, it spends the
 * diamonds, unlocks the item through StoryManager when the item belongs to a group (otherwise
 * through DiamondStore), then navigates into coloring. A short balance sends the user to the store
 * instead, and both paths dismiss the dialog.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;

import app.beautify.ColorBookRepository;
import app.beautify.DiamondStore;
import app.beautify.StoryManager;
import app.zalrador.Analytics;
import app.zalrador.ClickGuard;
import app.zalrador.NavHelper;

public class DiamondUnlockDialog extends ImmersiveDialog {

    private ImageView normalImage;
    private ImageView wallpaperImage;
    private ImageView closeButton;
    private LinearLayout buttonLayout;

    /**
     * Item on offer; its getUnlockDiamond() is the price shown, the amount compared with the
     * balance and the amount spent.
     */
    private SourceItemEntity item;

    public DiamondUnlockDialog(@NonNull Context context, SourceItemEntity content) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
        this.item = content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qw1384570233);
        Analytics.logEvent(item, "window_diamond_unlock", "");
        normalImage = findViewById(R.id.iv_content_normal);
        wallpaperImage = findViewById(R.id.iv_content_wallpaper);
        ((TextView) findViewById(R.id.diamond_tv)).setText(item.getUnlockDiamond() + "");

        buttonLayout = findViewById(R.id.ll_button);
        closeButton = findViewById(R.id.iv_dialog_close);

        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int diamondCount = DiamondStore.getInstance().getDiamondCount();
                // The comparison is inclusive: a balance of 30 against a cost of 30 unlocks the
                // item and spends all 30. The balance read before spending is the one logged next.
                if (diamondCount >= item.getUnlockDiamond()) {
                    Analytics.logDiamondConsume(item, 101, item.getUnlockDiamond(), diamondCount);
                    DiamondStore.getInstance().spendDiamonds(item.getUnlockDiamond());
                    // An item that maps to a group through getGroupByMaterial is unlocked as a
                    // story source; any other item is unlocked by its id string in DiamondStore.
                    if (ColorBookRepository.getInstance().getGroupByMaterial(item.getId()) != null) {
                        StoryManager.getInstance().unlockSource(item);
                    } else {
                        DiamondStore.getInstance().unlockItem(item.getId() + "");
                    }
                    NavHelper.navigateWithBundle(item, "theme_des", false, false, R.id.action_global_toColorIn);
                } else {
                    NavHelper.navigateToDiamondStore();
                    ClickGuard.showToast(AppBaseApp.cur(), R.string.tuse_text_280);
                }
                // Runs after either branch, so the dialog closes whether the purchase went through
                // or the user was sent to the store.
                dismiss();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if (item != null) {
            // Wallpaper items use their own image view, and exactly one of the two previews is
            // visible. When isDiamondManhe() returns 1, the visible view gets no loaded thumbnail.
            if (NavHelper.isWallpaperItem(item)) {
                normalImage.setVisibility(View.GONE);
                wallpaperImage.setVisibility(View.VISIBLE);
                if (item.isDiamondManhe() != 1) {
                    NavHelper.loadThumbnail(item, wallpaperImage);
                }
            } else {
                normalImage.setVisibility(View.VISIBLE);
                wallpaperImage.setVisibility(View.GONE);
                if (item.isDiamondManhe() != 1) {
                    NavHelper.loadThumbnail(item, normalImage);
                }
            }
        }
    }
}
