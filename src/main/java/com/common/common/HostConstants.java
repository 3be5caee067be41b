package com.common.common;

import java.util.Locale;

/**
 * The gateway's services. A request names the one it goes to by its biz name (Request.getBizName()),
 * which interceptors also see as the request's tag.
 */
public enum HostConstants {
    PAY,
    REMOTECFG,
    EVENT,
    DADS,
    CLOUDARCHIVE,
    ADSCFG,
    ADSAPI,
    SENSITIVEWORDSERV,
    CDN,
    CDN_ARCHIVE,
    ANNOUNCEMENT;

    public String getBizName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
