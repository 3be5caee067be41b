/*
 * Shows an announcement's title and HTML content in a non-cancelable, centered dialog, and makes
 * the content's links open in an external viewer. onCreate runs setupViews, which inflates a
 * layout and finds its views by resource name at runtime. It then sizes the window through
 * layoutWindow, fills the text, and has applyLinks swap each link span for a UrlSpan. The button
 * hands off to onButtonClick, so closing follows the announcement's click-behavior code.
 * setAnnouncement must be called before the dialog is first shown, because the text is read once
 * in onCreate.
 */
package app.announcement.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import com.common.common.utils.CommonUtil;
import com.safedk.android.utils.Logger;

public class ImageAnnouncementDialog extends AnnouncementDialog {


    public ImageAnnouncementDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    private void setupViews(Context context){
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(context.getResources().getIdentifier("layout_announcement_text_dialog", "layout", context.getPackageName()));
        setCancelable(false);
        layoutWindow(context);

        int titleIds = context.getResources().getIdentifier("announcement_title", "id", context.getPackageName());
        int contentIds = context.getResources().getIdentifier("announcement_content", "id", context.getPackageName());
        int contentBtnId = context.getResources().getIdentifier("announcement_click", "id", context.getPackageName());


        TextView title = findViewById(titleIds);
        TextView content = findViewById(contentIds);
        AnnouncementGetInfoResponse getInfoResponse = getAnnouncement();
        // Empty defaults keep Html.fromHtml and setText working when no announcement is set; the
        // title is then hidden below.
        String titleStr = "";
        String contentStr = "";


        if (getInfoResponse != null) {
            titleStr = getAnnouncement().getData().getAnnouncementInfoDTO().getAnnouncementTitle();
            contentStr = getAnnouncement().getData().getAnnouncementInfoDTO().getAnnouncementContent();
        }

        Spanned spanned = Html.fromHtml(contentStr);
        title.setText(titleStr);
        content.setText(spanned);

        // Runs after setText because it rewrites the spans of the text already in the view.
        applyLinks(context, content);



        if (TextUtils.isEmpty(titleStr)) {
            title.setVisibility(View.GONE);
        }
        findViewById(contentBtnId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
            }
        });




    }

    @Override
    public void layoutWindow(Context context) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int dialogWidth = CommonUtil.dip2px(context, 300);
        int dialogHeight = CommonUtil.dip2px(context, 400);
        float screenRatio = screenWidth * 1.0f / screenHeight;
        // Portrait or square screens take 83% of the width and give the dialog the screen's own
        // aspect ratio, e.g. 1080x1920: width 896, ratio 0.5625, height 1592. Landscape screens
        // take 83% of the height with a 1.27 width-to-height ratio, e.g. 1920x1080: height 896,
        // width 1137. If the smaller dimension is not positive, the 300x400 dp defaults stay.
        if (screenWidth <= screenHeight && screenWidth > 0) {
            dialogWidth = (int) (dm.widthPixels * 0.83);
            dialogHeight = (int) (dialogWidth / screenRatio);
        } else if (screenHeight <= screenWidth && screenHeight > 0) {
            dialogHeight = (int) (dm.heightPixels * 0.83);
            dialogWidth = (int) (dialogHeight * 1.27f);
        }
        // Each side is capped at the screen size in that direction.
        lp.width = dialogWidth > screenWidth ? screenWidth : dialogWidth;
        lp.height = dialogHeight > screenHeight ? screenHeight : dialogHeight;
        lp.dimAmount = 0.80f;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
    }

    public void applyLinks(final Context context, TextView content) {
        // Set before reading the text, because with a movement method TextView stores its text as
        // a Spannable, so the check below passes for HTML content.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        CharSequence text = content.getText();

        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);

            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Clearing all spans means only the rebuilt link spans survive, and other HTML styling
            // spans from the copy are dropped.
            style.clearSpans();

            for (URLSpan urlSpan : urls) {

                UrlSpan uSpan = new UrlSpan(urlSpan.getURL(), context);
                style.setSpan(uSpan, sp.getSpanStart(urlSpan),
                        sp.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            content.setText(style);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews(getContext());
    }

    /**
     * Opens its URL with an ACTION_VIEW intent, and draws in the paint's link color without an
     * underline.
     */
    private static class UrlSpan extends ClickableSpan {
        private Context context;
        private String url;

        public UrlSpan(String url, Context context) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Does nothing when no installed activity handles the URI, so an unsupported link is
            // ignored instead of throwing.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                startActivityLogged(context, intent);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);// 去掉下划线
        }

        // Logs the call before starting the activity; a null intent is ignored.
        public static void startActivityLogged(Context context, Intent intent) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
            if (intent == null) {
                return;
            }
            context.startActivity(intent);
        }
    }
}
