/*
 * Single-method callback that receives a currency string once obtained.
 */
package googlepay;

public interface CurrencyCallback {
    void onGetCurrency(String currency);
}
