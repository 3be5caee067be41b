package com.galvevex.incolor.manager;

import com.galvevex.incolor.R;

import app.beautify.WatermarkHelper;

/**
 * Puts the texts that come from the server (group names, story titles and introductions, festival
 * and challenge texts) into the player's language through the app's language table, and gives the
 * "new" and "rare" badge art of the lists.
 */
public class TextFormatter {
    private static volatile TextFormatter instance;

    private TextFormatter() {
    }

    public static TextFormatter getInstance() {
        if (instance == null) {
            synchronized (TextFormatter.class) {
                if (instance == null) {
                    instance = new TextFormatter();
                }
            }
        }
        return instance;
    }

    /** Loads the language table ahead of the first list, so scrolling does not wait for it. */
    public void init() {
        WatermarkHelper.getInstance().loadLanguageMap();
    }

    /** The text in the player's language; a text the table does not know stays as it is, null gives "". */
    public String format(String text) {
        if (text == null) {
            return "";
        }
        return WatermarkHelper.getInstance().translate(text);
    }

    public int getNewIcon() {
        return R.drawable.screens_label_new;
    }

    public int getRareIcon() {
        return R.drawable.screens_label_rare;
    }
}
