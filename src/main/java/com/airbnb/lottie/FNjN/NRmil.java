/*
 * Reads one JSON object with keys nm, r and hd, matching each key by its index in MRmTA_4 and
 * skipping any unknown key together with its value, then builds a yS from the name and
 * cornerRadius.
 */
package com.airbnb.lottie.FNjN;

import androidx.annotation.Nullable;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class NRmil {

    @Nullable
    static com.airbnb.lottie.model.content.yS MRmTA(
            JsonReader reader, com.airbnb.lottie.IjyJ composition)
            throws IOException {
        String name = null;
        com.airbnb.lottie.model.yS.ClcFd cornerRadius = null;
        boolean hidden = false;
        while (reader.TUC()) {
            // Case numbers follow the key order in MRmTA_4, so reordering that list changes which
            // variable each value lands in.
            switch (reader.pcrui(MRmTA_4)) {
                case 0:
                    name = reader.hlD();
                    break;
                case 1:
                    cornerRadius = kE.TUC(reader, composition, true);
                    break;
                case 2:
                    hidden = reader.XWtGO();
                    break;
                default:
                    reader.IE();
            }
        }
        // A true hd value makes the method return null, so a hidden item yields no model at all;
        // keys that are absent leave name and cornerRadius null.
        return hidden ? null : new com.airbnb.lottie.model.content.yS(name, cornerRadius);
    }

    private static final JsonReader.MRmTA MRmTA_4 =
            JsonReader.MRmTA.MRmTA("nm", "r", "hd");
}
