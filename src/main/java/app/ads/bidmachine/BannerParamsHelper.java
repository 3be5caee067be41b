/*
 * Returns the request parameters held by a unified banner request, read through the SDK getter
 * getAdRequestParameters_3.
 */
package app.ads.bidmachine;

import androidx.annotation.NonNull;

import io.bidmachine.AdRequestParameters;
import io.bidmachine.unified.UnifiedBannerAdRequestParams;

/**
 * 横幅广告请求参数帮助类
 * 用于获取横幅广告的请求参数
 */
public final class BannerParamsHelper {
    
    /**
     * 获取横幅广告的请求参数
     *
     * @param requestParams 统一的横幅广告请求参数
     * @return AdRequestParameters 对象，包含广告请求所需的参数信息
     */
    @NonNull
    public static AdRequestParameters getBannerRequestParameters(UnifiedBannerAdRequestParams requestParams) {
        // No null check is made here, so a null requestParams throws a NullPointerException.
        return requestParams.getAdRequestParameters_3();
    }
}
