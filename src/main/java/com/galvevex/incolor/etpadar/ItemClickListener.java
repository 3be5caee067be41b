package com.galvevex.incolor.etpadar;

/**
 * Taps on the items of a list, by adapter position. A long press is reported only by adapters that
 * enable it; listeners that don't care leave it empty.
 */
public interface ItemClickListener {
    void onItemClick(int position);

    default void onItemLongClick(int position) {
    }
}
