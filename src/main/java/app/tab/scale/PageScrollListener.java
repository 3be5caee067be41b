/*
 * Receives page scroll progress as index, fractional offset and pixel offset.
 */
package app.tab.scale;

public interface PageScrollListener {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

}
