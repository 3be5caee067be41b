/*
 * Exposes the two boolean flags of an AllowedPii builder as Kotlin properties and builds the
 * message from them, with reads and writes going straight to the wrapped builder.
 */
package gateway.v1

/**
 * DSL builder for [gateway.v1.AllowedPiiOuterClass.AllowedPii].
 */
@com.google.protobuf.kotlin.ProtoDslMarker
public class AllowedPiiDsl private constructor(
  private val _builder: gateway.v1.AllowedPiiOuterClass.AllowedPii.Builder
) {
  public companion object {
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _create(builder: gateway.v1.AllowedPiiOuterClass.AllowedPii.Builder): AllowedPiiDsl = AllowedPiiDsl(builder)
  }

  /**
   * Builds from the wrapped builder's current state.
   */
  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun _build(): gateway.v1.AllowedPiiOuterClass.AllowedPii = _builder.build()

  public var idfa: kotlin.Boolean
    /**
     * Reads false until set, the proto3 default.
     */
    @JvmName("getIdfa")
    get() = _builder.getIdfa()
    @JvmName("setIdfa")
    set(value) {
      _builder.setIdfa(value)
    }

  public var idfv: kotlin.Boolean
    @JvmName("getIdfv")
    get() = _builder.getIdfv()
    @JvmName("setIdfv")
    set(value) {
      _builder.setIdfv(value)
    }
}
