/*
 * Receives an event with SKU, currency code, integer status and message.
 */
package gamesdk;

public interface SubscriptionCallback
{
    void onEvent(String sku, String currencyCode, int status, String message);
}
