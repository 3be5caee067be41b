/*
 * Returns the request parameters held by a unified fullscreen ad request, so callers get the SDK
 * parameters object from the unified wrapper.
 */
package app.ads.bidmachine;

import androidx.annotation.NonNull;

import io.bidmachine.AdRequestParameters;
import io.bidmachine.unified.UnifiedFullscreenAdRequestParams;

/**
 * 全屏请求参数帮助类
 * 用于获取全屏广告的请求参数
 */
public final class FullscreenParamsHelper {
    
    /**
     * 获取全屏广告的请求参数
     *
     * @param requestParams 统一的全屏广告请求参数
     * @return AdRequestParameters 对象，包含广告请求所需的参数信息
     */
    @NonNull
    public static AdRequestParameters getFullscreenRequestParameters(UnifiedFullscreenAdRequestParams requestParams) {
        // A null requestParams throws a NullPointerException here, because nothing checks it
        // first.
        return requestParams.getAdRequestParameters();
    }
}
