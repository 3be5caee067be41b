/*
 * Holds one platform's place inside a placement: its ad ids, priority and percent share, request
 * interval, circuit-breaker limits, bid price with its rate and currency, and size. deepClone
 * builds a new object field by field, so a caller can change the copy's scalar settings without
 * touching the source; the admobPlatVirIds list is the one thing both objects share.
 */
package ad.config;

import gson.config.bean.local.VirIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdPlatConfig {
	public int platId = 0;				/*平台id*/
	public int adzPlat = 0;				/*广告位平台*/ 
	public String adIdVals="";			/*平台广告位id*/
	public int groupId = 1;					/*被set用*/
	public int priority=0;					/*优先级*/
	public double percent=0;				/*比例*/
	public double reqInter=0;				/*平台请求间隔时间*/
	public double banShowTime=0;			/*banner轮询时间*/
	public double vSplaShowTm=0;			/*小影片&开屏播放到某时长*/
	public int clickAreaLegal=0;			/*信息流&开屏点击区域合法*/
	public int doublePop=0;					/*开屏双弹*/
	public String timesLimit = "0,0,0,0";	/*平台次数限制：日限,小时限,看完限*/
	public int clsbtnPosition=0;			/*多子弹开屏关闭按钮位置*/
	public String clsbtnSize="0,0";			/*多子弹开屏关闭按钮大小*/
	public int ensure=0;					/*确定比例*/
	public double maxReqFailTimes=0;		/*平台断路器最大异常次数*/
	public double retryTimes=0;				/*平台断路器重试时间*/
	public int sharePercent;				/*平台流量分成比例*/
	public int platType;					/*父级平台id*/
	/**
	 * A synchronized list: single calls lock it, but iteration needs a synchronized block on the
	 * list.
	 */
	public List<VirIds> admobPlatVirIds= Collections.synchronizedList(new ArrayList<VirIds>());			/*平台展示广告位id*/
	public int rotaTimeout = 0;
	public int showOutTime = 2;			/*展示超时时间*/
	public double price = 0;				/*bid价格*/
	public double rate = 7.15;				/*bid汇率*/
	public String currency = "USD";			/*货币类型标识*/
	public int w;	/*宽*/
	public int h;	/*高*/
	public int initBidGroup;	/*初始化bid分组*/
	public int floorBidGroup;	/*floor bid分组*/

	/**
	 * Every field is copied by hand, so a field added to this class must also be added here, or
	 * the copy keeps that field's default.
	 */
	public AdPlatConfig deepClone()
	{
		AdPlatConfig tempConfig = new AdPlatConfig();
		tempConfig.platId = this.platId;
		tempConfig.adzPlat = this.adzPlat;
		// Strings are immutable, so sharing the adIdVals, timesLimit, clsbtnSize and currency
		// references has the same effect as copying them.
		tempConfig.adIdVals = this.adIdVals;
		tempConfig.groupId = this.groupId;
		tempConfig.priority = this.priority;
		tempConfig.percent = this.percent;
		tempConfig.reqInter = this.reqInter;
		tempConfig.banShowTime = this.banShowTime;
		tempConfig.vSplaShowTm = this.vSplaShowTm;
		tempConfig.clickAreaLegal = this.clickAreaLegal;
		tempConfig.doublePop = this.doublePop;
		tempConfig.timesLimit = this.timesLimit;
		tempConfig.clsbtnPosition = this.clsbtnPosition;
		tempConfig.clsbtnSize = this.clsbtnSize;
		tempConfig.ensure = this.ensure;
		tempConfig.maxReqFailTimes = this.maxReqFailTimes;
		tempConfig.retryTimes = this.retryTimes;
		tempConfig.sharePercent = this.sharePercent;
		tempConfig.platType = this.platType;
		//浅拷贝
		tempConfig.admobPlatVirIds = this.admobPlatVirIds;
		tempConfig.rotaTimeout = this.rotaTimeout;
		tempConfig.showOutTime = this.showOutTime;
		tempConfig.price = this.price;
		tempConfig.rate = this.rate;
		tempConfig.currency = this.currency;
		tempConfig.w = this.w;
		tempConfig.h = this.h;
		tempConfig.initBidGroup = this.initBidGroup;
		tempConfig.floorBidGroup = this.floorBidGroup;
		return tempConfig;
	}

	@Override
	public String toString() {
		// Prints only four of the fields, the same four AdBase.toString shows for each platform in
		// its list.
		return String.format("platId=%s, adIdVals=%s, percent=%s, priority=%s", 
				platId, adIdVals, percent, priority);
	}
}
