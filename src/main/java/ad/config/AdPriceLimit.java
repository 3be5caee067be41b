/*
 * Holds one price filter: a rate, a maximum price and a list of price strings marked invalid,
 * reached through getters and setters. AdBase keeps these in priceFilterMap under string keys.
 */
package ad.config;

import java.util.ArrayList;
import java.util.List;

public class AdPriceLimit {

    private double rate;
    private double maxPrice;
    private List<String> InvalidPrice = new ArrayList<String>();


    public List<String> getInvalidPrice() {
        return InvalidPrice;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public double getRate() {
        return rate;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it are seen here; passing
     * null makes getInvalidPrice return null.
     */
    public void setInvalidPrice(List<String> invalidPrice) {
        InvalidPrice = invalidPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    @Override
    public String toString() {
        return "PriceFilterConfig{" +
                "rate=" + rate +
                ", maxPrice=" + maxPrice +
                ", InvalidPrice=" + InvalidPrice +
                '}';
    }
}
