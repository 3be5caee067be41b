package app.provider.bridge;

import com.common.route.share.ShareProvider;
import router.Router;

public class ShareBridge {
    /**
     * 跳转到分享
     *
     * @param type      分享类型
     * @param title     分享标题
     * @param content   分享内容
     * @param url       分享链接
     * @param params    分享的参数
     */
    public static void shareApp(int type, String title, String content, String url, String[] params) {
        // Looked up on every call. Without a ShareProvider the share request is dropped silently,
        // and nothing reports back to the caller.
        ShareProvider provider = Router.getInstance().getSingleRoute(ShareProvider.class);
        if (provider != null) {
            provider.shareApp(type, title, content, url, params);
        }
    }

    /**
     * 跳转到分享
     *
     * @param type      分享类型
     * @param title     分享标题
     * @param content   分享内容
     * @param url       分享链接
     * @param params    分享的参数
     * @param fromType  分享来源
     */
    public static void shareAppWithCode(int type, String title, String content, String url, String[] params, int fromType) {
        ShareProvider provider = Router.getInstance().getSingleRoute(ShareProvider.class);
        if (provider != null) {
            // fromType is passed unchanged to the six-argument shareApp overload; the other
            // arguments match shareApp above.
            provider.shareApp(type, title, content, url, params, fromType);
        }
    }

    /**
     * 初始化
     */
    public static void initShare() {
        ShareProvider provider = Router.getInstance().getSingleRoute(ShareProvider.class);
        if (provider != null) {
            provider.init();
        }
    }
}
