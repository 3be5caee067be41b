/*
 * Reads one JSON object with keys nm, c, o, tr and hd into a FUdKo, matching each key to its index
 * in MRmTA_4 and skipping unknown keys with their values.
 */
package com.airbnb.lottie.FNjN;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

class Pyuas {
    private static final JsonReader.MRmTA MRmTA_4 =
            JsonReader.MRmTA.MRmTA("nm", "c", "o", "tr", "hd");

    static com.airbnb.lottie.model.content.FUdKo MRmTA(JsonReader reader, com.airbnb.lottie.IjyJ composition) throws IOException {
        String name = null;
        com.airbnb.lottie.model.yS.ClcFd color = null;
        com.airbnb.lottie.model.yS.ClcFd opacity = null;
        com.airbnb.lottie.model.yS.mGCl transform = null;
        boolean hidden = false;
        while (reader.TUC()) {
            // Case numbers are positions in the MRmTA_4 key list, so index 3 is tr and index 4 is
            // hd.
            switch (reader.pcrui(MRmTA_4)) {
                case 0:
                    name = reader.hlD();
                    break;
                case 1:
                    color = kE.TUC(reader, composition, false);
                    break;
                case 2:
                    opacity = kE.TUC(reader, composition, false);
                    break;
                case 3:
                    transform = HJ.XWtGO(reader, composition);
                    break;
                case 4:
                    hidden = reader.XWtGO();
                    break;
                default:
                    reader.IE();
            }
        }
        // Absent keys leave their values null, or false for hidden; the hidden flag is handed to
        // the model instead of producing a null result.
        return new com.airbnb.lottie.model.content.FUdKo(name, color, opacity, transform, hidden);
    }
}
