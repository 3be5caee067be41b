/*
 * Describes one ad placement tied to a single platform: the placement's id, code and type, the
 * platform and parent platform ids, the aggregation ad id, and the set, flow group and rota ids
 * with their custom reserved strings. All fields are public and start from defaults.
 */
package ad.config;

public class AdPlacementInfo {
	public String adzId = "";			/*id*/
	public int adzType=-1;					/*广告位类型*/
	public int adzUnionType=0;
	public String adzCode="";
	public int bidding;
	
	public String timesLimit = "0,0,0,0";
	public int platformId = 0;				/*平台id*/
	public int adzPlat = 0;				/*广告位平台*/

	public int pPlatId = 0;				/*父级平台id*/
	public int playinters=0;				/*是否影片播放到一半*/
	public String virId="";					/*聚合平台广告id*/
	public int setId=0;						/*set id*/
	public int flowGroupId=0;				/*flowgroup id*/
	public int rotaId=0;					/*rotaryatabid*/
	public String adzReserved=""; 			/*自定义广告位字段*/
	public String setReserved=""; 			/*自定义广告位组字段*/
	public String flowGroupReserved = ""; 	/*自定义流量组字段*/
	public String rotaReserved=""; 			/*自定义主流量组字段*/
	public int showTimeOut = 2;

	@Override
	public String toString() {
		// Leaves out adzCode, bidding, timesLimit and the reserved strings.
		return String.format("adzId=%s, adzType=%s, adzUnionType=%s, platformId=%s, pPlatId=%s, playinters=%s, virId=%s", 
				adzId, adzType, adzUnionType, platformId, pPlatId, playinters, virId);
	}

}
