package com.net.ad.activity;


/**
 * Marks in the log that an in-house ad's landing page opened after a click.
 */
public class ClickTracker implements Runnable {

    @Override
    public void run() {
        android.util.Log.d("NetAds", "ad click opened");
    }
}
