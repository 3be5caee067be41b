package gson.config.bean.local;

/**
 * One price rule: operator 1 gives a maximum price, operator 7 a list of invalid prices.
 */
public class Outlier {

    private int operator;
    private String value;

    public int getOperator() {
        return operator;
    }

    public String getValue() {
        return value;
    }
}
