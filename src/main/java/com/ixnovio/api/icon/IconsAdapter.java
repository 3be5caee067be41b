/*
 * Binds a list of icon items to a RecyclerView whose cells are built in code: a square icon
 * centred above a bold title of up to two lines. Each icon comes first from IconCache's memory,
 * then from a drawable named icon_<id>, and last from a Volley request whose result is stored back
 * into IconCache. Tapping an icon reports its id to the AdEventListener and passes package name,
 * id and store URL to ApiAdsHelper.goToMarket. setIconViewInfo must run before any cell is created
 * and setIconItems before the list is counted, since both fields start null.
 */
package com.ixnovio.api.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.common.common.ct.CtUrlHelper;
import com.common.common.utils.CommonUtil;

import app.ads.AdsLogger;

import java.util.HashMap;
import java.util.List;

import app.recommend.IconItem;

import ads.api.AdEventListener;
import ads.api.ApiAdsHelper;

import ads.interstitial.IconAdView;

public class IconsAdapter extends RecyclerView.Adapter<IconsAdapter.ViewHolder> {

    private static final String TAG = "IconsAdapter";

    private final Context context;
    private final AdEventListener advDelegate;
    private final VolleySingleton volley;

    private List<IconItem> iconItems;
    private IconAdView.IconLayoutConfig iconViewInfo;

    public IconsAdapter(Context context, AdEventListener advDelegate, VolleySingleton volley) {
        this.context = context;
        this.advDelegate = advDelegate;
        this.volley = volley;
    }

    /**
     * Keeps the two views built in onCreateViewHolder so that binding reaches them directly; they
     * have no layout file to look them up from.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconImageView;
        public TextView iconTitleView;

        public ViewHolder(@NonNull View itemView, TextView textView, ImageView imageView) {
            super(itemView);
            this.iconTitleView = textView;
            this.iconImageView = imageView;
        }

    }

    @Override
    public int getItemCount() {
        return iconItems.size();
    }

    public void setIconItems(List<IconItem> iconItems) {
        this.iconItems = iconItems;
        // Rebinds every visible cell, since the new list may differ at any position.
        notifyDataSetChanged();
    }

    public void setIconViewInfo(IconAdView.IconLayoutConfig iconViewInfo) {
        this.iconViewInfo = iconViewInfo;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null entry skips binding, so the recycled cell keeps its earlier image, title and
        // click listener.
        final IconItem iconItem = iconItems.get(position);
        if (iconItem == null) {
            return;
        }
        loadIconBitmap(holder.iconImageView, iconItem.getIconUrl(), iconItem.getId());
        holder.iconTitleView.setText(iconItem.getTitle());

        // 图片点击事件
        holder.iconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delegate is told first, then the store is opened. A null or empty store URL
                // is sent as "".
                advDelegate.onClickIconView(iconItem.getId());
                HashMap<String, String> map = new HashMap<>();
                map.put("downPackageName", iconItem.getPackageName());
                map.put("videoMaterialId", iconItem.getId());
                map.put("url", TextUtils.isEmpty(iconItem.getStoreUrl()) ? "" : iconItem.getStoreUrl());
                ApiAdsHelper.getInstance().goToMarket(context, map);
            }
        });
    }

    @NonNull
    @Override
    public IconsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reads the layout config here, so setIconViewInfo must already have been called; each
        // cell's share of the width is w / spanCount.
        int containerWidth = iconViewInfo.w;

        // 所有组件的容器
        RelativeLayout diyView = new RelativeLayout(parent.getContext());
        RelativeLayout.LayoutParams diyViewRl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The top margin is 18 dp, converted to pixels with dip2px.
        diyViewRl.setMargins(0, CommonUtil.dip2px(context, 18), 0, 8);
        diyView.setLayoutParams(diyViewRl);

        // icon
        ImageView iconImageView = new ImageView(parent.getContext());
        // Generated ids let the title be placed with a BELOW rule relative to the icon.
        iconImageView.setId(View.generateViewId());
        // The icon is 64% of one span: w 1080 and spanCount 4 give 270, times 0.64 is 172.8, cut
        // to 172 px. The title uses the same width, so long text wraps under the icon.
        int iconWidth = (int) (containerWidth / iconViewInfo.spanCount * 0.64);
        RelativeLayout.LayoutParams iconRl = new RelativeLayout.LayoutParams(iconWidth, iconWidth);
        iconRl.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        iconImageView.setLayoutParams(iconRl);
        diyView.addView(iconImageView);

        // 标题
        TextView descTextView = new TextView(parent.getContext());
        descTextView.setId(View.generateViewId());

        // 字体样式设置
        descTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        descTextView.setTypeface(null, Typeface.BOLD);
        descTextView.setTextColor(Color.BLACK);
        descTextView.setGravity(Gravity.CENTER);
        descTextView.setMaxLines(2);
        descTextView.setEllipsize(TextUtils.TruncateAt.END);

        // 标题容器样式设置
        RelativeLayout.LayoutParams descTextViewRl = new RelativeLayout.LayoutParams(iconWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        descTextViewRl.setMargins(0, CommonUtil.dip2px(context, 4), 0, 0);
        descTextViewRl.addRule(RelativeLayout.BELOW, iconImageView.getId());
        descTextViewRl.addRule(RelativeLayout.CENTER_HORIZONTAL);
        descTextView.setLayoutParams(descTextViewRl);
        diyView.addView(descTextView);

        return new ViewHolder(diyView, descTextView, iconImageView);
    }

    private void loadIconBitmap(ImageView iconImageView, String imageUrl, String iconId) {
        // Set before any lookup so that the response check compares against this view's newest
        // bind.
        iconImageView.setTag(imageUrl);
        Bitmap bitmap = IconCache.getInstance().getBitmap(imageUrl);
        if (bitmap != null) {
            iconImageView.setImageBitmap(bitmap);
        } else {
            try {
                String ic_icon_name = "icon_" + iconId;
                // Tried on a memory-cache miss; if the lookup or getDrawable throws, the catch
                // falls through to a network fetch.
                int icon_id = CtUrlHelper.getIdByName("drawable", ic_icon_name);
                iconImageView.setImageDrawable(context.getDrawable(icon_id));
            } catch (Exception e) {
                ImageRequest imageRequest = new ImageRequest(imageUrl, new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        if (bitmap != null) {
                            // Caching the fetched bitmap lets the next bind skip the request. The
                            // view may have been recycled for another item by the time the
                            // response arrives, so it is only set if it still shows this URL.
                            IconCache.getInstance().cacheBitmap(imageUrl, bitmap);
                            if (TextUtils.equals(imageUrl, (String) iconImageView.getTag())) {
                                iconImageView.setImageBitmap(bitmap);
                            }
                        }
                    }
                }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AdsLogger.LogDByDebug("icon图片加载失败: " + error);
                    }
                });
                // The first attempt times out after 5000 ms, and one retry is allowed; Volley adds
                // the current timeout times the multiplier 1, so the retry waits 10000 ms.
                imageRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
                // The TAG lets the queue cancel all of this adapter's requests at once with
                // cancelAll.
                imageRequest.setTag(TAG);
                volley.addToRequestQueue(imageRequest);
            }
        }
    }

}
