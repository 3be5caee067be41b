/*
 * Icon placement settings; adds nothing to AdBase beyond two constructors.
 */
package ad.config;

public class IconConfig extends AdBase {

	public IconConfig(int adType, String adCode) {
		super();
		this.adzType = adType;
		this.adzCode = adCode;
	}

	public IconConfig() {

	}

}
