/*
 * Reads app id and key pairs for chosen platforms from the ShareSDK.xml asset into a static map
 * that is cached for the process. On its first call, getKeys creates the map, opens the asset and
 * passes the platform tag names to parseKeys. parseKeys walks the XML with a pull parser and
 * stores one LoginKey per matching element name. Later calls return the same map even when the
 * asset was missing or could not be parsed, in which case it stays empty.
 */
package app.login4;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.common.account.bean.LoginKey;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class ShareKeyParser {

    /**
     * Null until the first getKeys call; parseKeys writes into it, so the map must be created
     * before parsing.
     */
    private static Map<String, LoginKey> keyMap;

    private static void parseKeys(InputStream is, List<String> subKeys) {
        try {
            // 由android.util.Xml创建一个XmlPullParser实例
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");

            int eventType = parser.getEventType();
            String keyName = "";
            LoginKey loginKey = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        // Tag names must match an entry in subKeys exactly. Any other start tag
                        // clears keyName, so a key is stored only when no other element starts
                        // between the matching tag and its end tag.
                        if (subKeys.contains(name)) {
                            keyName = parser.getName();
                            loginKey = new LoginKey();
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                String keyValue = parser.getAttributeName(i);
                                String keyContent = parser.getAttributeValue(i);
                                // AppId or ConsumerKey fills appId, and AppKey, ConsumerSecret or
                                // AppSecret fills appKey. When several are present, the last in
                                // attribute order wins.
                                if ("AppId".equals(keyValue) || "ConsumerKey".equals(keyValue)) {
                                    loginKey.setAppId(keyContent);
                                } else if ("AppKey".equals(keyValue) || "ConsumerSecret".equals(keyValue) || "AppSecret".equals(keyValue)) {
                                    loginKey.setAppKey(keyContent);
                                }
                            }
                        } else {
                            keyName = "";
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (loginKey != null &&
                                !TextUtils.isEmpty(keyName) && keyName.contains(parser.getName())) {
                            // A later element with the same name replaces the earlier entry in the
                            // map.
                            keyMap.put(keyName, loginKey);
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static Map<String, LoginKey> getKeys(Context context) {
        if (keyMap == null) {
            keyMap = new HashMap<>();

            InputStream shareKeysInputStream = null;
            try {
                // If the asset cannot be opened, the exception is printed and parseKeys receives a
                // null stream, whose errors it also only prints.
                shareKeysInputStream = context.getResources().getAssets().open("ShareSDK.xml");
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<String> keys = new ArrayList<>();
            keys.add("Wechat");
            keys.add("QQ");
            parseKeys(shareKeysInputStream, keys);
        }
        return keyMap;
    }
}
