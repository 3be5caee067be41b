/*
 * Keeps one process-wide lookup of MBridge SDK ad handler objects keyed by ad unit id, with a
 * separate map for each handler kind: reward video, interstitial video and new interstitial.
 * Callers store a handler with a put method and fetch it later with the matching get method,
 * always reaching the registry through getInstance().
 */
package ad.handler;

import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;

import java.util.HashMap;
import java.util.Map;

public final class AdHandlerRegistry {
   private Map<String, MBRewardVideoHandler> rewardVideoHandlers = new HashMap<>();
   private Map<String, MBInterstitialVideoHandler> interstitialVideoHandlers = new HashMap<>();
   private Map<String, MBNewInterstitialHandler> newInterstitialHandlers = new HashMap<>();

   /**
    * The JVM initializes this holder class, and so builds the single registry, only on the first
    * getInstance() call, and class initialization runs exactly once.
    */
   private static final class InstanceHolder {
      private static final AdHandlerRegistry instance = new AdHandlerRegistry();

      public static AdHandlerRegistry getInstance() {
         return InstanceHolder.instance;
      }
   }

   /**
    * Returns null when nothing was stored for unitId, and also when a null handler was stored
    * under it.
    */
   public MBNewInterstitialHandler getNewInterstitialHandler(String unitId) {
      boolean ok = this.newInterstitialHandlers != null && this.newInterstitialHandlers.containsKey(unitId);
      return ok ? this.newInterstitialHandlers.get(unitId) : null;
   }

   public MBRewardVideoHandler getRewardVideoHandler(String unitId) {
      boolean ok = this.rewardVideoHandlers != null && this.rewardVideoHandlers.containsKey(unitId);
      return ok ? this.rewardVideoHandlers.get(unitId) : null;
   }

   public MBInterstitialVideoHandler getInterstitialVideoHandler(String unitId) {
      boolean ok = this.interstitialVideoHandlers != null && this.interstitialVideoHandlers.containsKey(unitId);
      return ok ? this.interstitialVideoHandlers.get(unitId) : null;
   }

   /**
    * Replaces any handler stored earlier under the same unitId. The null check never skips the put
    * in this code, because the maps are created with the instance and never reassigned.
    */
   public void putNewInterstitialHandler(String unitId, MBNewInterstitialHandler handler) {
      if (this.newInterstitialHandlers != null) {
         newInterstitialHandlers.put(unitId, handler);
      }
   }

   public void putRewardVideoHandler(String unitId, MBRewardVideoHandler handler) {
      if (this.rewardVideoHandlers != null) {
         rewardVideoHandlers.put(unitId, handler);
      }

   }

   public void putInterstitialVideoHandler(String unitId, MBInterstitialVideoHandler handler) {
      if (this.interstitialVideoHandlers != null) {
         interstitialVideoHandlers.put(unitId, handler);
      }

   }

   public static AdHandlerRegistry getInstance() {
      return AdHandlerRegistry.InstanceHolder.getInstance();
   }

   /**
    * Private so the holder's instance is the only one.
    */
   private AdHandlerRegistry() {
   }

}
