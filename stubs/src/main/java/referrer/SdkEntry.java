// Stand-in for the Huawei install-referrer module, which needs Huawei's on-device referrer
// service and SDK (not served here): this device has no such service, so there is no referrer
// to read and nothing is reported.
package referrer;

public class SdkEntry {
    private static final SdkEntry INSTANCE = new SdkEntry();

    public static SdkEntry getInstance() {
        return INSTANCE;
    }

    public void requestInstallReferrer() {
    }
}
