/*
 * Lays out a banner ad inside the root container from BaseView, as a centered image, an icon with
 * text, or text only. When the screen is portrait and the computed banner width is at most half
 * the screen width, the image is dropped and the ad switches to the icon-and-text form. That form
 * fetches the icon through Volley, and a failed or empty icon fetch falls back to text only. The
 * root container is cleared before each layout is built. addText settles the request as success or
 * failure, and a per-instance flag decides whether the close button is shown.
 */
package ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.ixnovio.api.base.BaseView;

import ads.api.AdEventListener;
import ads.api.ApiLogger;
import ads.api.ApiUtils;
import ads.api.AdsUrlBuilder;
import ads.api.ViewSize;

public class BannerView2 extends BaseView {
    /**
     * Passed to the base constructor and used as the tag on every log line in this class.
     */
    private static final String ADAPTERTYPE = "ban";

    /**
     * Read by getCloseButtomType. It defaults to false, so the close button stays hidden until
     * showClose(true) is called.
     */
    private boolean showClose = false;

    public BannerView2(Context context, int apiID, String adsId, String type,
                       AdEventListener reviceLisener) {
        super(context, ADAPTERTYPE, apiID, adsId, type, reviceLisener);
    }

    @Override
    public void addRootView(RelativeLayout rlTarget) {
        // 解决组件已存在异常
        if (rootView.getParent() != null) {
            // A view that still has a parent cannot be added to another ViewGroup, so it is
            // detached from any earlier host first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
        // The width fills the parent and the height is fixed at 100, passed through changeDensity.
        // The text layouts below pin their lines to the top and bottom of this height.
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, AdsUrlBuilder.changeDensity(ctx, 100));

        addView(rootView, rootParams);
    }

