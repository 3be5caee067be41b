package com.facebook.biddingkit.bksbean;

/**
 * An impression of a bidding-kit bidder request: a banner, a video or a native ad.
 */
public class BksImpBean {
    private String id;
    private String displaymanager;
    private String tagid;
    private int instl;
    private Banner banner = new Banner();
    private Video video = new Video();
    private BksNativeBean nativeBean;

    public void setId(String id) {
        this.id = id;
    }

    public void setDisplaymanager(String displaymanager) {
        this.displaymanager = displaymanager;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public int getInstl() {
        return instl;
    }

    public void setInstl(int instl) {
        this.instl = instl;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public void setNativeBean(BksNativeBean nativeBean) {
        this.nativeBean = nativeBean;
    }

    public static class Banner {
        private int h;
        private int w;

        public void setH(int h) {
            this.h = h;
        }

        public void setW(int w) {
            this.w = w;
        }
    }

    public static class Video {
        private int h;
        private int w;
        private int linearity;
        private Ext ext = new Ext();

        public void setH(int h) {
            this.h = h;
        }

        public void setW(int w) {
            this.w = w;
        }

        public void setLinearity(int linearity) {
            this.linearity = linearity;
        }

        public Ext getExt() {
            return ext;
        }
    }

    public static class Ext {
        private int rewarded;
        private int isSkippable;
        private String videotype;

        public void setRewarded(int rewarded) {
            this.rewarded = rewarded;
        }

        public void setIsSkippable(int isSkippable) {
            this.isSkippable = isSkippable;
        }

        public void setVideotype(String videotype) {
            this.videotype = videotype;
        }
    }
}
