/*
 * Declares a routed sharing contract with a setup call and two shareApp overloads, the second
 * adding an int mode argument.
 */
package com.common.route.share;

import provider.RouteProvider;

public interface ShareProvider  extends RouteProvider {

    void shareApp(int shareType, String title, String content, String imgFile, String[] args);

    void shareApp(int shareType, String title, String content, String imgFile, String[] args, int mode);

    void init();

}
