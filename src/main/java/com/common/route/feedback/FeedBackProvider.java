/*
 * Customer feedback contract: isShowFeedback reports whether to show the entry, and showFeedback
 * opens it.
 */
package com.common.route.feedback;

import android.content.Context;

import provider.RouteProvider;

public interface FeedBackProvider extends RouteProvider {

    /**
     * 客服反馈
     *
     * @param activity 当前窗口
     */
    void showFeedback(Context activity);

    /**
     * 是否显示客服反馈
     */
    boolean isShowFeedback();

}
