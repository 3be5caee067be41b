/*
 * Returns the request parameters held by a unified native ad request, so callers get the SDK
 * parameters object from the wrapper.
 */
package app.ads.bidmachine;

import androidx.annotation.NonNull;

import io.bidmachine.AdRequestParameters;
import io.bidmachine.unified.UnifiedNativeAdRequestParams;

/**
 * 原生广告请求参数帮助类
 * 用于获取原生广告的请求参数
 */
public final class NativeParamsHelper {
    
    /**
     * 获取原生广告的请求参数
     *
     * @param requestParams 统一的原生广告请求参数
     * @return AdRequestParameters 对象，包含广告请求所需的参数信息
     */
    @NonNull
    public static AdRequestParameters getNativeRequestParameters(UnifiedNativeAdRequestParams requestParams) {
        // A null requestParams throws a NullPointerException here, because nothing checks it
        // first.
        return requestParams.getAdRequestParameters();
    }
}
