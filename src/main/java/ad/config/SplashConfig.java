/*
 * Splash placement settings that add a skip button, a maximum wait and a hot-start flag to AdBase.
 */
package ad.config;

public class SplashConfig extends AdBase {

	public int skipBtn =1;		/*是否显示跳过按钮 跳过按钮与展示时长只用配一个*/
	public double showMaxTime =5.0;		/*限制最大等待时间*/
	public int hotsplash =0;		/*热启动逻辑  0：不热启动  1：热启动*/

	public SplashConfig() {
		super();
		/*请求超时时间*/
		this.reqOutTime = 3;
	}


	/**
	 * Unlike the no-argument constructor, this one leaves reqOutTime at AdBase's default of 8
	 * instead of 3.
	 */
	public SplashConfig(int adType, String adCode, int hotsplash) {
		super();
		this.adzType = adType;
		this.adzCode = adCode;
		this.hotsplash = hotsplash;
	}
}
