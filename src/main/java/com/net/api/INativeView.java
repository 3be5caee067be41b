/*
 * Callback a native ad view receives with a creative size string and a message.
 */
package com.net.api;

public interface INativeView {

    void onAddView(String size, String msg);
}
