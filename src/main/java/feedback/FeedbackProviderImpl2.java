package feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.common.activity.FeedBackActivity;
import com.common.common.net.NetConfig;
import com.common.webview.BaseWebViewActivity;
import com.galvevex.incolor.R;

/**
 * Customer feedback: opens the feedback web page of the feedback server in FeedBackActivity,
 * which posts the form the page submits.
 */
public class FeedbackProviderImpl2 implements com.common.route.feedback.FeedBackProvider {
    static final String FEEDBACK_PAGE = "/FeedbackServer/feedback/index.html";

    @Override
    public void showFeedback(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra(BaseWebViewActivity.URL_KEY, NetConfig.getInstance().getServerUrl("feedback") + FEEDBACK_PAGE);
        intent.putExtra(BaseWebViewActivity.TITLE_KEY, context.getString(R.string.services_feedback));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean isShowFeedback() {
        return true;
    }
}
