package com.common.common.announcement.net;

import com.common.pay.NetResultBean;

/**
 * The announcement server's answer (read with Gson): the announcement to show, if any.
 * announcementType 1 is text, 2 an image; announcementFrequencyType 1 every time, 2 once, 3 once a
 * day; clickBehavior 0 nothing, 1 close and quit, 2 close.
 */
public class AnnouncementGetInfoResponse extends NetResultBean {
    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AnnouncementGetInfoResponse{code=" + getCode() + ", msg=" + getMsg() + ", data=" + data + "}";
    }

    public static class Data {
        private AnnouncementInfoDTO announcementInfoDTO;

        public AnnouncementInfoDTO getAnnouncementInfoDTO() {
            return announcementInfoDTO;
        }

        @Override
        public String toString() {
            return "{announcementInfoDTO=" + announcementInfoDTO + "}";
        }
    }

    public static class AnnouncementInfoDTO {
        private int id;
        private String announcementTitle;
        private String announcementContent;
        private int announcementType;
        private int announcementFrequencyType;
        private int clickBehavior;
        private AnnouncementImgDTO announcementImgDTO;

        public int getId() {
            return id;
        }

        public String getAnnouncementTitle() {
            return announcementTitle;
        }

        public String getAnnouncementContent() {
            return announcementContent;
        }

        public int getAnnouncementType() {
            return announcementType;
        }

        public int getAnnouncementFrequencyType() {
            return announcementFrequencyType;
        }

        public int getClickBehavior() {
            return clickBehavior;
        }

        public AnnouncementImgDTO getAnnouncementImgDTO() {
            return announcementImgDTO;
        }

        @Override
        public String toString() {
            return "{id=" + id + ", type=" + announcementType + ", frequency=" + announcementFrequencyType
                    + ", clickBehavior=" + clickBehavior + ", title=" + announcementTitle + "}";
        }
    }

    public static class AnnouncementImgDTO {
        private String verticalScreenPicture;
        private String horizontalScreenPicture;

        public String getVerticalScreenPicture() {
            return verticalScreenPicture;
        }

        public String getHorizontalScreenPicture() {
            return horizontalScreenPicture;
        }
    }
}
