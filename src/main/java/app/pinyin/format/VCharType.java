/*
 * Defines three fixed ways to write the u: vowel as shared labeled instances;
 * PinyinOutputFormat.reset picks U_AND_COLON by default, with V and U_UNICODE as alternatives.
 */
package app.pinyin.format;

public class VCharType {
    public final static VCharType U_AND_COLON = new VCharType("WITH_U_AND_COLON");
    public final static VCharType V = new VCharType("WITH_V");
    public final static VCharType U_UNICODE = new VCharType("WITH_U_UNICODE");

    protected String label;

    protected VCharType(String label) {
        setLabel(label);
    }

    protected void setLabel(String label) {
        this.label = label;
    }
}
