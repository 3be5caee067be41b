/*
 * Exposes five Int counters of a SessionCounters builder as Kotlin properties and builds the
 * message from them. Getters and setters forward directly to the wrapped builder, so
 * read-modify-write operators act on the builder's stored values.
 */
package gateway.v1

/**
 * DSL builder for [gateway.v1.SessionCountersOuterClass.SessionCounters].
 */
@com.google.protobuf.kotlin.ProtoDslMarker
public class SessionCountersDsl private constructor(
  private val _builder: gateway.v1.SessionCountersOuterClass.SessionCounters.Builder
) {
  public companion object {
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _create(builder: gateway.v1.SessionCountersOuterClass.SessionCounters.Builder): SessionCountersDsl = SessionCountersDsl(builder)
  }

  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun _build(): gateway.v1.SessionCountersOuterClass.SessionCounters = _builder.build()

  public var loadRequestsAdm: kotlin.Int
    /**
     * Every counter reads 0 until assigned.
     */
    @JvmName("getLoadRequestsAdm")
    get() = _builder.getLoadRequestsAdm()
    @JvmName("setLoadRequestsAdm")
    set(value) {
      _builder.setLoadRequestsAdm(value)
    }

  /**
   * With a stored 2, loadRequests += 1 calls getLoadRequests for 2 and then setLoadRequests(3). At
   * Int.MAX_VALUE the increment wraps to Int.MIN_VALUE, as Kotlin Int arithmetic does.
   */
  public var loadRequests: kotlin.Int
    @JvmName("getLoadRequests")
    get() = _builder.getLoadRequests()
    @JvmName("setLoadRequests")
    set(value) {
      _builder.setLoadRequests(value)
    }

  public var bannerLoadRequests: kotlin.Int
    @JvmName("getBannerLoadRequests")
    get() = _builder.getBannerLoadRequests()
    @JvmName("setBannerLoadRequests")
    set(value) {
      _builder.setBannerLoadRequests(value)
    }

  public var bannerImpressions: kotlin.Int
    @JvmName("getBannerImpressions")
    get() = _builder.getBannerImpressions()
    @JvmName("setBannerImpressions")
    set(value) {
      _builder.setBannerImpressions(value)
    }

  public var bannerRequestsAdm: kotlin.Int
    @JvmName("getBannerRequestsAdm")
    get() = _builder.getBannerRequestsAdm()
    @JvmName("setBannerRequestsAdm")
    set(value) {
      _builder.setBannerRequestsAdm(value)
    }
}
