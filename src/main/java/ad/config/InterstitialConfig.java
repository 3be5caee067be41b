/*
 * Interstitial placement settings on top of AdBase: the rewarded play rule, close button wait,
 * delay before a follow-up interstitial, and bidding wait timeout.
 */
package ad.config;

public class InterstitialConfig extends AdBase {

	public int playinters =0;		/*激励插屏播放规则   0：卸载时间方式 1：安装时间方式*/
	public double countDown =5.0;		/*关闭按钮等待时间*/
	public double interOtherItst =5.0;		/*焦点图关闭后展示插屏*/
	public double bidTime0ut =10.0;		/*Bidding广告请求等待超时*/


	public InterstitialConfig(int adType, String adCode) {
		super();
		this.adzType = adType;
		this.adzCode = adCode;
	}

	public InterstitialConfig() {

	}
}
