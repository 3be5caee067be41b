/*
 * Defines two fixed case choices, upper and lower, as shared instances that each carry a text
 * label; outside code cannot construct new ones.
 */
package app.pinyin.format;

public class CaseType {
    public final static CaseType UPPER = new CaseType("UPPERCASE");
    public final static CaseType LOWER = new CaseType("LOWERCASE");

    protected String label;

    protected CaseType(String label) {
        setLabel(label);
    }

    protected void setLabel(String label) {
        this.label = label;
    }
}
