/*
 * Holds one ad as a mutable bean: display text, material addresses, decoded bitmaps, click, close
 * and countdown settings, tracking URL maps and video fields, each reached through a plain getter
 * and setter. Nothing is validated or derived; every getter hands back the stored value or
 * reference unchanged, so maps, lists and bitmaps are shared between whoever sets them and whoever
 * reads them. Fields that no setter has touched keep the defaults given at their declarations,
 * such as a 5000 ms countdown, ad type "1" and a white background.
 */
package ads.api;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Map;

/**
 * 广告实体对象
 */
public class AdData {
    /**
     * Creates an ad with every field at its declared default; callers fill it through the setters
     * afterwards.
     */
    public AdData() {
    }


    // 判断是否有安装这个升级的应用
    private boolean promotionInstalledApp = true;
    public boolean getPromotionInstalledApp() {
        return promotionInstalledApp;
    }
    public void setPromotionInstalledApp(boolean promotionInstalledApp) {
        this.promotionInstalledApp = promotionInstalledApp;
    }


    /**
     * String fields with an initializer start as empty strings, so an untouched ad returns "" for
     * them, while fields such as img, dl, id and pkg have none and return null until set.
     */
    private String url = ""; // 素材文件下载地址
    private String logoUrl = "";// 广告主LOGO地址
    /**
     * Stored as text, so the codes listed beside it must be compared as strings; the default is
     * the code "1".
     */
    private String adType = "1"; // 0: JS/HTML广告 1:系统广告(banner 和 icon封装在跟广告内)。
    private String Title = ""; // 广告名称
    private String Subhead = "";
    private String Text = "";
    private String actionType = ""; // 动作类型 0:无意义广告 1:网页 2:安装包下载 3:应用跳转
    private String bgcolor = "#FFFFFF"; // banner背景颜色。
    private int ratio; // 素材文件比。
    /**
     * A value of 5000 means a five second countdown when no setter changes it.
     */
    private int countDown = 5000;// 倒计时，单位是毫秒。
    /**
     * Kept as a string with default "0"; nothing in this class parses it.
     */
    private String cfgVer = "0"; // 时间戳。
    private String iconUrl = ""; // 广告图标下载地址。
    private String htmlUrl = ""; // 坑位类型是video时，需要下载的html地址。
    /**
     * Read back through getVideoCadType, a name that matches neither this field nor setVideoCad.
     */
    private List<Map<String, Object>> mVideoCad; //视频透传CAD
    private String img; // 广告图片外链地址。
    private String dl; // 广告点击跳转stra地址
    // 是否隐藏倒计时
    private Boolean hiddenCountDown = false;
    // 是否显示服务关闭按钮
    private Boolean isShowCloseButton = false;
    //广告也内部关闭按钮点击
    private Boolean isClickClose = false;
    // 是否在webView打开链接
    private Boolean isShowWebView = true;
    private Boolean isDeBug = false;
    private String id; // 广告ID。
    private String icon;
    /**
     * The Bitmap fields only hold references; this class never creates, copies or recycles the
     * images.
     */
    private Bitmap iconView; // icon 素材文件
    private Bitmap imgView;// banner 素材文件
    private String subImg;
    private Bitmap subImgView;// 播放广告的图片 端游
    /**
     * No unit is fixed here; width and height are 0 until setWidth and setHeight run.
     */
    private int width;
    private int height;
    private int att; // 素材文件大小。
    private String pkg; // apk的pkg名。
    private String atu; // oss地址。
    private int gameId; // 游戏Id。
    // 关闭类型：0无，1叉，2钩，3用户自定义
    private int closeType = 0; // 本地素材关闭类型。
    private int closeBtnWdith; // 图片关闭按钮像素宽。
    private int closeBtnHeight;// 图片关闭按钮像素高。
    /**
     * Maps a track key such as "Track_Show" or "Track_Click" to its URLs; TrackingReporter copies
     * the value for a key as an ArrayList of strings, so each value stored here needs to be one.
     */
    private Map<String, Object> tracking; // 广告上报的地址
    private String adDeepLink; // 远程配置的安装包下载链接。
    private List<String> adDeepLinkList;//远程配置的多个市场链接
    /**
     * Defaults to true, while the other primitive boolean flags near it default to false.
     */
    private boolean clickRquestNext = true;	 //广告点击请求是否菜点击下一条广告。
    private int clickPositionType = 0; //广告点击打开后跳转的话术。(跳转亚马逊or会员payou.)
    private boolean showDownloadConfirm = false;//显示要下载的app是否同意的提示框
    private String downloadPackageName = ""; // 要下载应用的包名，可以是安装包也可以是直接market市场的应用id
    private boolean mDbtApiResponse = false; //L定向后台返回样式
    /**
     * Its setter takes a primitive boolean, so this flag, unlike the other wrappers, cannot be set
     * to null.
     */
    private Boolean mIsVideoAd = false; //是否是视频广告
    private String mVideoDelivery; //视频播放地址
    private Map<String, Object> mVideoEvt; //视频播放上报请求地址
    private String mVideoVurl; //视频文件地址
    private String mVideoHs; //视频文件存储策略
    private int mVideoVdura; //视频时长
    private int mVideoKeep; //视频素材有效期
    private Map<String, Object> mVideoPgtd; //播放广告的提示信息
    private int mVideoFormat; //视频文件格式
    private String mVideoPgty; //播放广告提示信息的开关
    /**
     * Has no initializer, and getVideoVaildTiem returns it as a primitive long, so
     * setVideoVaildTime must run before that getter is read.
     */
    private Long mVideoVaildTime;//缓存时间

