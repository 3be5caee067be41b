/*
 * Declares image, link and video sharing, with hasImp telling callers whether sharing really
 * happens.
 */
package com.weltaria.third.manager;

import android.net.Uri;

import androidx.annotation.Keep;

@Keep
public interface DBTFacebookShareManager {
    void shareImage(Uri uri, String hashtag);
    void shareText(Uri uri, String hashtag);
    void shareVideo(Uri uri, String hashtag);
    boolean hasImp();
}
