/*
 * Holds the settings of one ad placement that the banner, icon, interstitial, splash and video
 * configs share by extending it. Every field is public, set directly and given its default by its
 * initializer. Each platform's share of traffic sits in a list of AdPlatConfig, and bidding
 * platforms sit in a list of BidPlatConfig. Price filters are AdPriceLimit entries keyed by string
 * in priceFilterMap.
 */
package ad.config;

import gson.config.bean.local.VirIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AdBase {

	 
	public String appId = "";			/*app id*/
	public String adzCode = "";			/*广告位码*/
	public String adzId = "";			/*id*/
	public int adzType=-1;					/*广告位类型*/
	public int adzUnionType=0;
	public String adzUnionIdVals="";			/*广告位迭代平台id*/
	public int adzRefreshVer = 0;         /*广告位刷新版本号*/
	
	public int adSize=0;					/*广告类型：横屏、竖屏*/
	public int acceptType=0;				/*广告接收类型:旧渠道走全局广告接受类型*/
	public double skipOutTime = 2;		/*跳过倒计时*/
	public double reqOutTime=8;			/*请求超时时间*/
	public double spaceTime = 0;			/*广告请求间隔*/
	public double delayTime = 0;			/*广告展示间隔*/
	public double dayDelayTime = 0;			/*广告每日共显示间隔*/
	public double bidTimeOut = 10;		/*Bidding广告请求等待超时*/
	public int priority=-1;					/* priority*/
	public double reqInterTime=60;		/*广告请求间隔时间*/
	/**
	 * Four comma-separated counts, all zero by default; AdPlatConfig and BidPlatConfig start from
	 * the same string.
	 */
	public String timesLimit = "0,0,0,0";	/*广告位次数限制*/
	public int setId=0;                   /*set id*/
	public int flowGroupId=0;			   /*flowgroup id*/
	public int rotaId=0;			   /*rotaryatabid*/
	public String adzReserved=""; 			/*自定义广告位字段*/
	public String setReserved=""; 			/*自定义广告位组字段*/
	public String flowGroupReserved = ""; 	/*自定义流量组字段*/
	public String rotaReserved=""; 			/*自定义主流量组字段*/
	public int customReqTiming = 0; // 0：请求成功后请求与展示之间的平均时间定制  1：请求后一段时间内立即定制
	/**
	 * These lists are wrapped by Collections.synchronizedList, so single calls such as add or get
	 * lock the list, but iterating over one needs a synchronized block on that same list.
	 */
	public List<String> ecpmLevels=Collections.synchronizedList(new ArrayList<String>());		/*平台ecpm档位信息*/
	public List<AdPlatConfig> adPlatDistribConfigs= Collections.synchronizedList(new ArrayList<AdPlatConfig>());			/*平台分配比例信息*/
	public List<AdPlatConfig> outAdPlatDistribConfigs= Collections.synchronizedList(new ArrayList<AdPlatConfig>());			/*出价平台分配比例信息*/
	public List<VirIds> admobPlatVirIds= Collections.synchronizedList(new ArrayList<VirIds>());			/*展示平台广告id*/
	public List<BidPlatConfig> bidPlatVirIds= Collections.synchronizedList(new ArrayList<BidPlatConfig>());			/*展示平台广告id*/
	public int showOutTime = 2;			/*展示超时时间*/
	public int groupType = 1;				/* 广告组类型:1-clockwise,2-concurrent */
	public double floorPrice = 0;			/*底价*/
	/**
	 * Unlike most string fields here this one has no initializer, so it stays null until assigned;
	 * AdType below does the same.
	 */
	public String amazonIds;		    /* amazon ids*/
	public int reqinter = 2; // 请求间隔类型: 1-广告位请求间隔 2-平台请求间隔
	public int retryTimes = 0; // service广告位重试次数
	public int reqOpzRule; // 请求组合策略: 0-最高出价，1-固定顺序
	public String AdType; // 用户类型
	public HashMap<String,String> customParams = new HashMap<String, String>();
	public HashMap<String,AdPriceLimit> priceFilterMap = new HashMap<String, AdPriceLimit>();
	// admob聚合sdk初始化策略： 0-先于admob调sdk初始化,1-后于admob调sdk初始化
	public int admobMediationAutoInit;
	public double timeLimit;
	public int timesShow;
	public double resetPeriod;

	@Override
	public String toString() {
		// Prints only a summary; the platform list expands through each AdPlatConfig.toString into
		// platId, adIdVals, percent and priority.
		return String.format("adzCode=%s, adzId=%s, adzType=%s, adzUnionType=%s,spaceTime=%s,adPlatDistribConfigs=%s", 
				adzCode, adzId, adzType, adzUnionType,spaceTime,adPlatDistribConfigs.toString());  
	}

}
