package callbacks;

/**
 * 网络请求结果回调
 */
public interface ResultCallback {
    /**
     * @param response 响应内容
     */
    void onSuccess(String response);

    /**
     * @param error 错误信息
     */
    void onFailure(String error);

}
