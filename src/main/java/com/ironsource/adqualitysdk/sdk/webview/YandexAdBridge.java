/*
 * Exposes Yandex Mobile Ads objects to a name-driven call mechanism inherited from BaseAdapter.
 * chainMethod turns a class-name string into one of the Yandex or monetization classes.
 * getHandlers returns a map from handler names to Handler2 callbacks, which unpack a positional
 * argument list and call the static access* wrappers. Each wrapper calls a private get* or set*
 * helper that makes the SDK call, such as reading an AdInfo or attaching an event listener. Every
 * wrapper and helper also advances the shared static counters flowCounter and flowSeed, so the
 * branch each call takes depends on the calls made before it.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.monetization.ads.base.model.reward.RewardData;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdActivity;
import com.yandex.mobile.ads.common.AdInfo;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdType;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.common.VideoController;
import com.yandex.mobile.ads.common.VideoEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.video.playback.VideoAdPlaybackListener;
import com.yandex.mobile.ads.video.playback.model.MediaFile;
import com.yandex.mobile.ads.video.playback.model.VideoAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overrides getSdkVersion, chainMethod and getHandlers from BaseAdapter; the static members below
 * are reached only through those overrides and the handlers they return.
 */
public final class YandexAdBridge extends BaseAdapter {
  // Counters that drive the parity checks guarding every call.
  private static int flowCounter;
  /**
   * flowCounter starts at 0 and flowSeed at 1. Each update takes a counter value in 0..127, adds a
   * constant below 128 and reduces the sum modulo 128, so both stay in 0..127. For example, 1 +
   * 107 = 108 stores 108.
   */
  private static int flowSeed = 1;
  // Tables and switches used by the two string decoders.
  private static char[] shuffledTable = {};
  /**
   * decodeSubstitution checks useByteInput before this switch, so the char path runs only when the
   * byte switch is off.
   */
  private static boolean useCharInput = true;
  private static boolean useByteInput = true;
  /**
   * Subtracted from every table entry that decodeSubstitution looks up, after the per-call offset
   * has chosen the entry.
   */
  private static int substitutionOffset = 41;
  /**
   * Indexed by an input value moved by the offset argument of decodeSubstitution; each entry minus
   * substitutionOffset becomes one output character.
   */
  private static char[] substitutionTable = {};

  /**
   * Passes the version string to BaseAdapter unchanged; getSdkVersion below does not read it.
   */
  public YandexAdBridge(String sdkVersion) {
    super(sdkVersion);
  }

