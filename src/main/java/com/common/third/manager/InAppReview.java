/*
 * Asks the Google Play review API to show the in-app rating prompt over the app's main activity.
 * It fetches a ReviewInfo asynchronously, and its completion listener then launches the review
 * flow on that same activity and logs when the flow ends. A failed request is only logged, and no
 * prompt appears.
 */
package com.common.third.manager;

import app.device.Logger2;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.common.common.UserAppHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

@Keep
public class InAppReview {
    /**
     * 谷歌商店评价
     */
    public static void reviewToGooglePlay() {
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        // Without a live main activity the review flow has nothing to attach to, so the method
        // returns before contacting Play.
        if (activity == null || activity.isFinishing()) return;

        ReviewManager reviewManager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> requestReviewFlow = reviewManager.requestReviewFlow();

        requestReviewFlow.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> request) {
                if (request.isSuccessful()) {
                    // We can get the ReviewInfo object
                    ReviewInfo reviewInfo = request.getResult();
                    // The flow's completion only means the prompt ended or was skipped; it does
                    // not say whether the user rated, so the listener just logs.
                    Task<Void> flow = reviewManager.launchReviewFlow (activity, reviewInfo);

                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            Logger2.log("Review", "谷歌应用内评价完成onComplete,如果你么有看到评价说明已调起过了评价或者不是正式版本");
                        }
                    });
                }else {
                    Logger2.log("Review", "谷歌应用内评价请求失败:" + request.getException());
                }
            }
        });
    }
}
