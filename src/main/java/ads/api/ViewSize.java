/*
 * Holds a width and height pair, both 0 unless given.
 */
package ads.api;

/**
 * 宽高尺寸
 * 
 */
public class ViewSize {
	public int width=0;
	public int height=0;

	public ViewSize( int w,int h){
		this.width = w;
		this.height = h;
	}

	public ViewSize() {

	}
}
