/*
 * Implements sharing by only logging each call under the DBT-FacebookShareManager tag, and hasImp
 * returns false so callers can detect that no share dialog will open.
 */
package com.weltaria.third.manager;

import android.net.Uri;

import androidx.annotation.Keep;

import com.common.common.UserAppHelper;

@Keep
public class DBTFacebookShareManagerTest implements DBTFacebookShareManager {
    @Override
    public void shareImage(Uri uri, String hashtag) {
        UserAppHelper.LogD("DBT-FacebookShareManager", "Test shareImage");
    }

    @Override
    public void shareText(Uri uri, String hashtag) {
        UserAppHelper.LogD("DBT-FacebookShareManager", "Test shareText");
    }

    @Override
    public void shareVideo(Uri uri, String hashtag) {
        UserAppHelper.LogD("DBT-FacebookShareManager", "Test shareVideo");
    }

    @Override
    public boolean hasImp() {
        return false;
    }
}
