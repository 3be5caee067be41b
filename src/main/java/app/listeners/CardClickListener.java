/*
 * Single-method callback receiving a CardItem together with its int index.
 */
package app.listeners;

import app.model.CardItem;

public interface CardClickListener {
    void onItem(CardItem item, int index);
}
