/*
 * Wraps an AdPlayerConfigRequest builder so Kotlin code can set the placement id and two byte
 * fields as properties, then produce the immutable message. Every property reads and writes the
 * wrapped builder directly, so the last assignment before _build wins.
 */
package gateway.v1

/**
 * DSL builder for [gateway.v1.AdPlayerConfigRequestOuterClass.AdPlayerConfigRequest].
 */
@com.google.protobuf.kotlin.ProtoDslMarker
public class AdPlayerConfigRequestDsl private constructor(
  private val _builder: gateway.v1.AdPlayerConfigRequestOuterClass.AdPlayerConfigRequest.Builder
) {
  public companion object {
    /**
     * PublishedApi lets public inline builder functions reach this internal factory, and
     * JvmSynthetic hides it from Java callers.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _create(builder: gateway.v1.AdPlayerConfigRequestOuterClass.AdPlayerConfigRequest.Builder): gateway.v1.AdPlayerConfigRequestDsl = AdPlayerConfigRequestDsl(builder)
  }

  /**
   * Snapshots the builder's current values, so later property sets do not change a message already
   * built.
   */
  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun _build(): gateway.v1.AdPlayerConfigRequestOuterClass.AdPlayerConfigRequest = _builder.build()

  public var placementId: kotlin.String
    @JvmName("getPlacementId")
    get() = _builder.getPlacementId()
    @JvmName("setPlacementId")
    set(value) {
      _builder.setPlacementId(value)
    }

  public var configurationToken: com.google.protobuf.ByteString
    @JvmName("getConfigurationToken")
    get() = _builder.getConfigurationToken()
    @JvmName("setConfigurationToken")
    set(value) {
      _builder.setConfigurationToken(value)
    }

  public var impressionOpportunityId: com.google.protobuf.ByteString
    @JvmName("getImpressionOpportunityId")
    get() = _builder.getImpressionOpportunityId()
    @JvmName("setImpressionOpportunityId")
    set(value) {
      _builder.setImpressionOpportunityId(value)
    }
}
