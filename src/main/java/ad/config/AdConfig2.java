package ad.config;

/**
 * A child (virtual) ad unit under a platform of an ad slot: the slot's settings that its reports
 * carry, and the unit's own platform, id and show timeout.
 */
public class AdConfig2 {
	public String virId = "";				/*虚拟广告位id*/
	public String adzId = "";
	public int adzType = -1;
	public String adzCode = "";
	public int adzUnionType = 0;
	public String timesLimit = "0,0,0,0";
	public int platformId = 0;				/*子平台id*/
	public int pPlatId = 0;					/*父平台id*/
	public int adzPlat = 0;
	public int bidding = 0;
	public int setId = 0;
	public int flowGroupId = 0;
	public int rotaId = 0;
	public String adzReserved = "";
	public String setReserved = "";
	public String flowGroupReserved = "";
	public String rotaReserved = "";
	public int showTimeOut = 2;
	public int playinters = 0;

	@Override
	public String toString() {
		return String.format("virId=%s, platformId=%s, pPlatId=%s, adzCode=%s", virId, platformId, pPlatId, adzCode);
	}
}
