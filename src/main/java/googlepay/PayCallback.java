package googlepay;

import java.util.Map;

/**
 * 所有支付回调接口
 */
public interface PayCallback {
    /**
     * 服务器验证结果
     */
    void doServerResult(boolean result, Map<String, String> params, Runnable finishRunnable);

    /**
     * 支付失败结果
     */
    void onFail(String orderNum, int stage, String desc, String tips);

    /**
     * 支付上报结果
     */
    void doEvent(Map<String, String> params);
}
