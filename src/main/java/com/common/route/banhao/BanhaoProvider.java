/*
 * Exposes banhao and app filing text as Strings, a List for privacy use, an in game variant and a
 * display call on the main context.
 */
package com.common.route.banhao;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import provider.RouteProvider;

public interface BanhaoProvider extends RouteProvider {

    public String getBanhaoString();

    public String getAppFilingsString();

    public void showBanhao(Context mainContext);

    public List<String> getBanhaoByPrivacy(Activity activity);

    public String getBanhaoInGame(Activity activity);

    public String getBanhaoCode();

}