  /**
   * Returns Reward.getAmount through getRewardAmount. That helper rewrites flowSeed, and the
   * second check reads the new value. Starting from flowSeed 1, the helper leaves flowSeed at 71,
   * so step2 is 96, even, and the amount is returned.
   */
  static int accessRewardAmount(Reward reward) {
    int step = flowSeed + 107;
    flowCounter = step % 128;
    int parity = step % 2;
    int amount = getRewardAmount(reward);
    int step2 = flowSeed + 25;
    flowCounter = step2 % 128;
    if ((step2 % 2 != 0 ? 1 : 39) != 1) {
      return amount;
    }
    try {
      throw null;
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Attaches a banner listener through setBannerListener. Starting from flowCounter 0, step is 29,
   * which is odd, so flag is 0 and the method returns after the listener is set.
   */
  static void accessSetBannerListener(BannerAdView view, BannerAdEventListener listener) {
    int step = flowCounter + 29;
    flowSeed = step % 128;
    int flag = step % 2 == 0 ? 1 : 0;
    setBannerListener(view, listener);
    if (flag == 0) {
      return;
    }
    try {
      throw null;
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Returns the interstitial AdInfo when step is odd. Starting from flowCounter 0, step is 35, so
   * the ternary yields 2 and the helper's result is returned directly.
   */
  static AdInfo accessInterstitialInfo(InterstitialAd ad) {
    int step = flowCounter + 35;
    flowSeed = step % 128;
    if ((step % 2 == 0 ? 27 : 2) != 27) {
      return getInterstitialInfo(ad);
    }
    getInterstitialInfo(ad);
    try {
      throw null;
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Returns ImpressionData.getRawData through getImpressionRawData when step is even. Starting
   * from flowSeed 1, step is 40, the ternary yields 8, and the raw data is returned.
   */
  static String accessImpressionRawData(ImpressionData data) {
    int step = flowSeed + 39;
    flowCounter = step % 128;
    if ((step % 2 != 0 ? 42 : 8) != 42) {
      return getImpressionRawData(data);
    }
    getImpressionRawData(data);
    try {
      throw null;
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Reads the media file through getVideoMediaFile, then checks flowSeed as the helper left it.
   * Starting from flowCounter 0, the helper sets flowSeed to 87, so step2 is 104, even, and the
   * file is returned.
   */
  static MediaFile accessVideoMediaFile(VideoAd ad) {
    int step = flowCounter + 73;
    flowSeed = step % 128;
    int parity = step % 2;
    MediaFile file = getVideoMediaFile(ad);
    int step2 = flowSeed + 17;
    flowCounter = step2 % 128;
    if ((step2 % 2 != 0 ? 0 : 1) == 1) {
      return file;
    }
    try {
      throw null;
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Always returns the URL. Both updates write flowSeed from the same flowCounter, which
   * getMediaUrl changes in between, and the second write replaces the first.
   */
  static String accessMediaUrl(MediaFile file) {
    int step = flowCounter + 101;
    flowSeed = step % 128;
    int parity = step % 2;
    String url = getMediaUrl(file);
    int step2 = flowCounter + 77;
    flowSeed = step2 % 128;
    int parity2 = step2 % 2;
    return url;
  }

  /**
   * Sets the interstitial listener, then derives flowSeed from the flowCounter value that
   * setInterstitialListener left. The method returns normally when that sum is odd.
   */
  static void accessSetInterstitialListener(InterstitialAd ad, InterstitialAdEventListener listener) {
    int step = flowSeed + 57;
    flowCounter = step % 128;
    int parity = step % 2;
    setInterstitialListener(ad, listener);
    int step2 = flowCounter + 33;
    flowSeed = step2 % 128;
    if ((step2 % 2 == 0 ? 1 : 0) != 1) {
      return;
    }
    try {
      throw null;
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Returns the rewarded AdInfo only on the path where the first step is odd and the second is
   * even. Starting from flowCounter 0, step is 117, which is odd, and flowSeed becomes 117.
   */
  static AdInfo accessRewardedInfo(RewardedAd ad) {
    int step = flowCounter + 117;
    flowSeed = step % 128;
    if ((step % 2 == 0 ? 38 : 20) == 20) {
      AdInfo info = getRewardedInfo(ad);
      int step2 = flowSeed + 49;
      flowCounter = step2 % 128;
      if ((step2 % 2 != 0 ? 0 : 1) == 1) {
        return info;
      }
      try {
        throw null;
      } catch (Throwable e) {
        throw e;
      }
    }
    getRewardedInfo(ad);
    try {
      throw null;
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Attaches a rewarded-ad listener. An odd step2 selects 68 and returns normally after the
   * listener is set.
   */
  static void accessSetRewardedListener(RewardedAd ad, RewardedAdEventListener listener) {
    int step = flowSeed + 125;
    flowCounter = step % 128;
    int parity = step % 2;
    setRewardedListener(ad, listener);
    int step2 = flowCounter + 19;
    flowSeed = step2 % 128;
    if ((step2 % 2 == 0 ? 61 : 68) == 68) {
      return;
    }
    try {
      throw null;
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Reports MobileAds.getLibraryVersion from the linked library. Both branches make the same call.
   */
  @Override
  public final String getSdkVersion() {
    int step = flowSeed + 5;
    flowCounter = step % 128;
    String libraryVersion;
    if ((step % 2 != 0 ? 91 : 96) != 91) {
      libraryVersion = MobileAds.getLibraryVersion();
    } else {
      libraryVersion = MobileAds.getLibraryVersion();
      try {
        int trap = 12 / 0;
      } catch (Throwable e) {
        throw e;
      }
    }
    return libraryVersion;
  }

  /**
   * Attaches a video listener. Starting from flowCounter 0, step is 109 and flowSeed becomes 109.
   * The helper then sets flowCounter to (109 + 87) % 128 = 68, so step2 is 159, which is odd, and
   * the method returns.
   */
  static void accessSetVideoListener(VideoController controller, VideoEventListener listener) {
    int step = flowCounter + 109;
    flowSeed = step % 128;
    int flag = step % 2 == 0 ? 0 : 1;
    setVideoListener(controller, listener);
    if (flag != 0) {
      int step2 = flowCounter + 91;
      flowSeed = step2 % 128;
      if ((step2 % 2 == 0 ? 13 : 67) == 67) {
        return;
      }
      try {
        throw null;
      } catch (Throwable e) {
        throw e;
      }
    }
    try {
      throw null;
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Calls InterstitialAd.getInfo. The first check reads the flowSeed value set by the caller and
   * the second reads it again after flowCounter changes, so both checks depend on the same input.
   */
  private static AdInfo getInterstitialInfo(InterstitialAd ad) {
    int step = flowSeed + 39;
    flowCounter = step % 128;
    int flag = step % 2 != 0 ? 0 : 1;
    AdInfo info = ad.getInfo();
    if (flag != 1) {
      try {
        int trap = 30 / 0;
      } catch (Throwable e) {
        throw e;
      }
    }
    int step2 = flowSeed + 93;
    flowCounter = step2 % 128;
    if ((step2 % 2 != 0 ? 73 : 85) != 73) {
      return info;
    }
    try {
      throw null;
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Wraps getAdUnitId. The flag comes from flowCounter before the helper runs, so the helper's own
   * counter updates do not affect this method's check.
   */
  static String accessAdUnitId(AdInfo info) {
    int step = flowCounter + 75;
    flowSeed = step % 128;
    int flag = step % 2 == 0 ? 0 : 1;
    String adUnitId = getAdUnitId(info);
    if (flag != 1) {
      try {
        int trap = 35 / 0;
      } catch (Throwable e) {
        throw e;
      }
    }
    return adUnitId;
  }

  /**
   * Calls ImpressionData.getRawData only on the odd-step path. The second check reads the flowSeed
   * value just written by the first.
   */
  private static String getImpressionRawData(ImpressionData data) {
    int step = flowCounter + 21;
    flowSeed = step % 128;
    if ((step % 2 == 0 ? 0 : 1) == 1) {
      String rawData = data.getRawData();
      int step2 = flowSeed + 59;
      flowCounter = step2 % 128;
      if ((step2 % 2 != 0 ? 1 : 0) != 1) {
        return rawData;
      }
      try {
        int trap = 80 / 0;
        return rawData;
      } catch (Throwable e) {
        throw e;
      }
    }
    data.getRawData();
    try {
      throw null;
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Resolves a class name in two stages: the hashCode switch picks one candidate, then equals
   * against a decoded name confirms it, so a hash collision alone never matches. The index then
   * selects the class.
   */
  @Override
  final Class chainMethod(String className) {
    // A null className throws NullPointerException here, before any decoding.
    int hashCode = className.hashCode();
    int fortySeven = 47;
    int seventySeven = 77;
    int one = 1;
    int zero = 0;
    int index;
    switch (hashCode) {
      case -1850459313:
        // As an example of how offsets are formed, TextUtils.indexOf finds nothing in an empty
        // string and returns -1, so 126 - (-1) passes 127.
        if (className.equals(decodeSubstitution(null, null, 126 - TextUtils.indexOf("", '0'), "")
            .intern())) {
          index = 14;
          break;
        }
        index = -1;
        break;
      case -1836618638:
        if ((className.equals(decodeShuffled("", true, new int[]{})
            .intern()) ? 0 : one) != 0) {
          index = -1;
          break;
        }
        index = 0;
        break;
      case -1666698098:
        if ((className.equals(decodeShuffled("", false, new int[]{})
            .intern()) ? 18 : seventySeven) != 18) {
          index = -1;
          break;
        }
        index = 6;
        break;
      case -1401317165:
        {
          // AudioTrack.getMaxVolume is positive, so the sign expression yields 1 and the offset
          // becomes 127.
          float maxVolume = AudioTrack.getMaxVolume();
          if ((className.equals(decodeSubstitution(null, null, (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 126,
              "")
              .intern()) ? 87 : 69) != 69) {
            int step = flowCounter + 125;
            flowSeed = step % 128;
            // The index here depends on the parity of flowCounter at call time, so the same name
            // can resolve differently from one call to the next.
            index = step % 2 == 0 ? 127 : 10;
            break;
          }
          index = -1;
          break;
        }
      case -1338246468:
        if (className.equals(decodeShuffled("",
            false, new int[]{}).intern())) {
          int step = flowSeed + 49;
          flowCounter = step % 128;
          index = step % 2 != 0 ? 70 : 8;
          break;
        }
        index = -1;
        break;
      case -1139615429:
        if (className.equals(decodeSubstitution(null, null, 127 - TextUtils.indexOf("", ""),
            "")
            .intern())) {
          index = 1;
          break;
        }
        index = -1;
        break;
      case -1115843213:
        if ((className.equals(decodeShuffled("", false,
            new int[]{}).intern()) ? 0 : one) != 0) {
          index = -1;
          break;
        }
        index = 5;
        break;
      case -650052115:
        if (className.equals(decodeSubstitution(null, null, TextUtils.indexOf("", '0') + 128,
            "")
            .intern())) {
          index = 17;
          break;
        }
        index = -1;
        break;
      case -610771047:
        if (className.equals(decodeShuffled(null, true, new int[]{}).intern())) {
          int counter = flowCounter;
          int step = counter + 93;
          flowSeed = step % 128;
          int parity = step % 2;
          int step2 = counter + 55;
          flowSeed = step2 % 128;
          int parity2 = step2 % 2;
          index = 20;
          break;
        }
        index = -1;
        break;
      case -609786639:
        if ((className.equals(decodeSubstitution(null, null, (ViewConfiguration.getWindowTouchSlop() >> 8) + 127,
            "").intern()) ? 0 : fortySeven) != 0) {
          index = -1;
          break;
        }
        index = 15;
        break;
      case -572702516:
        if (className.equals(decodeShuffled("", false, new int[]{}).intern())) {
          int step = flowCounter + 111;
          flowSeed = step % 128;
          int parity = step % 2;
          index = 3;
          break;
        }
        index = -1;
        break;
      case -564429827:
        if ((className.equals(decodeShuffled("",
            false, new int[]{}).intern()) ? 79 : seventySeven) != 79) {
          index = -1;
          break;
        }
        index = 16;
        break;
      case -150968480:
        if (className.equals(decodeShuffled("", true, new int[]{})
            .intern())) {
          int step = flowCounter + 105;
          flowSeed = step % 128;
          int parity = step % 2;
          index = 18;
          break;
        }
        index = -1;
        break;
      case 308060116:
        // The condition is inverted twice: a match yields zero, which differs from 1, so index 7
        // is chosen.
        if ((!className.equals(decodeSubstitution(null, null, ExpandableListView.getPackedPositionGroup(0L) + 127,
            "").intern()) ? 1 : zero)
            != 1) {
          index = 7;
          break;
        }
        index = -1;
        break;
      case 320151695:
        if ((className.equals(decodeShuffled("", false,
            new int[]{}).intern()) ? 0 : one) != 0) {
          index = -1;
          break;
        }
        index = 12;
        break;
      case 871099991:
        // A match makes the negation false, which yields one, so index 9 is chosen.
        if ((!className.equals(decodeShuffled("", false,
            new int[]{}).intern()) ? 0 : one) != 0) {
          index = 9;
          break;
        }
        index = -1;
        break;
      case 957243679:
        if (className.equals(decodeShuffled(null, true, new int[]{}).intern())) {
          index = 11;
          break;
        }
        index = -1;
        break;
      case 1228411167:
        if (className.equals(decodeSubstitution(null, null, TextUtils.indexOf("", '0', 0, 0) + 128,
            "")
            .intern())) {
          index = 13;
          break;
        }
        index = -1;
        break;
      case 1955530641:
        if ((className.equals(decodeShuffled(null, true, new int[]{}).intern()) ? 1 : zero) != 1) {
          index = -1;
          break;
        }
        index = 2;
        break;
      case 1955869213:
        if (className.equals(decodeShuffled("", true, new int[]{}).intern())) {
          int step = flowSeed + 47;
          flowCounter = step % 128;
          int parity = step % 2;
          index = 4;
          break;
        }
        index = -1;
        break;
      case 2117435870:
        if (className.equals(decodeSubstitution(null, null, (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 127,
            "").intern())) {
          int step = flowCounter + 59;
          flowSeed = step % 128;
          index = step % 2 == 0 ? 77 : 19;
          break;
        }
        index = -1;
        break;
      default:
        index = -1;
        break;
    }
    // Indices 0 and 1 both map to AdActivity, and 7 and 8 both map to BannerAdView. Every index
    // without a case, including -1 for an unmatched name, returns null.
    switch (index) {
      case 0:
      case 1:
        return AdActivity.class;
      case 2:
        return AdInfo.class;
      case 3:
        return AdRequest.class;
      case 4:
        return AdType.class;
      case 5:
        return ImpressionData.class;
      case 6:
        return MobileAds.class;
      case 7:
      case 8:
        return BannerAdView.class;
      case 9:
        return VideoController.class;
      case 10:
        return VideoEventListener.class;
      case 11:
        return BannerAdEventListener.class;
      case 12:
        return InterstitialAd.class;
      case 13:
        return InterstitialAdEventListener.class;
      case 14:
        return Reward.class;
      case 15:
        return RewardedAd.class;
      case 16:
        return RewardedAdEventListener.class;
      case 17:
        return VideoAdPlaybackListener.class;
      case 18:
        return MediaFile.class;
      case 19:
        return VideoAd.class;
      case 20:
        return RewardData.class;
      default:
        return null;
    }
  }

  /**
   * Calls Reward.getAmount. Starting from flowSeed 1, step is 16, which is even, so flag is 1.
   * step2 is then 16 + 55 = 71, which is odd, and the amount is returned.
   */
  private static int getRewardAmount(Reward reward) {
    int step = flowSeed + 15;
    flowCounter = step % 128;
    int flag = step % 2 != 0 ? 0 : 1;
    int amount = reward.getAmount();
    if (flag != 1) {
      try {
        int trap = 63 / 0;
      } catch (Throwable e) {
        throw e;
      }
    }
    int step2 = flowCounter + 55;
    flowSeed = step2 % 128;
    if ((step2 % 2 == 0 ? 50 : 86) != 50) {
      return amount;
    }
    try {
      throw null;
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Returns Reward.getType through getRewardType when step is odd. The later flowSeed update only
   * advances the counter.
   */
  static String accessRewardType(Reward reward) {
    int step = flowCounter + 95;
    flowSeed = step % 128;
    if ((step % 2 == 0 ? 17 : 29) != 17) {
      String type = getRewardType(reward);
      int step2 = flowCounter + 115;
      flowSeed = step2 % 128;
      int parity2 = step2 % 2;
      return type;
    }
    getRewardType(reward);
    try {
      throw null;
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Calls Reward.getType. Both counter updates start from flowCounter, so the second overwrites
   * flowSeed from the same base.
   */
  private static String getRewardType(Reward reward) {
    int step = flowCounter + 45;
    flowSeed = step % 128;
    int parity = step % 2;
    String type = reward.getType();
    int step2 = flowCounter + 99;
    flowSeed = step2 % 128;
    if ((step2 % 2 == 0 ? 0 : 1) != 1) {
      try {
        int trap = 95 / 0;
        return type;
      } catch (Throwable e) {
        throw e;
      }
    }
    return type;
  }

  /**
   * Builds a new HashMap on every call, so callers get their own copy. If two decoded keys were
   * equal, the later put would replace the earlier handler.
   */
  @Override
  final Map<String, BaseAdapter.Handler2> getHandlers() {
    Map<String, BaseAdapter.Handler2> baseAdapterHandler2Map = new HashMap<String, BaseAdapter.Handler2>();
    YandexAdBridge bridge = this;
    baseAdapterHandler2Map.put(decodeShuffled("", true, new int[]{})
        .intern(), new BaseAdapter.Handler2() {
      @Override
      public final Object handle(List<Object> args, CallContext context) {
        // args.get(0) must be an AdInfo. A wrong type throws ClassCastException and an empty list
        // throws IndexOutOfBoundsException. The CallContext is not read.
        return YandexAdBridge.accessAdUnitId((AdInfo) args.get(0));
      }
    });
    baseAdapterHandler2Map.put(decodeShuffled("", true, new int[]{}).intern(),
        new BaseAdapter.Handler2() {
      @Override
      public final Object handle(List<Object> args, CallContext context) {
        // Expects ImpressionData at position 0 and returns its raw data string.
        return YandexAdBridge.accessImpressionRawData((ImpressionData) args.get(0));
      }
    });
    baseAdapterHandler2Map.put(decodeSubstitution(null, null, (ViewConfiguration.getWindowTouchSlop() >> 8) + 127,
        "")
        .intern(), new BaseAdapter.Handler2() {
      @Override
      public final Object handle(List<Object> args, CallContext context) {
        // Setter handlers take the target at position 0 and the listener at position 1, and return
        // null because there is no result.
        YandexAdBridge.accessSetVideoListener((VideoController) args.get(0), (VideoEventListener) args.get(1));
        return null;
      }
    });
    baseAdapterHandler2Map.put(decodeShuffled("",
        true, new int[]{}).intern(), new BaseAdapter.Handler2() {
      @Override
      public final Object handle(List<Object> args, CallContext context) {
        // Expects an InterstitialAd at position 0 and returns its AdInfo.
        return YandexAdBridge.accessInterstitialInfo((InterstitialAd) args.get(0));
      }
    });
    // View.resolveSize(0, 0) returns 0, so the offset passed is 127.
    baseAdapterHandler2Map.put(decodeSubstitution(null, null, 127 - View.resolveSize(0, 0),
        "").intern(),
        new BaseAdapter.Handler2() {
      @Override
      public final Object handle(List<Object> args, CallContext context) {
        // Returns the reward amount boxed as an Integer.
        return YandexAdBridge.accessRewardAmount((Reward) args.get(0));
      }
    });
    baseAdapterHandler2Map.put(decodeShuffled("", false, new int[]{}).intern(),
        new BaseAdapter.Handler2() {
      @Override
      public final Object handle(List<Object> args, CallContext context) {
        return YandexAdBridge.accessRewardType((Reward) args.get(0));
      }
    });
    baseAdapterHandler2Map.put(decodeSubstitution(null, null, 127 - (ViewConfiguration.getEdgeSlop() >> 16),
        "")
        .intern(), new BaseAdapter.Handler2() {
      @Override
      public final Object handle(List<Object> args, CallContext context) {
        // Expects a RewardedAd at position 0 and returns its AdInfo.
        return YandexAdBridge.accessRewardedInfo((RewardedAd) args.get(0));
      }
    });
    baseAdapterHandler2Map.put(decodeSubstitution(null, null, (ViewConfiguration.getFadingEdgeLength() >> 16) + 127,
        "")
        .intern(), new BaseAdapter.Handler2() {
      @Override
      public final Object handle(List<Object> args, CallContext context) {
        YandexAdBridge.accessSetRewardedListener((RewardedAd) args.get(0), (RewardedAdEventListener) args.get(1));
        return null;
      }
    });
    // Color.rgb(0, 0, 0) is 0xFF000000, or -16777216, so -16777089 minus it passes 127.
    baseAdapterHandler2Map.put(decodeSubstitution(null, null, -16777089 - Color.rgb(0, 0, 0),
        "")
        .intern(), new BaseAdapter.Handler2() {
      @Override
      public final Object handle(List<Object> args, CallContext context) {
        YandexAdBridge.accessSetInterstitialListener((InterstitialAd) args.get(0), (InterstitialAdEventListener) args.get(1));
        return null;
      }
    });
    baseAdapterHandler2Map.put(decodeSubstitution(null, null, 127 - (ViewConfiguration.getFadingEdgeLength() >> 16),
        "").intern(),
        new BaseAdapter.Handler2() {
      @Override
      public final Object handle(List<Object> args, CallContext context) {
        // Expects a MediaFile at position 0 and returns its URL.
        return YandexAdBridge.accessMediaUrl((MediaFile) args.get(0));
      }
    });
    baseAdapterHandler2Map.put(decodeSubstitution(null, null, (ViewConfiguration.getDoubleTapTimeout() >> 16) + 127,
        "")
        .intern(), new BaseAdapter.Handler2() {
      @Override
      public final Object handle(List<Object> args, CallContext context) {
        // Expects a VideoAd at position 0 and returns its MediaFile.
        return YandexAdBridge.accessVideoMediaFile((VideoAd) args.get(0));
      }
    });
    baseAdapterHandler2Map.put(decodeShuffled("", true, new int[]{}).intern(),
        new BaseAdapter.Handler2() {
      @Override
      public final Object handle(List<Object> args, CallContext context) {
        // Expects a VideoAd at position 0 and returns the string from VideoAd.getInfo.
        return YandexAdBridge.accessVideoInfo((VideoAd) args.get(0));
      }
    });
    baseAdapterHandler2Map.put(decodeShuffled("",
        false, new int[]{}).intern(), new BaseAdapter.Handler2() {
      @Override
      public final Object handle(List<Object> args, CallContext context) {
        // Expects a BannerAdView at position 0 and a BannerAdEventListener at position 1.
        YandexAdBridge.accessSetBannerListener((BannerAdView) args.get(0), (BannerAdEventListener) args.get(1));
        return null;
      }
    });
    // The counter update runs only after all handlers are registered, so the map is complete on
    // the normal return.
    int step = flowCounter + 15;
    flowSeed = step % 128;
    if ((step % 2 == 0 ? 20 : 49) != 20) {
      return baseAdapterHandler2Map;
    }
    try {
      int trap = 70 / 0;
      return baseAdapterHandler2Map;
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Returns the string from getVideoInfo. The second check reads flowSeed as the helper left it,
   * and an even sum selects 67 and returns.
   */
  static String accessVideoInfo(VideoAd ad) {
    int step = flowSeed + 97;
    flowCounter = step % 128;
    int parity = step % 2;
    String info = getVideoInfo(ad);
    int step2 = flowSeed + 77;
    flowCounter = step2 % 128;
    if ((step2 % 2 != 0 ? 58 : 67) != 67) {
      try {
        int trap = 80 / 0;
        return info;
      } catch (Throwable e) {
        throw e;
      }
    }
    return info;
  }

  // Decodes a string by reading the input backwards through the substitution table.
  private static String decodeSubstitution(String chars, int[] codes, int offset, String bytes) {
    // Any checked exception from getBytes is caught below and rethrown through sneakyThrow without
    // being wrapped.
    try {
      byte[] inputBytes = (byte[]) (bytes != null ? bytes.getBytes("") : bytes);
      char[] inputChars = (char[]) (chars != null ? chars.toCharArray() : chars);
      String result;
      // The loop index and length are static fields of SubstitutionState, so the lock keeps
      // callers from sharing them mid-decode.
      synchronized (SubstitutionState.lock) {
        char[] table = substitutionTable;
        int tableOffset = substitutionOffset;
        if (useByteInput) {
          char[] output = new char[SubstitutionState.length = inputBytes.length];
          SubstitutionState.index = 0;
          while (SubstitutionState.index < SubstitutionState.length) {
            int position = SubstitutionState.index;
            int last = SubstitutionState.length - 1;
            int current = SubstitutionState.index;
            // Output position i reads input position length - 1 - i, so a three-element input
            // fills output[0] from input[2]. The byte path adds the offset, while the char and
            // code paths below subtract it. For example, byte -120 with offset 127 reads table[7].
            output[position] = (char) (table[inputBytes[last - current] + offset] - tableOffset);
            SubstitutionState.index = current + 1;
          }
          return new String(output);
        }
        if (useCharInput) {
          char[] output = new char[SubstitutionState.length = inputChars.length];
          SubstitutionState.index = 0;
          while (SubstitutionState.index < SubstitutionState.length) {
            int position = SubstitutionState.index;
            int last = SubstitutionState.length - 1;
            int current = SubstitutionState.index;
            output[position] = (char) (table[inputChars[last - current] - offset] - tableOffset);
            SubstitutionState.index = current + 1;
          }
          return new String(output);
        }
        // Reached only when both switches are off. The codes array is then the input, read
        // backwards like the other two paths.
        char[] output = new char[SubstitutionState.length = codes.length];
        SubstitutionState.index = 0;
        while (SubstitutionState.index < SubstitutionState.length) {
          int position = SubstitutionState.index;
          int last = SubstitutionState.length - 1;
          int current = SubstitutionState.index;
          output[position] = (char) (table[codes[last - current] - offset] - tableOffset);
          SubstitutionState.index = current + 1;
        }
        result = new String(output);
      }
      return result;
    } catch (Throwable thrown) {
      // sneakyThrow never returns. The throw keyword here only satisfies the compiler that the
      // method ends.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Sets the listener before any check, so the SDK receives it on every path.
   */
  private static void setRewardedListener(RewardedAd ad, RewardedAdEventListener listener) {
    int step = flowCounter + 53;
    flowSeed = step % 128;
    int flag = step % 2 == 0 ? 1 : 0;
    ad.setAdEventListener(listener);
    if (flag == 0) {
      int step2 = flowCounter + 121;
      flowSeed = step2 % 128;
      if ((step2 % 2 == 0 ? 13 : 39) != 13) {
        return;
      }
      try {
        int trap = 33 / 0;
        return;
      } catch (Throwable e) {
        throw e;
      }
    }
    try {
      throw null;
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Always returns after setting the listener. Both updates write flowCounter from flowSeed, and
   * the second replaces the first.
   */
  private static void setInterstitialListener(InterstitialAd ad, InterstitialAdEventListener listener) {
    int step = flowSeed + 125;
    flowCounter = step % 128;
    int parity = step % 2;
    ad.setAdEventListener(listener);
    int step2 = flowSeed + 85;
    flowCounter = step2 % 128;
    int parity2 = step2 % 2;
  }

  /**
   * Calls MediaFile.getUrl. The second sum builds on the flowSeed value just written, and an even
   * result returns the URL.
   */
  private static String getMediaUrl(MediaFile file) {
    int step = flowCounter + 123;
    flowSeed = step % 128;
    int parity = step % 2;
    String url = file.getUrl();
    int step2 = flowSeed + 123;
    flowCounter = step2 % 128;
    if ((step2 % 2 != 0 ? 1 : 0) != 1) {
      return url;
    }
    try {
      throw null;
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Calls AdInfo.getAdUnitId. Both sums start from the unchanged flowSeed, and an even step2
   * returns the id.
   */
  private static String getAdUnitId(AdInfo info) {
    int step = flowSeed + 73;
    flowCounter = step % 128;
    int parity = step % 2;
    String adUnitId = info.getAdUnitId();
    int step2 = flowSeed + 19;
    flowCounter = step2 % 128;
    if ((step2 % 2 != 0 ? 1 : 0) == 0) {
      return adUnitId;
    }
    try {
      throw null;
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Calls VideoAd.getInfo and returns it directly when step is even.
   */
  private static String getVideoInfo(VideoAd ad) {
    int step = flowSeed + 15;
    flowCounter = step % 128;
    if ((step % 2 != 0 ? 1 : 0) != 1) {
      return ad.getInfo();
    }
    ad.getInfo();
    try {
      throw null;
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Sets the banner listener. No return value follows, so an odd step ends the method normally.
   */
  private static void setBannerListener(BannerAdView view, BannerAdEventListener listener) {
    int step = flowCounter + 87;
    flowSeed = step % 128;
    int flag = step % 2 == 0 ? 57 : 52;
    view.setBannerAdEventListener(listener);
    if (flag != 52) {
      try {
        int trap = 28 / 0;
      } catch (Throwable e) {
        throw e;
      }
    }
  }

  /**
   * Sets the video listener and returns normally when step is even.
   */
  private static void setVideoListener(VideoController controller, VideoEventListener listener) {
    int step = flowSeed + 87;
    flowCounter = step % 128;
    int flag = step % 2 != 0 ? 25 : 30;
    controller.setVideoEventListener(listener);
    if (flag == 30) {
      return;
    }
    try {
      throw null;
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Calls RewardedAd.getInfo. Both sums start from flowCounter, and an odd step2 returns the info.
   */
  private static AdInfo getRewardedInfo(RewardedAd ad) {
    int step = flowCounter + 1;
    flowSeed = step % 128;
    int parity = step % 2;
    AdInfo info = ad.getInfo();
    int step2 = flowCounter + 19;
    flowSeed = step2 % 128;
    if ((step2 % 2 != 0 ? 0 : 1) == 0) {
      return info;
    }
    try {
      throw null;
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Calls VideoAd.getMediaFile on the even-step path. Starting from flowSeed 73, step is 130,
   * flowCounter becomes 2, and the file is returned.
   */
  private static MediaFile getVideoMediaFile(VideoAd ad) {
    int step = flowSeed + 57;
    flowCounter = step % 128;
    if ((step % 2 != 0 ? 0 : 1) != 0) {
      MediaFile mediaFile = ad.getMediaFile();
      int step2 = flowCounter + 85;
      flowSeed = step2 % 128;
      int parity2 = step2 % 2;
      return mediaFile;
    }
    ad.getMediaFile();
    try {
      throw null;
    } catch (Throwable e) {
      throw e;
    }
  }

  // Decodes a string from a slice of the shuffled table: bit-expands, rotates,
  // optionally reverses and finally shifts every character.
  private static String decodeShuffled(String flags, boolean reverse, int[] params) {
    try {
      byte[] flagBytes = (byte[]) (flags != null ? flags.getBytes("") : flags);
      String result;
      synchronized (ShuffleState.lock) {
        // params holds, in order, the table start, the slice length, the shift and the rotation.
        // The slice must fit inside shuffledTable, or arraycopy throws.
        int start = params[0];
        int length = params[1];
        int shift = params[2];
        int rotation = params[3];
        char[] table = shuffledTable;
        char[] chars = new char[length];
        System.arraycopy(table, start, chars, 0, length);
        // With flags present, each char becomes twice itself, plus 1 when its flag byte is 1,
        // minus the previous output char. For example, chars {3, 5} with flags {1, 0} give 7, then
        // 10 - 7 = 3.
        if (flagBytes != null) {
          char[] buffer = new char[length];
          ShuffleState.index = 0;
          char previous = '\0';
          while (true) {
            int index = ShuffleState.index;
            if (index >= length) {
              break;
            }
            if (flagBytes[index] == 1) {
              buffer[index] = (char) ((chars[index] << 1) + 1 - previous);
            } else {
              buffer[index] = (char) ((chars[index] << 1) - previous);
            }
            previous = buffer[index];
            index++;
            ShuffleState.index = index;
          }
          chars = buffer;
        }
        // Rotates left by rotation places: ABCDE with rotation 2 becomes CDEAB. A rotation larger
        // than length makes remaining negative, and arraycopy throws.
        if (rotation > 0) {
          char[] buffer = new char[length];
          System.arraycopy(chars, 0, buffer, 0, length);
          int remaining = length - rotation;
          System.arraycopy(buffer, 0, chars, remaining, rotation);
          System.arraycopy(buffer, rotation, chars, 0, remaining);
        }
        // Reverses the whole array after rotation, so the two steps apply in that order.
        if (reverse) {
          char[] buffer = new char[length];
          ShuffleState.index = 0;
          while (true) {
            int index = ShuffleState.index;
            if (index >= length) {
              break;
            }
            buffer[index] = chars[length - index - 1];
            index++;
            ShuffleState.index = index;
          }
          chars = buffer;
        }
        if (shift > 0) {
          ShuffleState.index = 0;
          while (true) {
            int index = ShuffleState.index;
            if (index >= length) {
              break;
            }
            // The compound subtraction casts back to char, so values below zero wrap modulo 65536.
            chars[index] -= params[2];
            index++;
            ShuffleState.index = index;
          }
        }
        result = new String(chars);
      }
      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site, so callers need not declare checked
    // exceptions. The cast is erased, and the original throwable propagates unchanged.
    throw (T) thrown;
  }
}
