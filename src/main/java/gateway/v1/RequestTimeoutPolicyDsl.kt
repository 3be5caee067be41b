/*
 * Lets Kotlin code set the connect, read and write timeouts of a RequestTimeoutPolicy builder as
 * Int properties and build the message. The wrapper keeps no copy, so reads reflect the builder's
 * latest values.
 */
package gateway.v1

/**
 * DSL builder for [gateway.v1.NativeConfigurationOuterClass.RequestTimeoutPolicy].
 */
@com.google.protobuf.kotlin.ProtoDslMarker
public class RequestTimeoutPolicyDsl private constructor(
  private val _builder: gateway.v1.NativeConfigurationOuterClass.RequestTimeoutPolicy.Builder
) {
  public companion object {
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _create(builder: gateway.v1.NativeConfigurationOuterClass.RequestTimeoutPolicy.Builder): gateway.v1.RequestTimeoutPolicyDsl = RequestTimeoutPolicyDsl(builder)
  }

  /**
   * Fixes the three current values into an immutable message.
   */
  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun _build(): gateway.v1.NativeConfigurationOuterClass.RequestTimeoutPolicy = _builder.build()

  public var connectTimeoutMs: kotlin.Int
    /**
     * Reads 0 until assigned, and the value is passed through unchanged, so zero or negative
     * inputs are kept as given.
     */
    @JvmName("getConnectTimeoutMs")
    get() = _builder.getConnectTimeoutMs()
    @JvmName("setConnectTimeoutMs")
    set(value) {
      _builder.setConnectTimeoutMs(value)
    }

  public var readTimeoutMs: kotlin.Int
    @JvmName("getReadTimeoutMs")
    get() = _builder.getReadTimeoutMs()
    @JvmName("setReadTimeoutMs")
    set(value) {
      _builder.setReadTimeoutMs(value)
    }

  public var writeTimeoutMs: kotlin.Int
    @JvmName("getWriteTimeoutMs")
    get() = _builder.getWriteTimeoutMs()
    @JvmName("setWriteTimeoutMs")
    set(value) {
      _builder.setWriteTimeoutMs(value)
    }
}
