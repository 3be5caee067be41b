package com.common.common.announcement.net;

/**
 * The body of the announcement query (sent as JSON by NetRequestHelper): which announcements
 * (state 1 test, 2 published), for which channel, app, language and version, and when.
 */
public class AnnouncementGetInfoRequest {
    private int announcementState;
    private String channelCode;
    private long ctime;
    private String dbtId;
    private String languageCode;
    private String versionNo;

    public void setAnnouncementState(int announcementState) {
        this.announcementState = announcementState;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
