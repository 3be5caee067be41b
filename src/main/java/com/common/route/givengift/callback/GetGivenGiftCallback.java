package com.common.route.givengift.callback;

import java.util.List;
import java.util.Map;

/**
 * The given gifts found for the user, one map of fields per gift.
 */
public interface GetGivenGiftCallback {
    void onGivenGiftCallback(List<Map<String, String>> result);
}
