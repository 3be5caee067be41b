package com.common.ad.googlepay;

import com.common.common.UserAppHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import pay.client.NetCallback3;
import pay.client.PayNetClient;

/**
 * Asks the pay server for the state of the given Google Play subscriptions.
 */
public final class SubsQueryApi {
    /** Setting (SharedPreferencesUtil) naming the pay server as scheme://host:port. */
    public static final String SERVER_URL_KEY = "pay_server_url";
    private static final String DEFAULT_SERVER_URL = "https://pay.example:8609";
    private static final String ACTION = "/PayServer/google/querySubs";

    private SubsQueryApi() {
    }

    public static void querySubs(List<QuerySubsRequest.QueryItem> spList, NetCallback3<QuerySubsResponse> callback) {
        QuerySubsRequest request = new QuerySubsRequest();
        request.setPkg(UserAppHelper.curApp().getPackageName());
        request.setSpList(spList);
        PayNetClient.postParams(request, SharedPreferencesUtil.getInstance().getString(SERVER_URL_KEY, DEFAULT_SERVER_URL), ACTION, new TypeToken<QuerySubsResponse>() {
        }.getType(), callback);
    }
}
