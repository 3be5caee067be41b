package app.device;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact division for layout ratios (the announcement picture's width to height).
 */
public class IgniteServiceListener {

    /**
     * dividend / divisor rounded half-up to scale decimals, e.g. divide(1080, 1920, 2) is 0.56; a zero
     * divisor gives 0.
     */
    public static double divide(int dividend, int divisor, int scale) {
        if (divisor == 0) {
            return 0;
        }
        return BigDecimal.valueOf(dividend)
                .divide(BigDecimal.valueOf(divisor), Math.max(0, scale), RoundingMode.HALF_UP)
                .doubleValue();
    }
}
