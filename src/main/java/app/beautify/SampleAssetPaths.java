package app.beautify;

public class SampleAssetPaths {
    private static SampleAssetPaths instance;

    private SampleAssetPaths() {}

    public static SampleAssetPaths getInstance() {
        if (instance == null) {
            synchronized (SampleAssetPaths.class) {
                if (instance == null) {
                    instance = new SampleAssetPaths();
                }
            }
        }
        return instance;
    }

    private String getBasePath() {
        return "file:///android_asset/";
    }

    public String getImagePath() {
        return getBasePath() + "sample_src/org.png";
    }

    public String getGroupJsonPath() {
        return "sample_src/group.json";
    }

    public String getMaskPath() {
        return "sample_src/mask.png";
    }

    public String getPositionJsonPath() {
        return "sample_src/position.json";
    }

    public String getSvg2PngPath() {
        return "sample_src/svg2png.png";
    }
}