    private String mAtuFileName; //缓存文件

    private int mAdapterID;//多适配下标

    private Map<String, Object> urlAction;//动作javascript

    private Map<String, Object> DLtracking; //零号监测上报链接

    private String mPositionType; //广告位

    /**
     * Returns the stored map itself, so changes a caller makes to it are visible to every later
     * reader of this ad.
     */
    public Map<String, Object> getUrlAction() {
        return urlAction;
    }

    public void setUrlAction(Map<String, Object> urlAction) {
        this.urlAction = urlAction;
    }

    public Map<String, Object> getDLtracking() {
        return DLtracking;
    }

    public void setDLtracking(Map<String, Object> DLtracking) {
        this.DLtracking = DLtracking;
    }

    /**
     * The getter ends in "Id" and the setter in "ID"; both read and write mAdapterID, which starts
     * at 0.
     */
    public int getAdapterId() {
        return mAdapterID;
    }

    public void setAdapterID(int Id) {
        this.mAdapterID = Id;
    }

    public String getAtuFileName() {
        return mAtuFileName;
    }

    public void setAtuFileName(String atuFileName) {
        this.mAtuFileName = atuFileName;
    }

    public String getPositionType() {
        return mPositionType;
    }

    public void setPositionType(String positionType) {
        this.mPositionType = positionType;
    }

    /**
     * getsubImg and setsubImg, like the subImgView pair, start with a lowercase s and name the
     * subImg field.
     */
    public String getsubImg() {
        return subImg;
    }

    public void setsubImg(String subImg) {
        this.subImg = subImg;
    }

    public Bitmap getsubImgView() {
        return subImgView;
    }

    public void setsubImgView(Bitmap subImgView) {
        this.subImgView = subImgView;
    }

    public int getVideoVdura() {
        return mVideoVdura;
    }

    public void setVideoVdura(int videoVdura) {
        this.mVideoVdura = videoVdura;
    }

    /**
     * Converts the stored Long to long on return; the method name spells the field differently.
     */
    public long getVideoVaildTiem() {
        return mVideoVaildTime;
    }
    public void setVideoVaildTime(Long videoVaildTime) {
        this.mVideoVaildTime = videoVaildTime;
    }

    public String getVideoPgty() {
        return mVideoPgty;
    }

    public void setVideoPgty(String videoPgty) {
        this.mVideoPgty = videoPgty;
    }


    public Map<String, Object> getVideoPgtd() {
        return mVideoPgtd;
    }

    public void setVideoPgtd(Map<String, Object> videoPgtd) {
        this.mVideoPgtd = videoPgtd;
    }

    public String getVideoDelivery() {
        return mVideoDelivery;
    }

    public void setVideoDelivery(String videoDelivery) {
        this.mVideoDelivery = videoDelivery;
    }

    public Map<String, Object> getVideoEvt() {
        return mVideoEvt;
    }

    public void setVideoEvt(Map<String, Object> t) {
        this.mVideoEvt = t;
    }

    public String getVideoVurl() {
        return mVideoVurl;
    }

    public void setVideoVurl(String t) {
        this.mVideoVurl = t;
    }

    public String getVideoHs() {
        return mVideoHs;
    }

    public void setVideoHs(String t) {
        this.mVideoHs = t;
    }

    public int getVideoKeep() {
        return mVideoKeep;
    }

    public void setVideoKeep(int t) {
        this.mVideoKeep = t;
    }

    public int getVideoFormat() {
        return mVideoFormat;
    }

    public void setVideoFormat(int t) {
        this.mVideoFormat = t;
    }

    /**
     * Returns the wrapper, which is false by default and never null because the setter takes a
     * primitive.
     */
    public Boolean getIsVideoAd() {
        return mIsVideoAd;
    }

    public void setIsVideoAd(boolean t) {
        this.mIsVideoAd = t;
    }

    /**
     * Gives the live tracking map; TrackingReporter copies the list it needs before appending a
     * URL, so reporting does not alter this map.
     */
    public Map<String, Object> getTracking() {
        return tracking;
    }

