/*
 * Singleton helper for the login screens. It builds the list of available login types from the
 * adapters registered with Router, reads and caches the area phone code JSON asset, and looks up
 * string and dimension resources by name. It also converts Chinese text to pinyin, masks account
 * names and shows toasts. init should run before the type list is first built, because each
 * adapter's init receives the stored application, which is null until then. The type list and the
 * support item list are each filled once and reused while non-empty. getSupportItems reads
 * loginTypes directly, so its tourist entry depends on that list already being built.
 */
package app.login4;

import android.app.Activity;
import android.app.Application;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.channel.ConfigPreferences;
import app.device.Base64Cipher;
import app.device.EncryptHelper;
import app.device.Logger2;
import app.device.PriceFormatter;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import com.common.account.bean.LoginSupportItemInfo;
import com.common.account.utils.LoginFormat;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.ct.CtUrlHelper;
import com.common.common.login.LoginManager;

import login2.LoginAdapter2;
import router.Router;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONArray;
import org.json.JSONException;

public class LoginUtils {

    private static volatile LoginUtils instance = null;
    private final String signKey = "YOUR_SIGN_KEY_16";
    /**
     * Appended to by initLoginTypes and never cleared; getLoginTypes rebuilds it only while it is
     * empty.
     */
    private List<String> loginTypes = new ArrayList<>();
    private List<LoginSupportItemInfo> supportItems = new ArrayList<>();
    private Application application;
    private View view = null;
    /**
     * Cache for readAreaCodeJson; while it stays empty, the asset is read again on each call.
     */
    private String areaCodeJson = "";
    /**
     * Read once in the constructor. When true, the tourist type is removed from loginTypes and the
     * fallback in getSupportItems does not add it.
     */
    private boolean removeTouristLogin = false;

    private LoginUtils() {
        removeTouristLogin =
                ConfigPreferences.getAdsBoolean("REMOVE_TOURIST_LOGIN", false);
    }

    public static LoginUtils getInstance() {

        if (instance == null) {
            synchronized (LoginUtils.class) {
                if (instance == null) {
                    instance = new LoginUtils();
                }
            }
        }
        return instance;
    }

    private void logLoginMessage(String msg) {
        logMessage("LoginUtils ---" + msg);
    }

    public static void logMessage(String message) {
        if (UserApp.isDebugVersion() || UserApp.isShowLog()) {
            Logger2.logVerbose("Account-LOGIN3.0", message);
        } else {
            message = EncryptHelper.encryptWithNativeAlt(message);
            Logger2.logVerbose("Account-LOGIN3.0", "#$#" + message + "#$#");
        }
    }

    /**
     * 初始化平台列表
     */
    private void initLoginTypes() {
        // Each registered LoginAdapter2 is initialised with the stored application and adds its
        // loginType, and duplicates are not filtered out.
        List<LoginAdapter2> loginAdapters = Router.getInstance().getMultiRoutes(LoginAdapter2.class);
        for (LoginAdapter2 adapter : loginAdapters) {
            logLoginMessage("AccountLoginAdapterProvider: " + adapter.getClass().getSimpleName());
            adapter.init(application);
            loginTypes.add(adapter.loginType());
        }

        // If no adapter supplies the tourist type, it is added when the type string stored for the
        // main activity contains a 0. For example, a stored value of 10 adds tourist.
        if (!loginTypes.contains(LoginFormat.TU.getLoginType())) {
            String loginType = String.valueOf(LoginManager.getLoginType(UserAppHelper.getInstance().getMainAct()));
            if (!TextUtils.isEmpty(loginType)) {
                if (loginType.contains("0")) loginTypes.add(LoginFormat.TU.getLoginType());
            }
        }

        // This runs last so the config flag overrides both adapter-supplied and stored tourist
        // entries. List.remove drops only the first occurrence.
        if (removeTouristLogin) {
            loginTypes.remove(LoginFormat.TU.getLoginType());
        }
    }

