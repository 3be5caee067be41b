package com.common.route.statistic.huawei;

/**
 * Handed to HWRemoteConfigProvider's fetches; nothing in the tree implements or calls it, so it
 * declares no members.
 */
public interface HWConfigCallBack {
}
