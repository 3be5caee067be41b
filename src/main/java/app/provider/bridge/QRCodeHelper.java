/*
 * Creates QR code images and paths through a QRCodeProvider looked up on the Router at each call.
 */
package app.provider.bridge;

import android.graphics.Bitmap;

import com.common.route.qrcode.QRCodeProvider;

import router.Router;

public class QRCodeHelper {
    /**
     * 创建QRCode图片
     */
    public static Bitmap createQRCode(String info, int dp) {
        QRCodeProvider provider = Router.getInstance().getSingleRoute(QRCodeProvider.class);
        // Without a provider this returns null, so callers must check before drawing the result.
        return provider != null ? provider.Create2DCode(info, dp) : null;
    }

    /**
     * 获取QRCode图片路径
     *
     * @return 图片路径，为空则表示无
     */
    public static String getQRCodePath(String info, int version, int result) {
        QRCodeProvider provider = Router.getInstance().getSingleRoute(QRCodeProvider.class);
        // "" is the no-provider result. It also matches the documented meaning of "no path".
        return provider != null ? provider.getPathQRCode(info, version, result) : "";
    }
}
