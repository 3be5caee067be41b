/*
 * Implements FeedBackProvider with a showFeedback that does nothing, while isShowFeedback always
 * reports true.
 */
package app.register;

import android.content.Context;

import com.common.route.feedback.FeedBackProvider;

public final class FeedbackProviderImpl implements FeedBackProvider {
    @Override
    public void showFeedback(Context context) {

    }

    @Override
    public boolean isShowFeedback() {
        return true;
    }
}