    /**
     * 解密字符串
     *
     * @param value 加密后的密文
     * @return 解密后的明文，失败时返回原值
     */
    public String decryptValue(String value) {
        // Null or empty values skip Base64Cipher entirely.
        if (!TextUtils.isEmpty(value)) {
            try {
                return Base64Cipher.decrypt(value, "YOUR_AES_KEY_16B", "0000000000000000");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public String getStringResource(String key) {
        // CtUrlHelper returns -1 for an unknown name. That case and a missing main activity both
        // yield an empty string.
        Activity context = (Activity) UserAppHelper.getInstance().getMainAct();
        if (context == null) return ""; //自动获取context失败
        int layoutId = CtUrlHelper.getIdByName("string", key);
        if (layoutId == -1) return "";

        return context.getString(layoutId);
    }

    public void init(Application app) {
        application = app;
        logLoginMessage("login init...");
        initLoginTypes();
    }

    /**
     * 读取地区手机码JSon
     *
     * @return JSON字符串
     */
    public String readAreaCodeJson() {
        // Only a non-empty cached value short-circuits, so a failed or empty read is retried on
        // the next call.
        if (!TextUtils.isEmpty(areaCodeJson)) return areaCodeJson;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = UserAppHelper.curApp().getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("area_phone_code.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                // Line breaks are dropped as the lines are joined, and JSON parsing in
                // getAreaCodeJsonArray does not need them.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After an IOException, whatever text was read before it is cached, which may be empty.
        areaCodeJson = stringBuilder.toString();
        return areaCodeJson;
    }

    public int getDimenResource(String key) {
        Activity context = (Activity) UserAppHelper.getInstance().getMainAct();
        // 14 is returned both when there is no main activity and when the dimen name is unknown.
        if (context == null) return 14; //自动获取context失败
        int layoutId = CtUrlHelper.getIdByName("dimen", key);
        if (layoutId == -1) return 14;

        // The dimension is read in its string form, parsed by PriceFormatter, and the int cast
        // truncates any fraction toward zero.
        String dimen = context.getString(layoutId);
        return (int) PriceFormatter.parseValue(dimen);
    }

    public String toPinyinInitials(String name) {
        StringBuffer buffer = new StringBuffer();
        char[] charArray = name.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (char c : charArray) {
            // Characters above 128 are looked up in pinyin4j and contribute the first letter of
            // their first reading, and those with no reading are dropped. Other characters are
            // kept, so "张三A" yields "zsA".
            if (c > 128) {
                try {
                    String[] temp = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, defaultFormat);
                    if (temp != null) {
                        buffer.append(temp[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                buffer.append(c);
            }
        }
        // \W strips everything except ASCII letters, digits and underscores, such as spaces and
        // punctuation, so nothing is left for trim to remove.
        return buffer.toString().replaceAll("\\W", "").trim();
    }

    public String maskAccount(String message) {
        try {
            if (message.contains("@")) {
                String[] parts = message.split("@");
                String accountPart = parts[0];
                int end = accountPart.length();
                int start = end / 2;
                message = new StringBuffer(accountPart).replace(start + 1, end - 1, "***").toString() + "@" + parts[1];
            } else {
                if (message.contains("_")) {
                    // Only the text between the first and second underscore is kept. For example,
                    // "86_13812345678" becomes "13812345678", and then index 3 to 7 is replaced,
                    // giving "138***5678". A value shorter than 7 characters throws in replace,
                    // and the catch returns it as it stands after the split, unmasked. A null
                    // message is returned as null.
                    message = message.split("_")[1];
                }
                message = new StringBuffer(message).replace(3, message.length() - 4, "***").toString();
            }
        } catch (Exception e) {
            Logger2.logVerbose("Account-LOGIN3.0", "mkNumber: " + message);
        }
        return message;
    }

    public List<String> getLoginTypes() {
        // If adapters and the stored type supply nothing, the list stays empty and is rebuilt on
        // each call. The returned list is the live field.
        if (loginTypes.isEmpty()) {
            initLoginTypes();
        }
        return loginTypes;
    }

    public void showToast(String toastMessage) {
        // Unlike showToastOnUiThread, this builds and shows the toast on the caller's thread,
        // using the main activity as context.
        Toast toast = Toast.makeText(UserAppHelper.getInstance().getMainAct(), "", Toast.LENGTH_SHORT);
        toast.setText(toastMessage);
        toast.show();
    }

    public JSONArray getAreaCodeJsonArray() {
        JSONArray jsonArray = null;
        try {
            // The result is null when the cached text is not valid JSON, including when it is
            // empty, since the JSONException is only printed.
            jsonArray = new JSONArray(readAreaCodeJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    public void showToastOnUiThread(final String toastMessage) {
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        // With no main activity, no toast is shown.
        if (mainAct != null) {
            mainAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(UserAppHelper.getInstance().getMainAct(), "", Toast.LENGTH_SHORT);
                    toast.setText(toastMessage);
                    toast.show();
                }
            });
        }
    }

    public List<LoginSupportItemInfo> getSupportItems() {
        // Built once. Each non-null adapter yields an item with its type and subType, and
        // containTourist records whether any adapter already has the tourist type.
        if (supportItems.isEmpty()) {
            boolean containTourist = false;
            List<LoginAdapter2> loginAdapters = Router.getInstance().getMultiRoutes(LoginAdapter2.class);
            for (LoginAdapter2 adapter : loginAdapters) {
                if (adapter != null) {
                    LoginSupportItemInfo item = new LoginSupportItemInfo();
                    int type = adapter.getType();
                    if (!containTourist) {
                        if (type == LoginFormat.TU.getType()) containTourist = true;
                    }
                    item.setType(type);
                    item.setSubType(adapter.getSubType());
                    supportItems.add(item);
                }
            }

            // A tourist item is appended only if no adapter supplied one, the flag allows tourist
            // login, and loginTypes contains the tourist type. Because loginTypes is read directly
            // here rather than through getLoginTypes, it must already be built.
            if (!removeTouristLogin && !containTourist) {
                if (loginTypes.contains(LoginFormat.TU.getLoginType())) {
                    LoginSupportItemInfo item = new LoginSupportItemInfo();
                    item.setType(LoginFormat.TU.getType());
                    item.setSubType(LoginFormat.TU.getSubType());
                    supportItems.add(item);
                }
            }
        }
        return supportItems;
    }

    public String toPinyin(String text) {
        HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
        outputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        outputFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        char[] input = text.trim().toCharArray();
        String output = "";
        try {
            for (char curchar : input) {
                // Only characters in U+4E00 to U+9FA5 become toneless pinyin, with ü written as v
                // and the first reading used, so "李a" gives "lia". Other characters pass through.
                if (java.lang.Character.toString(curchar).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] temp = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(curchar, outputFormat);
                    output += temp[0];
                } else {
                    output += java.lang.Character.toString(curchar);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return output;
    }
}
