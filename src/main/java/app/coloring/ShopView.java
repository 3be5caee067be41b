/*
 * Runs a shop screen where the user gets diamonds, tips and auto paint by watching a video,
 * spending diamonds or paying in-app. onAttach registers this object with AdRegistry and calls
 * initViews, which finds each widget in the attached view and sets up the balance, the starter
 * pack, the tabbed item list, the remove-ads prices and the optional free-reward buttons. A tapped
 * card reaches onItem and goes to one of three purchase paths. Each successful path updates
 * DiamondStore or ItemManager, refreshes the balance label and puts a success popup in
 * dialogContainer.
 */
package app.coloring;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.CardClickListener;
import app.listeners.ResultCallback;
import app.beautify.AccountManager;
import app.beautify.BillingManager;
import app.beautify.DiamondStore;
import app.beautify.ItemManager;
import app.beautify.PurchaseManager;
import app.beautify.VideoRewardManager;
import app.dialog.RewardPopup;
import app.dialog.ShopSuccessPopup;
import bus.AdRegistry;
import app.model.CardItem;
import app.zalrador.AnimUtils;
import app.zalrador.Analytics;
import app.zalrador.ClickGuard;
import app.zalrador.FeatureFlags;
import app.util2.DensityUtil;
import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.adapter.StoreListAdapter;
import com.galvevex.incolor.entity.UserInfo;
import com.galvevex.incolor.event.PayStatusEvent;
import com.galvevex.incolor.eivw.EdgeSpacingItemDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every widget field is bound in initViews, which runs from onAttach, so these fields are null
 * until a view has been attached.
 */
public class ShopView extends BaseView2<View> implements CardClickListener {
    private TextView diamondCountTv;
    private ShopListener listener;
    private StoreListAdapter adapter;
    /**
     * Host for popups; each show method clears it before adding one full-size view, so a new popup
     * replaces any popup these methods showed earlier.
     */
    private FrameLayout dialogContainer;
    /**
     * Kept as a field so the billing success callback can switch it to the owned label;
     * purchaseStarterPack returns early while it is still null.
     */
    private TextView starterPackPriceTv;

    private RecyclerView diamondList;

    /**
     * Callback for leaving the shop, called by the back button and by a pay status event whose
     * payStatus is "1".
     */
    public interface ShopListener {
        void onClose();
    }

    public void setListener(ShopListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces any current popup with a RewardPopup built from fixed constructor values; this runs
     * after the starter pack is bought.
     */
    public void showPromoDialog() {
        dialogContainer.removeAllViews();
        RewardPopup dialog = new RewardPopup(
            1000,
            6,
            2
        );
        View content = dialog.createView(AppBaseApp.cur().getMainAct());
        // A clickable full-size view takes the taps itself, so they do not reach the shop widgets
        // underneath.
        content.setClickable(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        dialogContainer.addView(content, params);
    }

    /**
     * Only starts the purchase; nothing here reacts to its outcome, so the price labels stay as
     * they are until initViews runs again.
     */
    public void purchaseSku(String sku) {
        PurchaseManager.getInstance().startPurchase(sku);
    }

    /**
     * Undoes the registration made in onAttach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        AdRegistry.getInstance().unregister(this);
    }

    /**
     * dialogContainer is looked up first because the starter pack success path shows a popup in
     * it; every step needs the view to be attached.
     */
    public void initViews() {
        dialogContainer = findViewById(R.id.get_diam_dialog_fl);
        setupBackButton();
        setupDiamondCount();
        setupStarterPack();
        setupTabs();
        setupPriceButtons();
        setupTopDiamondButtons();
    }

    /**
     * The superclass hook runs after attachView has stored the view, which every findViewById in
     * initViews relies on.
     */
    @Override
    public void onAttach() {
        super.onAttach();
        AdRegistry.getInstance().register(this);
        initViews();
    }

    private void setupBackButton() {
        findViewById(R.id.store_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener may never have been set, so the callback is only called when it is
                // not null.
                if (getListener(ShopView.this) != null) {
                    getListener(ShopView.this).onClose();
                }
            }
        });
    }

    /**
     * Shows the balance as plain text; updateDiamondCount repeats this after each reward.
     */
    private void setupDiamondCount() {
        diamondCountTv = findViewById(R.id.diamond_tv);
        diamondCountTv.setText(DiamondStore.getInstance().getDiamondCount() + "");
    }

