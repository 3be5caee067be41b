/*
 * Shows a full-screen feedback dialog whose email line opens a mail composer filled in with this
 * app's label. onCreate sizes the window, logs an event and calls bindViews. bindViews wires close
 * and submit to dismiss, reads the app label from the package manager into appLabel, and sets up
 * the email text. Tapping the email dismisses the dialog and hands off to startEmailIntent, which
 * builds a mailto URI and launches it through a chooser from the main activity.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.weltaria.app.base.AppBaseApp;
import com.safedk.android.utils.Logger;
import com.galvevex.incolor.R;

import app.bridge.AdManager;
import app.zalrador.ClickGuard;

public class FeedbackDialog extends ImmersiveDialog {

    /**
     * Set in bindViews. It stays null if the package lookup throws, and is then concatenated as
     * the text null.
     */
    private String appLabel;

    public FeedbackDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.qw641327432);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        AdManager.logSimpleEvent("zy_many_ads");

        bindViews();
    }

    /**
     * Creates and shows a new instance on every call, so repeated calls stack separate dialogs.
     */
    public static void showDialog(Context context) {
        FeedbackDialog dialog = new FeedbackDialog(context);
        dialog.show();
    }

    private void bindViews() {
        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ClickGuard.isFastClick()) {
                    return;
                }

                // The isShowing check avoids dismissing a dialog that is already closed.
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        // Submit does the same guarded dismiss as close and sends nothing itself.
        findViewById(R.id.submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        // app name
        try {
            // Looks up this app's own ApplicationInfo by package name. A failure is printed and
            // leaves appLabel unset.
            PackageManager packageManager = AppBaseApp.cur().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.
                    getApplicationInfo(AppBaseApp.cur().getPackageName(), 0);
            appLabel = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView email_tv = (TextView) findViewById(R.id.email_tv);
        email_tv.setText("support@mail.example");
        email_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ClickGuard.isFastClick()) {
                    return;
                }

                if (isShowing()) {
                    dismiss();
                }
                // Runs after dismiss. The intent is launched with the main activity as context
                // rather than the dialog's own context.
                startEmailIntent(appLabel, "support@mail.example");
            }
        });
    }

    private void startEmailIntent(String appName, String emailText) {
        try {
            // Subject and body both carry the app label. For example, label X gives a body of
            // "#X#", a blank line, then the localized prompt.
            String title = appName + "   " + AppBaseApp.cur().getString(R.string.color_2ciyuan_101);
            String content = "#" + appName + "#\n\n"
                    + AppBaseApp.cur().getString(R.string.color_2ciyuan_106) + "\n";
            String url;
            StringBuilder urlBuilder = new StringBuilder();
            // Uri.encode percent-escapes subject and body so spaces, newlines and # survive inside
            // the mailto query.
            urlBuilder.append("mailto:").append(emailText)
                    .append("?&subject=").append(Uri.encode(title))
                    .append("&body=").append(Uri.encode(content));
            url = urlBuilder.toString();

            // ACTION_SENDTO with a mailto URI limits handlers to apps that accept that scheme. The
            // chooser lets the user pick one.
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            sendIntent.setData(Uri.parse(url));
            Context con = AppBaseApp.cur().getMainAct();
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(con, Intent.createChooser(sendIntent, AppBaseApp.cur().getString(R.string.color_2ciyuan_101)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the call, then starts the activity. A null intent returns without starting anything.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
