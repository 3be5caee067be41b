package com.common.ad.googlepay;

import com.common.common.UserAppHelper;
import pay.client.PayUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import pay.client.NetCallback3;
import pay.client.PayNetClient;

/**
 * Asks the pay server for the state of the given Google Play subscriptions.
 */
public final class SubsQueryApi {
    private static final String ACTION = "/PayServer/google/querySubs";

    private SubsQueryApi() {
    }

    public static void querySubs(List<QuerySubsRequest.QueryItem> spList, NetCallback3<QuerySubsResponse> callback) {
        QuerySubsRequest request = new QuerySubsRequest();
        request.setPkg(UserAppHelper.curApp().getPackageName());
        request.setSpList(spList);
        PayNetClient.postParams(request, PayUtil.getPayServer(), ACTION, new TypeToken<QuerySubsResponse>() {
        }.getType(), callback);
    }
}