    /**
     * On billing success the label switches to the owned text and background, buyStarterPack
     * grants the pack, the balance is refreshed and the promo popup opens. A failure leaves
     * everything unchanged.
     */
    public void purchaseStarterPack() {
        if (starterPackPriceTv == null) return;
        Analytics.logEvent(null, "buy_" + "com.paint.bynumber.color.coloringgames.starterpack");
        BillingManager.getInstance().startPayment("com.paint.bynumber.color.coloringgames.starterpack",
                new BillingManager.PayCallback() {
                    @Override
                    public void success() {
                        starterPackPriceTv.setText(R.string.tuse_text_479);
                        starterPackPriceTv.setBackgroundResource(R.mipmap.qw01113673722);
                        BillingManager.getInstance().buyStarterPack();
                        updateDiamondCount();
                        showPromoDialog();
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    /**
     * Ownership is read once: an owned pack shows the owned label and gets no click listener, and
     * otherwise the label shows the getPrice text for the SKU, with "$1.99" passed as the second
     * argument.
     */
    private void setupStarterPack() {
        boolean starterPackPurchased = BillingManager.getInstance()
            .isPurchased("com.paint.bynumber.color.coloringgames.starterpack");
        starterPackPriceTv = findViewById(R.id.shop_one_price_tv);
        if (starterPackPurchased) {
            starterPackPriceTv.setText(R.string.tuse_text_479);
            starterPackPriceTv.setBackgroundResource(R.mipmap.qw01113673722);
        } else {
            starterPackPriceTv.setText(
                PurchaseManager.getInstance().getPrice(
                        "com.paint.bynumber.color.coloringgames.starterpack",
                        "$1.99"
                )
            );
            starterPackPriceTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick()) return;
                    // Ownership is checked again at tap time because the listener stays attached
                    // after a purchase made on this screen.
                    if (!BillingManager.getInstance()
                        .isPurchased("com.paint.bynumber.color.coloringgames.starterpack")) {
                        purchaseStarterPack();
                    }
                }
            });
        }
    }

    /**
     * Skipped until setupTabs has created the adapter.
     */
    private void refreshDiamondItems() {
        if (adapter != null) {
            ArrayList<CardItem> items = DiamondStore.getInstance().getGiftItems();
            adapter.setItems(items);
        }
    }

    /**
     * Copies into a new list, diamond products first and then diamond shop items, so the lists
     * that DiamondStore returns are not changed.
     */
    private void refreshAllItems() {
        if (adapter != null) {
            ArrayList<CardItem> combinedList = new ArrayList<>();
            ArrayList<CardItem> diamondProducts = DiamondStore.getInstance().getDiamondProducts();
            ArrayList<CardItem> diamondShopItems = DiamondStore.getInstance().getDiamondShopItems();
            combinedList.addAll(diamondProducts);
            combinedList.addAll(diamondShopItems);
            adapter.setItems(combinedList);
        }
    }

    /**
     * Both tabs drive one RecyclerView: the left tab shows the gift items and the right tab shows
     * the combined product list. A click sets matching visibility and text colours on both tabs'
     * views and changes the list background.
     */
    private void setupTabs() {
        final View leftBgTab = findViewById(R.id.iv_bottom_bg_tab_left);
        final TextView diamondTab = findViewById(R.id.tv_daimond);
        final View diamondLine = findViewById(R.id.view_daimond_line);
        final View rightBgTab = findViewById(R.id.iv_bottom_bg_tab_right);
        final TextView itemTab = findViewById(R.id.tv_daoju);
        final View itemLine = findViewById(R.id.view_daoju_line);
        diamondList = findViewById(R.id.store_diam_rv);
        final View listBg = findViewById(R.id.list_bg);

        // The adapter starts with the gift items, which matches the left tab, and sends taps to
        // onItem.
        adapter = new StoreListAdapter(DiamondStore.getInstance().getGiftItems());
        adapter.setClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppBaseApp.cur().getMainAct());
        diamondList.setLayoutManager(layoutManager);
        diamondList.setAdapter(adapter);
        EdgeSpacingItemDecoration spaceDecoration = new EdgeSpacingItemDecoration(
                0, 0, DensityUtil.dpToPx(AppBaseApp.cur(), 8.0f)
        );
        diamondList.addItemDecoration(spaceDecoration);

