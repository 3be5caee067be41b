package gson.config.bean.local;

import java.util.ArrayList;
import java.util.List;

/**
 * A platform's price rules and the exchange rate they are written in.
 */
public class SdkOutlierRule {

    private List<Outlier> outlierList = new ArrayList<>();
    private double rate;

    public List<Outlier> getOutlierList() {
        return outlierList;
    }

    public double getRate() {
        return rate;
    }
}
