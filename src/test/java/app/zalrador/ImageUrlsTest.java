package app.zalrador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageUrlsTest {

    @After
    public void clearHost() {
        System.clearProperty(ImageUrls.BASE_URL_PROPERTY);
        ImageUrls.clearCache();
    }

    @Test
    public void relativeNamesGetTheConfiguredHostAndUrlsStay() {
        System.setProperty(ImageUrls.BASE_URL_PROPERTY, "http://localhost:8080");
        assertEquals("http://localhost:8080/pics/a.png", ImageUrls.resolve("pics/a.png"));
        assertEquals("https://cdn.example/b.png", ImageUrls.resolve("https://cdn.example/b.png"));
        // Resolved names are cached until clearCache, so a changed host applies after it.
        System.setProperty(ImageUrls.BASE_URL_PROPERTY, "http://localhost:9090/");
        assertEquals("http://localhost:8080/pics/a.png", ImageUrls.resolve("pics/a.png"));
        ImageUrls.clearCache();
        assertEquals("http://localhost:9090/pics/a.png", ImageUrls.resolve("pics/a.png"));
    }

    @Test
    public void existingFileIsReportedWithoutDownloadAndNoHostGivesNull() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File existing = new File(dir, "have.zip");
        try (FileOutputStream out = new FileOutputStream(existing)) {
            out.write(1);
        }
        final String[] results = new String[2];
        ImageUrls.downloadResource(RuntimeEnvironment.getApplication(), "zip", "x/have.zip", existing.getPath(), r -> results[0] = r);
        // No host is set, so a relative name cannot be fetched.
        results[1] = "unset";
        ImageUrls.downloadResource(RuntimeEnvironment.getApplication(), "zip", "x/missing.zip", new File(dir, "missing.zip").getPath(), r -> results[1] = r);
        ShadowLooper.idleMainLooper();
        assertEquals(existing.getPath(), results[0]);
        assertNull(results[1]);
    }
}
