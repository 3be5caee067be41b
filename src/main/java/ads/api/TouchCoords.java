package ads.api;

/**
 * 广告点击坐标对象
 *
 */
public class TouchCoords {
	/**
	 * 以手指按下开始
	 */
	public  int down_x;
	/**
	 * 以手指按下开始
	 */
	public  int down_y;
	/**
	 * 以手指抬起结束
	 */
	public  int up_x;
	/**
	 * 以手指抬起结束
	 */
	public  int up_y;

	/**
	 * 以上一重定向 手指按下开始
	 */
	public  int down_r_x;
	/**
	 * 以上一重定向 手指按下开始
	 */
	public  int down_r_y;
	/**
	 * 以上一重定向 手指抬起结束
	 */
	public  int up_r_x;
	/**
	 * 以上一重定向 手指抬起结束
	 */
	public  int up_r_y;

	public TouchCoords(int down_x, int down_y, int up_x, int up_y) {
		this.down_x = down_x;
		this.down_y = down_y;
		this.up_x = up_x;
		this.up_y = up_y;
	}
	public TouchCoords() {
	}
}
