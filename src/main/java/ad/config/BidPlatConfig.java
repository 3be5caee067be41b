/*
 * Describes one bidding platform for a placement: its ids and placement type, the rate and floor
 * price, show timeout, aggregation ad ids, count limits, request interval and share percent.
 */
package ad.config;

import gson.config.bean.local.VirIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BidPlatConfig {

	public int platformId = 0;				/*平台id*/
	public int adzPlat = 0;				/*广告位平台*/
	public String adIdVals="";			/*平台广告位id*/
	public int adzType=-1;					/*广告位类型*/
	public boolean isVideoInter=false;			/*是否是插屏视频广告*/
	/**
	 * The rate and the floor price are kept as text here, unlike the double rate and price in
	 * AdPlatConfig, so a reader has to parse them before doing arithmetic.
	 */
	public String rate = "7.15";		/*汇率*/
	public String floorPrice = "0";			/*底价*/
	public int showTimeOut = 2;
	public int openRtb;
	public int platType;
	public List<VirIds> platVirIds= Collections.synchronizedList(new ArrayList<VirIds>());			/*聚合平台广告id*/
	public int materialType;			/*多子弹平台对应广告类型*/
	public String timesLimit = "0,0,0,0";			/*平台次数限制：日限,小时限,看完限*/
	public double reqInter = 0d;		/*不同平台请求间隔时间*/
	public int sharePercent;						/*平台流量分成比例*/
	@Override
	public String toString() {
		return String.format("platformId=%s, adIdVals=%s, adzType=%s, timesLimit=%s", 
				platformId, adIdVals, adzType, timesLimit);
	}
	
}
