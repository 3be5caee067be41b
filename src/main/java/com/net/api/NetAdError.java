/*
 * Error value handed to listeners, holding an int code and a message that are both fixed at
 * construction. The constants name codes 1001 to 1010, but the constructor accepts any int, and
 * load and play callbacks forward codes from the video layer unchanged.
 */
package com.net.api;

public class NetAdError {

    /** 加载和播放时的异常问题 */
    public static final int ERR_EXCEPTION = 1001;
    /** 没有广告填充 */
    public static final int ERR_NO_FILL = 1002;
    /** 错误的广告参数，请检查placementid */
    public static final int ERR_PARAMS_ERROR = 1003;
    /** sdk没有初始化 */
    public static final int ERR_SDK_NO_INIT = 1004;
    /** 服务器问题 */
    public static final int ERR_SERVER = 1005;
    /** 广告解析异常错误 */
    public static final int ERR_VAST_ERROR = 1006;
    /** 广告呈现失败 */
    public static final int ERR_VIDEO_PLAY_FAIL = 1007;
    /** 视频类型不支持 */
    public static final int ERR_VIDEO_TYPE_NO_SUPPORT = 1008;
    /** 视频url为空或格式不正确 */
    public static final int ERR_VIDEO_URL_EMPTY = 1009;
    /** 内部异常，无法加载广告，找不到ViewAdControl */
    public static final int ERR_INTERNAL_ERROR = 1010;

    private final int mErrorCode;
    private final String mErrorMsg;

    /**
     * Neither argument is checked, so a null message is stored and returned as is.
     */
    public NetAdError(int code, String errorMsg) {
        this.mErrorCode = code;
        this.mErrorMsg = errorMsg;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}
