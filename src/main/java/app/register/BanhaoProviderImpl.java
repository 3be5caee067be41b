/*
 * Implements BanhaoProvider with fixed results: showBanhao does nothing, each string getter
 * returns the same constant whatever its argument, and getBanhaoByPrivacy returns null, so callers
 * must check for null.
 */
package app.register;

import android.app.Activity;
import android.content.Context;

import com.common.route.banhao.BanhaoProvider;

import java.util.List;

public final class BanhaoProviderImpl implements BanhaoProvider {

    @Override
    public void showBanhao(Context context) {

    }

    @Override
    public String getBanhaoString() {
        return "";
    }

    @Override
    public String getAppFilingsString() {
        return "";
    }

    @Override
    public String getBanhaoCode() {
        return "";
    }

    @Override
    public String getBanhaoInGame(Activity activity) {
        return "";
    }

    @Override
    public List<String> getBanhaoByPrivacy(Activity activity) {
        return null;
    }
}
