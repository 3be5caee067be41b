/*
 * Rewarded video placement settings that add a close button, a display style and a bidding wait
 * timeout to AdBase.
 */
package ad.config;

public class VideoConfig extends AdBase {
	public int closeBtn =0;		/*是否使用关闭按钮*/
	public int videotype =0;		/*激励视频样式类型： 0：全屏播放，1：插屏播放*/
	public double bidTime0ut =10.0;		/*Bidding广告请求等待超时*/


	public VideoConfig(int adType, String adCode) {
		super();
		this.adzType = adType;
		this.adzCode = adCode;
	}

	public VideoConfig() {

	}
}