    public void setTracking(Map<String, Object> t) {
        this.tracking = t;
    }

    public boolean getDbtApiResponse() {
        return mDbtApiResponse;
    }

    public void setDbtApiResponse(boolean t) {
        this.mDbtApiResponse = t;
    }

    public String getDownloadPackageName() {
        return downloadPackageName;
    }

    public void setDownloadPackageName(String t) {
        this.downloadPackageName = t;
    }

    public boolean isShowDownloadConfirm() {
        return showDownloadConfirm;
    }

    public void setShowDownloadConfirm(boolean t) {
        this.showDownloadConfirm = t;
    }

    /**
     * Returns the list stored by setVideoCad; no getter is named after that setter.
     */
    public List<Map<String, Object>> getVideoCadType() {
        return mVideoCad;
    }

    public void setVideoCad(List<Map<String, Object>> t) {
        this.mVideoCad = t;
    }

    public int getClickPositionType() {
        return clickPositionType;
    }

    public void setClickPositionType(int t) {
        this.clickPositionType = t;
    }

    public boolean isClickRquestNext() {
        return clickRquestNext;
    }

    public void setClickRquestNext(boolean t) {
        this.clickRquestNext = t;
    }

    public List<String> getAdDeepLinkList() {
        return adDeepLinkList;
    }

    public void setAdDeepLinkList(List<String> t) {
        this.adDeepLinkList = t;
    }


    public String getAdDeepLink() {
        return adDeepLink;
    }

    public void setAdDeepLink(String t) {
        this.adDeepLink = t;
    }

    public String getDl() {
        return dl;
    }

    public void setDl(String t) {
        this.dl = t;
    }

    public int getCloseType() {
        return closeType;
    }

    public void setCloseType(int t) {
        this.closeType = t;
    }

    public int getCloseBtnWdith() {
        return closeBtnWdith;
    }

    public void setCloseBtnWdith(int t) {
        this.closeBtnWdith = t;
    }

    public int getCloseBtnHeight() {
        return closeBtnHeight;
    }

    public void setCloseBtnHeight(int t) {
        this.closeBtnHeight = t;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int t) {
        this.gameId = t;
    }

    public String getAtu() {
        return atu;
    }

    public void setAtu(String t) {
        this.atu = t;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String t) {
        this.pkg = t;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String t) {
        this.url = t;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String t) {
        this.img = t;
    }

    public int getAtt() {
        return att;
    }

    public void setAtt(int t) {
        this.att = t;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String t) {
        this.adType = t;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String t) {
        this.iconUrl = t;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String t) {
        this.actionType = t;
    }

    /**
     * Milliseconds, 5000 unless set.
     */
    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int t) {
        this.countDown = t;
    }

    public String getCfgVer() {
        return cfgVer;
    }

    public void setCfgVer(String t) {
        this.cfgVer = t;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String t) {
        this.htmlUrl = t;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String t) {
        this.bgcolor = t;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String t) {
        this.icon = t;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int t) {
        this.ratio = t;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String t) {
        this.Title = t;
    }

    public String getSubhead() {
        return Subhead;
    }

    public void setSubhead(String t) {
        this.Subhead = t;
    }

    public String getText() {
        return Text;
    }

    public void setText(String t) {
        this.Text = t;
    }

    public Bitmap getImgView() {
        return imgView;
    }

    /**
     * Stores the given bitmap reference; passing null clears it.
     */
    public void setImgView(Bitmap t) {
        this.imgView = t;
    }

    public Bitmap getIconView() {
        return iconView;
    }

    public void setIconView(Bitmap t) {
        this.iconView = t;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String t) {
        this.logoUrl = t;
    }

    public String getId() {
        return id;
    }

    public void setId(String t) {
        this.id = t;
    }

    /**
     * May return null if setHiddenCountDown was given null, a case any caller that unboxes the
     * result must keep in mind.
     */
    public Boolean getHiddenCountDown() {
        return hiddenCountDown;
    }

    public void setHiddenCountDown(Boolean t) {
        this.hiddenCountDown = t;
    }

    /**
     * Returns true by default, the only one of these Boolean flags that starts true.
     */
    public Boolean getIsShowWebView() {
        return isShowWebView;
    }

    public void setIsShowWebView(Boolean t) {
        this.isShowWebView = t;
    }

    public Boolean getIsShowCloseButton() {
        return isShowCloseButton;
    }

    public void setIsShowCloseButton(Boolean t) {
        this.isShowCloseButton = t;
    }
    public Boolean getIsClickClose() {
        return isClickClose;
    }

    public void setIsClickClose(Boolean t) {
        this.isClickClose = t;
    }

    public Boolean getIsDeBug() {
        return isDeBug;
    }

    public void setIsDeBug(Boolean t) {
        this.isDeBug = t;
    }
}
