/*
 * Callback base for ad request results: the success hooks do nothing unless a subclass overrides
 * them, while the failure hook must be implemented.
 */
package ads.api;

import app.recommend.IconItem;

import java.util.List;

/**
 * 广告数据返回提示接口
 * 
 */

public abstract class AdResultDelegate
{	
    /**
     * 接到广告数据返回时调用
     */    
    public void onRecieveSuccess(AdData data)
    {
        return;
    }

    public void onRecieveSuccess(List<AdData> datas)
    {
        return;
    }

    public void onReceiveIconSuccess(List<IconItem> datas)
    {
        return;
    }

	/**
	 * 广告请求失败时调用
	 */

	public abstract void onRecieveFailed(String error);
}
