/*
 * Receives one of three purchase-check outcomes: buying allowed, retry payment, or an existing
 * DBTGoogleBean.
 */
package googlepay;

import com.common.ad.DBTGoogleBean;

public interface BuyCheckCallback {
    void allowBuy();

    void onRetryPay();

    void isAlreadyBuy(DBTGoogleBean dbtGoogleBean);
}
