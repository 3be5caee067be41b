package com.common.ad.googlepay;

import com.common.common.UserAppHelper;
import pay.client.PayUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
        // sent as one JSON object: the form encoding of postParams carries flat string fields only
        Map<String, Object> request = new HashMap<>();
        request.put("pkg", UserAppHelper.curApp().getPackageName());
        request.put("spList", spList);
        PayNetClient.postObjectMap(request, PayUtil.getPayServer(), ACTION, new TypeToken<QuerySubsResponse>() {
        }.getType(), callback);
    }
}
