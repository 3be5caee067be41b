package app.listeners;

import cards.CardItem;

/**
 * Reports the clicked CardItem together with its position index.
 */
public interface CardClickListener {
    void onItem(CardItem item, int index);
}
