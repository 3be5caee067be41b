package sdk.core.ads;

import android.os.Parcel;
import android.os.Parcelable;

import sdk.core.common.ChoiceViewInfo;

/**
 * An in-house full-screen ad as it is handed to its activity: its id, its page and the badge.
 */
public class VideoAdData implements Parcelable {

    public String adId;
    public Material material;
    public ChoiceViewInfo adChoice;

    /**
     * The ad's page, whether it needs cookies, and how long (s) before it can be closed.
     */
    public static class Material {
        public String url;
        public int cookieFlag;
        public int countDownSeconds = 3;
    }

    public VideoAdData() {
    }

    protected VideoAdData(Parcel in) {
        adId = in.readString();
        if (in.readInt() == 1) {
            material = new Material();
            material.url = in.readString();
            material.cookieFlag = in.readInt();
            material.countDownSeconds = in.readInt();
        }
        adChoice = (ChoiceViewInfo) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adId);
        dest.writeInt(material != null ? 1 : 0);
        if (material != null) {
            dest.writeString(material.url);
            dest.writeInt(material.cookieFlag);
            dest.writeInt(material.countDownSeconds);
        }
        dest.writeSerializable(adChoice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoAdData> CREATOR = new Creator<VideoAdData>() {
        @Override
        public VideoAdData createFromParcel(Parcel in) {
            return new VideoAdData(in);
        }

        @Override
        public VideoAdData[] newArray(int size) {
            return new VideoAdData[size];
        }
    };
}
