/*
 * Shares an image, a link or a local video through the Facebook SDK share dialog, shown over the
 * app's main activity. Each method wraps the Uri in the matching content model, attaches the
 * hashtag only when it is non-empty, then opens the dialog. hasImp returns true, which lets
 * callers tell this class apart from the logging-only test implementation.
 */
package com.weltaria.third.manager;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.common.common.UserApp;

@Keep
public class DBTFacebookShareManagerImp implements DBTFacebookShareManager {
    @Override
    public void shareImage(Uri uri, String hashtag) {
        //分享图片到Facebook
        SharePhoto photo = new SharePhoto.Builder().setImageUrl(uri).build();

        SharePhotoContent content = null;
        // An empty or null hashtag builds the content without a ShareHashtag, so no blank tag is
        // attached; the same rule holds in all three methods.
        if (!TextUtils.isEmpty(hashtag)) {
            content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .setShareHashtag(new ShareHashtag.Builder().setHashtag(hashtag).build())
                    .build();
        } else {
            content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
        }
        // ShareDialog needs an Activity host, so getMainAct must return an Activity at call time;
        // all three share methods use this same host.
        ShareDialog.show((Activity) UserApp.curApp().getMainAct(), content);

    }

    @Override
    public void shareText(Uri uri, String hashtag) {
        //分享链接到Facebook
        ShareLinkContent linkContent = null;
        if (!TextUtils.isEmpty(hashtag)) {
            linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(uri)
                    .setShareHashtag(new ShareHashtag.Builder().setHashtag(hashtag).build())
                    .build();
        } else {
            linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(uri)
                    .build();
        }

        ShareDialog.show((Activity) UserApp.curApp().getMainAct(), linkContent);
    }

    @Override
    public void shareVideo(Uri uri, String hashtag) {
        //分享单个本地视频到Facebook
        //分享本地视频到Facebook，隐藏了ShareVideo.Builder.setPreviewPhoto()方法和ShareVideoContent.Builder.setPreviewPhoto()方法
        ShareVideo video = new ShareVideo.Builder().setLocalUrl(uri).build();

        ShareVideoContent content = null;
        if (!TextUtils.isEmpty(hashtag)) {
            content = new ShareVideoContent.Builder()
                    .setVideo(video)
                    .setShareHashtag(new ShareHashtag.Builder().setHashtag(hashtag).build())
                    .build();
        } else {
            content = new ShareVideoContent.Builder()
                    .setVideo(video)
                    .build();
        }

        ShareDialog.show((Activity) UserApp.curApp().getMainAct(), content);
    }

    @Override
    public boolean hasImp() {
        return true;
    }
}
