package com.common.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    /** The JSON is shared as one line of URL-safe Base64 after the given URL parameters. */
    @Test
    public void encodedLinkCarriesTheJsonAsOneUrlSafeLine() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        String json = "{\"level\":12,\"name\":\"Ann\",\"gift\":\"coins>?\"}";

        new ShareHelper().shareAppWithEncodedLink(activity, "", "", "https://example.com/app",
                new String[]{"?p=" + json});

        String link = "https://example.com/app?p="
                + Base64.getUrlEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(link + " " + link, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