        View.OnClickListener diamondClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftBgTab.setVisibility(View.VISIBLE);
                // The selected tab gets black text.
                diamondTab.setTextColor(Color.BLACK);
                diamondLine.setVisibility(View.VISIBLE);
                rightBgTab.setVisibility(View.INVISIBLE);
                itemTab.setTextColor(Color.WHITE);
                itemLine.setVisibility(View.INVISIBLE);
                listBg.setBackgroundResource(R.drawable.qw1037916034);
                showDiamondList(ShopView.this);
            }
        };

        diamondTab.setOnClickListener(diamondClick);
        itemTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftBgTab.setVisibility(View.INVISIBLE);
                diamondTab.setTextColor(Color.WHITE);
                diamondLine.setVisibility(View.INVISIBLE);
                rightBgTab.setVisibility(View.VISIBLE);
                itemTab.setTextColor(Color.BLACK);
                itemLine.setVisibility(View.VISIBLE);
                listBg.setBackgroundResource(R.drawable.qw1038839555);
                showAllItems(ShopView.this);
            }
        });

        // When the flag is set, the screen opens on the right tab. This styling copies the right
        // tab's click handler, and refreshAllItems replaces the starting gift list.
        if (FeatureFlags.isDiamondTabDefault()) {
            leftBgTab.setVisibility(View.INVISIBLE);
            diamondTab.setTextColor(Color.WHITE);
            diamondLine.setVisibility(View.INVISIBLE);
            rightBgTab.setVisibility(View.VISIBLE);
            itemTab.setTextColor(Color.BLACK);
            itemLine.setVisibility(View.VISIBLE);
            listBg.setBackgroundResource(R.drawable.qw1038839555);
            refreshAllItems();
        }
    }

    /**
     * Each remove-ads offer shows either the owned label or a price that can be tapped. The second
     * label depends on isAdsRemoved, not on a check of removeAds1Sku itself.
     */
    private void setupPriceButtons() {
        boolean removeAds2Purchased = PurchaseManager.getInstance().isRemoveAds2Owned();
        TextView removeAds2Price = findViewById(R.id.shop_two_price_tv);
        if (removeAds2Purchased) {
            removeAds2Price.setText(R.string.tuse_text_479);
            removeAds2Price.setBackgroundResource(R.mipmap.qw01113673722);
        } else {
            removeAds2Price.setText(
                PurchaseManager.getInstance().getPrice(
                        PurchaseManager.getInstance().removeAds2Sku, "$4.99"
                )
            );
            removeAds2Price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    purchaseSku(PurchaseManager.getInstance().removeAds2Sku);
                }
            });
        }
        TextView interAdPrice = findViewById(R.id.shop_two_inter_ad_price_tv);
        if (PurchaseManager.getInstance().isAdsRemoved()) {
            interAdPrice.setText(R.string.tuse_text_479);
            interAdPrice.setBackgroundResource(R.mipmap.qw01113673722);
        } else {
            interAdPrice.setText(
                PurchaseManager.getInstance().getPrice(
                        PurchaseManager.getInstance().removeAds1Sku, "$1.99"
                )
            );
            interAdPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    purchaseSku(PurchaseManager.getInstance().removeAds1Sku);
                }
            });
        }
    }

    /**
     * With the flag off, the whole top group is hidden and no listeners are set. With it on, the
     * first button gives the flag's diamond amount through a kind-0 ad card, and the second gives
     * one tip through a kind-1 card.
     */
    private void setupTopDiamondButtons() {
        boolean topDiamondEnabled = FeatureFlags.isTopDiamondEnabled();
        if (topDiamondEnabled) {
            final int amount = FeatureFlags.getTopDiamondCount();
            ((TextView) findViewById(R.id.store_top_diam_tv)).setText("x" + amount);
            
            int diamondViewId = R.id.store_top_diam_one_tv;
            findViewById(diamondViewId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick()) return;
                    // A new card is built on every tap, using the amount read from the flag when
                    // the screen was set up.
                    CardItem diamondCard = new CardItem(
                        "AD", 
                        R.mipmap.qw01814787848, 
                        10, 
                        amount, 
                        0.0f, 
                        0
                    );
                    handleAdItem(diamondCard);
                }
            });
            
            findViewById(R.id.store_top_diam_two_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick()) return;
                    CardItem tipCard = new CardItem(
                        "AD", 
                        R.mipmap.qw0955400507, 
                        0, 
                        1, 
                        0.0f, 
                        1
                    );
                    handleAdItem(tipCard);
                }
            });
            
            // The first button is looked up again to animate it: one run plus three repeats,
            // starting after 500 ms.
            View targetView = findViewById(diamondViewId);
            ObjectAnimator pulseAnimator = AnimUtils.createWobbleAnimator(targetView, 0.9f, 1.0f, 6.0f, 2000L);
            pulseAnimator.setRepeatCount(3);
            pulseAnimator.setStartDelay(500L);
            pulseAnimator.start();
        } else {
            findViewById(R.id.store_top_g).setVisibility(View.GONE);
        }
    }

    /**
     * These static helpers let the anonymous listeners and outside callers reach the private
     * refresh and ad methods.
     */
    public static void showAllItems(ShopView shopView) {
        shopView.refreshAllItems();
    }

    public static void showDiamondList(ShopView shopView) {
        shopView.refreshDiamondItems();
    }

    public static void handleAdClick(ShopView shopView, CardItem cardItem) {
        shopView.handleAdItem(cardItem);
    }

    /**
     * Needs setupDiamondCount to have bound the label; every reward path calls this so the text
     * matches DiamondStore.
     */
    public void updateDiamondCount() {
        diamondCountTv.setText(DiamondStore.getInstance().getDiamondCount() + "");
    }

    public static TextView getStarterPackPriceTv(ShopView shopView) {
        return shopView.starterPackPriceTv;
    }

    /**
     * Returns null when no listener has been set.
     */
    public static ShopListener getListener(ShopView shopView) {
        return shopView.listener;
    }

    /**
     * type 1, the kind that gives tips, gets one icon; every other kind gets the other icon.
     */
    public void showPurchaseDialog(int amount, int type) {
        dialogContainer.removeAllViews();
        
        ShopSuccessPopup content = null;
        if (type == 1) {
            content = new ShopSuccessPopup(amount, R.mipmap.qw01430716849);
        } else {
            content = new ShopSuccessPopup(amount, R.mipmap.qw1229478649);
        }
        
        View dialogView = content.createView(AppBaseApp.cur().getMainAct());
        dialogView.setClickable(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        dialogContainer.addView(dialogView, params);
    }

    /**
     * Same popup hosting as showPurchaseDialog, but always with the icon used on the free-diamond
     * card.
     */
    public void showDiamondReward(int amount) {
        dialogContainer.removeAllViews();
        ShopSuccessPopup content = new ShopSuccessPopup(amount, R.mipmap.qw01814787848);
        View dialogView = content.createView(AppBaseApp.cur().getMainAct());
        dialogView.setClickable(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        dialogContainer.addView(dialogView, params);
    }

    /**
     * The event name uses the item's price, not its product id. On success the count is added to
     * the balance; for example, 500 diamonds on a balance of 100 logs 600, updates the label and
     * shows the reward popup.
     */
    private void buyWithMoney(CardItem cardItem) {
        Analytics.logEvent(null, "buy_" + cardItem.getPrice());
        BillingManager.getInstance().startPayment(cardItem.getProductId(), new BillingManager.PayCallback() {
            @Override
            public void success() {
                int reward = cardItem.getCount();
                DiamondStore.getInstance().addDiamonds(reward);
                Analytics.logConsume(null, 101, reward, DiamondStore.getInstance().getDiamondCount(), "diamBuy");
                updateDiamondCount();
                showDiamondReward(cardItem.getCount());
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Both branches play a rewarded video under different placement names and only handle results
     * 1 and 2: 2 shows a toast, 1 gives the reward, and any other result does nothing.
     */
    private void handleAdItem(final CardItem cardItem) {
        // type 0 rewards diamonds, any other type rewards an item
        if (cardItem.getKind() == 0) {
            VideoRewardManager.getInstance().showVideoAd(
                    null,
                    (Activity) AppBaseApp.cur().getMainAct(),
                    "diamond_store_free",
                    new ResultCallback<Integer>() {
                        @Override
                        public void onResult(Integer result) {
                            // result is an Integer that is unboxed for this comparison, so a null
                            // result would throw a NullPointerException here.
                            if (result == 2) {
                                ClickGuard.showToast(
                                        AppBaseApp.cur(),
                                        AppBaseApp.cur().getString(R.string.tuse_text_35)
                                );
                            } else if (result == 1) {
                                int reward = cardItem.getCount();
                                DiamondStore.getInstance().addDiamonds(reward);
                                Analytics.logConsume(null, 101, reward, DiamondStore.getInstance().getDiamondCount(), "diamBuyAD");
                                updateDiamondCount();
                                showDiamondReward(cardItem.getCount());
                            }
                        }
                    }
            );
        } else {
            VideoRewardManager.getInstance().showVideoAd(
                    null,
                    (Activity) AppBaseApp.cur().getMainAct(),
                    "tip_store_free",
                    new ResultCallback<Integer>() {
                        @Override
                        public void onResult(Integer result) {
                            if (result == 2) {
                                ClickGuard.showToast(
                                        AppBaseApp.cur(),
                                        AppBaseApp.cur().getString(R.string.tuse_text_35)
                                );
                            } else if (result == 1) {
                                // In this branch kind 1 gives tips and any other non-zero kind
                                // gives auto paint, both credited to the current user's id.
                                UserInfo user = AccountManager.getInstance().getUserInfo();
                                if (cardItem.getKind() == 1) {
                                    ItemManager.getInstance().addTips(
                                            user.getUserId(),
                                            cardItem.getCount()
                                    );
                                } else {
                                    ItemManager.getInstance().addAutoPaint(
                                            user.getUserId(),
                                            cardItem.getCount()
                                    );
                                }
                                updateDiamondCount();
                                showPurchaseDialog(cardItem.getCount(), cardItem.getKind());
                            }
                        }
                    }
            );
        }
    }

    /**
     * The price is cut to an int, so 29.9 becomes 29. A cost of 0 succeeds without spending;
     * otherwise the balance must be at least the cost. For example, 30 diamonds buy a 30-diamond
     * item and leave 0, while 29 diamonds only show the shortage toast.
     */
    private void buyItemWithDiamonds(final CardItem cardItem) {
        if (cardItem == null) return;
        int cost = (int) cardItem.getPrice();
        if (cost == 0 || DiamondStore.getInstance().getDiamondCount() >= cost) {
            if (cost > 0) {
                DiamondStore.getInstance().spendDiamonds(cost);
            }
            UserInfo user = AccountManager.getInstance().getUserInfo();
            
            if (cardItem.getKind() == 1) {
                ItemManager.getInstance().addTips(
                        user.getUserId(),
                        cardItem.getCount()
                );
            } else {
                ItemManager.getInstance().addAutoPaint(
                        user.getUserId(),
                        cardItem.getCount()
                );
            }
            
            // Logs the cost together with the balance after spending.
            Analytics.logConsume(null, 101, cost, 
                    DiamondStore.getInstance().getDiamondCount(), "buyTip");
            updateDiamondCount();
            showPurchaseDialog(cardItem.getCount(), cardItem.getKind());
        } else {
            ClickGuard.showToast(
                    AppBaseApp.cur(),
                    AppBaseApp.cur().getString(R.string.tuse_text_280)
            );
        }
    }

    /**
     * Runs on the main thread. Putting the constant first in the comparison means a null payStatus
     * simply fails the check instead of throwing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(PayStatusEvent event) {
        if (event != null && "1".equals(event.payStatus) && listener != null) {
            listener.onClose();
        }
    }

    /**
     * Adapter callback set in setupTabs; position is ignored and null cards do nothing.
     */
    @Override
    public void onItem(CardItem cardItem, int position) {
        if (cardItem != null) {
            // "AD" items are rewarded by video, "DIAM" items cost diamonds, the rest are bought in-app
            String sku = cardItem.getProductId();
            if ("AD".equals(sku)) {
                handleAdItem(cardItem);
            } else if ("DIAM".equals(sku)) {
                buyItemWithDiamonds(cardItem);
            } else {
                buyWithMoney(cardItem);
            }
        }
    }
}
