package com.galvevex.incolor.eivmotsucw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PixelProgressViewTest {

    /** Going back from full progress to none puts every pixel's own colour back. */
    @Test
    public void shrinkingProgressRestoresEachPixelsOwnColour() {
        PixelProgressView view = new PixelProgressView(RuntimeEnvironment.getApplication());
        // Give every pixel its own colour, in the bitmap and in the row-major snapshot alike.
        for (int y = 0; y < view.pixelHeight; y++) {
            for (int x = 0; x < view.pixelWidth; x++) {
                int colour = Color.rgb(10 + x, 20 + y, 30);
                view.bitmap.setPixel(x, y, colour);
                view.pixels[y * view.pixelWidth + x] = colour;
            }
        }

        view.setProgressX(100);
        view.setProgressX(0);

        for (int y = 0; y < view.pixelHeight; y++) {
            for (int x = 0; x < view.pixelWidth; x++) {
                assertEquals("pixel " + x + "," + y, Color.rgb(10 + x, 20 + y, 30), view.bitmap.getPixel(x, y));
            }
        }
    }

    /** Changing the progress redraws the view so the recoloured pixels appear. */
    @Test
    public void changingProgressRedrawsTheView() {
        PixelProgressView view = new PixelProgressView(RuntimeEnvironment.getApplication());
        shadowOf(view).clearWasInvalidated();

        view.setProgressX(50);

        assertTrue(shadowOf(view).wasInvalidated());
    }
}
