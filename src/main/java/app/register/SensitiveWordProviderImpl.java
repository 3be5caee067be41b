/*
 * Implements SensitiveWordProvider with empty methods: init does nothing and
 * checkThirdSensitiveInfo never invokes its callback.
 */
package app.register;

import com.common.route.sensitiveword.SensitiveWordProvider;

import app.device.ResultCallback;

public final class SensitiveWordProviderImpl implements SensitiveWordProvider {
    @Override
    public void init() {
    }

    @Override
    public void checkThirdSensitiveInfo(int type, String url, String  postContent, ResultCallback<String>  callback) {
    }
}
