/*
 * Banner placement settings that add refresh, close, bidding and follow-up interstitial timing to
 * AdBase.
 */
package ad.config;

public class BannerConfig extends AdBase {

	public double banRefreshTime=30;		/*多子弹刷新子弹间隔 秒*/
	public int closeBtn =0;		/*是否使用关闭按钮*/
	public double banCloseTime =60;		/*多子弹有效时长，超过该时长未点击，舍弃 秒*/
	public double bidTime0ut =3.0;		/*Bidding广告请求等待超时*/
	/**
	 * This field hides AdBase.spaceTime instead of overriding it: code that reads through an
	 * AdBase reference, AdBase.toString included, sees the base field (default 0), not this one
	 * (default 30).
	 */
	public double spaceTime =30;		/*关闭后多久可以展示*/
	public double interOtherItst =0.0;		/*信息流展示后展示插屏*/
	public int bannerType =0;		/*banner样式类型： 0：banner，1：icon*/
	public double bidAdvanceTime =10;		/*bidding广告提前请求时间*/
	public double banShowInterTime =0.0;		/*banner展示后展示过渡插屏时间*/


	public BannerConfig(int adType, String adCode) {
		super();
		this.adzType = adType;
		this.adzCode = adCode;
	}

	public BannerConfig() {

	}

}
