/*
 * Defines three fixed tone styles, number, none and mark, as shared instances each holding a
 * label; PinyinOutputFormat.reset picks NUMBER by default.
 */
package app.pinyin.format;

public class ToneType {
    public final static ToneType NUMBER = new ToneType("WITH_TONE_NUMBER");
    public final static ToneType NO_TONE = new ToneType("WITHOUT_TONE");
    public final static ToneType MARK = new ToneType("WITH_TONE_MARK");

    protected String label;

    protected ToneType(String label) {
        setLabel(label);
    }

    protected void setLabel(String label) {
        this.label = label;
    }
}