    @Override
    public void addImages(Bitmap b) {
        // ctx is cast to Activity here, so it must be an Activity. Nothing is drawn once that
        // activity is finishing.
        if (ctx == null || (((Activity) ctx).isFinishing())) {
            return;
        }
        // Clears any earlier layout so that repeated loads do not stack views in the root.
        rootView.removeAllViews();

        int w = b.getWidth();
        int h = b.getHeight();

        ViewSize viewSize = ApiUtils.getBannerSize(ctx, w, h);
        // 竖屏显示
        if (AdsUrlBuilder.getDeviceSceenWidth(ctx) < AdsUrlBuilder
                .getDeviceSceenHeight(ctx)) {
            // Applies only in portrait. Integer division sets the threshold: on a screen 1080
            // wide, a banner width of 540 switches to image-text and 541 stays an image.
            if (viewSize.width <= AdsUrlBuilder.getDeviceSceenWidth(ctx) / 2) {
                ApiLogger.LogD(
                        ADAPTERTYPE,
                        String.format("当前Banner图片宽高:(%d, %d), 不适合作为Banenr, " +
                                "转为图文广告处理。", w, h));
                // Retags the data so later handling treats it as image-text. Passing null to
                // doImageTxt makes it download the icon from the data's icon URL instead of
                // reusing this bitmap.
                data.setAdType("img_txt");
                // 按照图文广告重新拼装
                doImageTxt(null);
                return;
            }
        }

        ApiLogger.LogD(ADAPTERTYPE, "图片广告获取成功,开始填充图片广告");

        // Uses the size from getBannerSize, not the raw bitmap size. FIT_XY then stretches the
        // bitmap to exactly this box.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                viewSize.width,
                viewSize.height);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT,
                RelativeLayout.TRUE);
        imageParams.setMargins(0, 0, 0, 0);

        ImageView adImageView = new ImageView(ctx);
        adImageView.setImageBitmap(b);
        adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        adImageView.setId(100);
        adImageView.setPadding(0, 0, 0, 0);
        rootView.addView(adImageView, imageParams);

        // The logo is added only when getDbtApiResponse is false. The ad label and the close
        // button are added in every case.
        if (!data.getDbtApiResponse()) {
            addLogo(adImageView);
        }
        addAdsFont();
        addCloseButton(adImageView);
        // Only the image receives the click listener, so touches on the empty banner area around
        // it are not handled here.
        adImageView.setOnTouchListener(onTouchListener);

        super.addImages(null);
    }

    @Override
    public void addIcon(Bitmap b) {
        // Resizes the icon to target 100 before measuring. The resulting width and height are then
        // passed through changeDensity for the view size.
        b = ApiUtils.resizeImage(ctx, b, 100);

        int w = b.getWidth();
        int h = b.getHeight();
        ApiLogger.LogD(ADAPTERTYPE, "图文广告获取成功,开始填充图文广告");

        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                AdsUrlBuilder.changeDensity(ctx, w),
                AdsUrlBuilder.changeDensity(ctx, h));
        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Pinned to the left edge with a 10-pixel margin. The text views are placed to the right
        // of this icon by its id.
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        imageParams.setMargins(10, 0, 0, 0);

        ImageView adImageView = new ImageView(ctx);
        adImageView.setImageBitmap(b);
        adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // addText reads this id of 100 to place the text RIGHT_OF the icon.
        adImageView.setId(100);
        adImageView.setPadding(0, 0, 0, 0);
        rootView.addView(adImageView, imageParams);

        addText(adImageView, data.getTitle(), data.getText());
        // Unlike the image path, the whole root takes the click listener, so touches on the text
        // also count.
        rootView.setOnTouchListener(onTouchListener);
    }

    @Override
    public void addText(View view, String title, String message) {
        // If both strings are null or empty, the request fails and no text, logo or close button
        // is added.
        if ((title == null || title.length() == 0)
                && (message == null || message.length() == 0)) {
            setAdStatus(AdStatus.RequestFail, "文本(图文)广告请求错误,文本内容为空");
            return;
        }
        // With only a message, the message gets one block. With only a title, the title gets one
        // block. With both, the title goes on top and the message underneath.
        if ((title == null || title.length() == 0) && message != null
                && message.length() > 0) {

            setTextOnlyOneLine(view, message);
        } else if (title != null && title.length() > 0
                && (message == null || message.length() == 0)) {

            setTextOnlyOneLine(view, title);
        } else {

            setTextTwoLine(view, title, message);
        }
        // The logo and close button get no anchor view. The base class decides where they go.
        addLogo(null);
        addAdsFont();
        addCloseButton(null);
        rootView.setBackgroundColor(Color.WHITE);
        setAdStatus(AdStatus.RequestSuccess);
    }

    /**
     * Despite its name, this allows up to two lines and adds an ellipsis after that. It is
     * centered vertically in the root.
     */
    private void setTextOnlyOneLine(View view, String message) {
        TextView txtTitle = new TextView(ctx);
        txtTitle.setText(message);
        txtTitle.setTextSize(16);
        txtTitle.setGravity(Gravity.CENTER_VERTICAL);
        txtTitle.getPaint().setFakeBoldText(true);
        txtTitle.setEllipsize(TextUtils.TruncateAt.END);
        txtTitle.setMaxLines(2);
        txtTitle.setTextColor(Color.parseColor("#333333"));

        // -1 means there is no anchor. With no view, the root is cleared and the text starts at
        // its left edge. With an icon, the text sits to its right.
        int id = -1;
        if (view != null) {
            id = view.getId();
        } else {
            rootView.removeAllViews();
        }

        RelativeLayout.LayoutParams rlsp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (id != -1) {
            rlsp.addRule(RelativeLayout.RIGHT_OF, id);
        }
        rlsp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Margins are raw pixels, not density-adjusted.
        rlsp.setMargins(15, 2, 0, 0);
        rootView.addView(txtTitle, rlsp);
    }

    private void setTextTwoLine(View view, String title, String message) {
        TextView txtTitle = new TextView(ctx);
        txtTitle.setText(title);
        txtTitle.setTextSize(16);
        txtTitle.setGravity(Gravity.CENTER_VERTICAL);
        txtTitle.getPaint().setFakeBoldText(true);
        txtTitle.setEllipsize(TextUtils.TruncateAt.END);
        txtTitle.setSingleLine();
        txtTitle.setTextColor(Color.parseColor("#333333"));

        TextView txtMessage = new TextView(ctx);
        txtMessage.setTextSize(12);
        // If the message is empty, the title is repeated in the smaller second line.
        if (message == null || message.length() == 0) {
            txtMessage.setText(title);
        } else {
            txtMessage.setText(message);
        }
        txtMessage.setGravity(Gravity.CENTER_VERTICAL);
        txtMessage.setEllipsize(TextUtils.TruncateAt.END);
        txtMessage.setSingleLine();
        txtMessage.setTextColor(Color.parseColor("#333333"));

        int id = -1;
        if (view != null) {
            id = view.getId();
        } else {
            rootView.removeAllViews();
        }

        RelativeLayout.LayoutParams rlsp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (id != -1) {
            rlsp.addRule(RelativeLayout.RIGHT_OF, id);
        }
        // The title is pinned to the top and the message to the bottom of the fixed-height root,
        // each limited to one ellipsized line.
        rlsp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        rlsp.setMargins(15, 2, 0, 0);

        RelativeLayout.LayoutParams rlsp2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (id != -1) {
            rlsp2.addRule(RelativeLayout.RIGHT_OF, id);
        }
        rlsp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rlsp2.setMargins(15, 0, 0, 2);

        rootView.addView(txtTitle, rlsp);
        rootView.addView(txtMessage, rlsp2);
    }

    @Override
    public void doImageTxt(Bitmap b) {
        if (ctx == null || (((Activity) ctx).isFinishing())) {
            return;
        }
        rootView.removeAllViews();
        ApiLogger.LogD(ADAPTERTYPE, "开始处理图文广告");
        // 判断是否已经自定义Icon图片.
        if (b == null) {
            String iconUrl = data.getIconUrl();
            ApiLogger.LogD(ADAPTERTYPE, "图文广告URL:" + iconUrl);
            ImageRequest imgRequest = new ImageRequest(iconUrl,
                    doIconSuccess, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565,
                    doIconFail) {
                @Override
                public String getBizName() {
                    return "";
                }
            };
            // The request goes to the shared queue held by the base class. The layout is finished
            // later in a callback.
            this.volleySingleton.addToRequestQueue(imgRequest);
        } else {
            addIcon(b);
        }
    }

    private Response.Listener<Bitmap> doIconSuccess = new Response.Listener<Bitmap>() {

        @Override
        public void onResponse(Bitmap b) {
            // The response comes back asynchronously, so the activity is checked again before
            // touching views.
            if (ctx == null || (((Activity) ctx).isFinishing())) {
                return;
            }
            // An empty bitmap is handled like a failed download and falls back to text only.
            if (b == null) {
                ApiLogger.LogW(ADAPTERTYPE, "图文广告bitmap为空,转为文字广告处理.");
                doTxt();
                return;
            }
            addIcon(b);
        }
    };

    private Response.ErrorListener doIconFail = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (ctx == null || (((Activity) ctx).isFinishing())) {
                return;
            }
            ApiLogger.LogW(ADAPTERTYPE, "图文广告bitmap为空,转为文字广告处理.请求错误:"
                    + error.getMessage());
            // Any network or decode error also ends in the text-only layout, not in a request
            // failure.
            doTxt();
        }
    };

    @Override
    public void doTxt() {
        ApiLogger.LogD(ADAPTERTYPE, "开始处理文本广告");
        // Passing a null view makes addText clear the root and lay the text out with no icon.
        addText(null, data.getTitle(), data.getText());
        rootView.setOnTouchListener(onTouchListener);
    }

    @Override
    public RelativeLayout.LayoutParams getGifParams(byte[] gifData) {
        // The bytes are decoded only to read the dimensions. If they cannot be decoded, null is
        // returned instead of layout params.
        Bitmap b = BitmapFactory.decodeByteArray(gifData, 0, gifData.length);
        if (b == null) {
            return null;
        }

        int w = b.getWidth();
        int h = b.getHeight();

        ApiLogger.LogD(ADAPTERTYPE, "width : " + w + " height : " + h);
        // The GIF is sized and centered with the same banner size rule used for still images in
        // addImages.
        ViewSize viewSize = ApiUtils.getBannerSize(ctx, w, h);

        RelativeLayout.LayoutParams gifParams = new RelativeLayout.LayoutParams(
                viewSize.width,
                viewSize.height);
        gifParams.addRule(RelativeLayout.CENTER_IN_PARENT,
                RelativeLayout.TRUE);
        gifParams.setMargins(0, 0, 0, 0);
        return gifParams;
    }

    @Override
    public RelativeLayout.LayoutParams getHtmlLayoutParams() {
        int width = AdsUrlBuilder.getDeviceSceenWidth(ctx);
        int height = 100;
        // In portrait the full screen width is used. In landscape the width is capped at whichever
        // is smaller, the screen width or changeDensity(ctx, 720).
        if (width > AdsUrlBuilder.getDeviceSceenHeight(ctx)) {
            width = Math.min(width, AdsUrlBuilder.changeDensity(ctx, 720));
        }
        RelativeLayout.LayoutParams htmlParams = new RelativeLayout.LayoutParams(
                width,
                AdsUrlBuilder.changeDensity(ctx, height));
        htmlParams.addRule(RelativeLayout.CENTER_IN_PARENT,
                RelativeLayout.TRUE);
        htmlParams.setMargins(0, 0, 0, 0);
        // The logged height is the unconverted 100, while the params use the density-adjusted
        // value.
        ApiLogger.LogD(ADAPTERTYPE, "html webview size:" + width + "-" + height);
        return htmlParams;
    }

    /**
     * 未开启关闭按钮时隐藏，否则显示在广告内容内
     */
    @Override
    public CloseButtomType getCloseButtomType() {
        if (!showClose) {
            return CloseButtomType.CLOSEBUTTONTYPE_HIDDEN;
        } else {
            return CloseButtomType.CLOSEBUTTONTYPE_NORMAL_IN_ADVIEW;
        }
    }

    /**
     * 设置是否显示关闭按钮
     *
     * @param b 是否显示
     */
    public void showClose(boolean b) {
        showClose = b;
    }
}
