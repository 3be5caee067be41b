/*
 * Exposes an InitializationRequest builder's string, boolean, byte and nested-message fields as
 * Kotlin properties, then builds the message. Each accessor passes through to the wrapped builder,
 * so values are fixed into a message only when _build is called. A nested message such as
 * deviceInfo or clientInfo must be built beforehand and is stored whole.
 */
package gateway.v1

/**
 * DSL builder for [gateway.v1.InitializationRequestOuterClass.InitializationRequest].
 */
@com.google.protobuf.kotlin.ProtoDslMarker
public class InitializationRequestDsl private constructor(
  private val _builder: gateway.v1.InitializationRequestOuterClass.InitializationRequest.Builder
) {
  public companion object {
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _create(builder: gateway.v1.InitializationRequestOuterClass.InitializationRequest.Builder): gateway.v1.InitializationRequestDsl = InitializationRequestDsl(builder)
  }

  /**
   * Builds from whatever the builder holds at that moment, and repeated calls give separate
   * messages.
   */
  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun _build(): gateway.v1.InitializationRequestOuterClass.InitializationRequest = _builder.build()

  /**
   * Byte fields read back as ByteString.EMPTY until assigned.
   */
  public var auid: com.google.protobuf.ByteString
    @JvmName("getAuid")
    get() = _builder.getAuid()
    @JvmName("setAuid")
    set(value) {
      _builder.setAuid(value)
    }

  public var deviceInfo: gateway.v1.InitializationRequestOuterClass.InitializationDeviceInfo
    /**
     * When unset, this reads the default InitializationDeviceInfo instance, not null.
     */
    @JvmName("getDeviceInfo")
    get() = _builder.getDeviceInfo()
    @JvmName("setDeviceInfo")
    set(value) {
      // Replaces the whole nested message, without merging fields from any earlier value.
      _builder.setDeviceInfo(value)
    }

  public var cache: com.google.protobuf.ByteString
    @JvmName("getCache")
    get() = _builder.getCache()
    @JvmName("setCache")
    set(value) {
      _builder.setCache(value)
    }

  public var idfi: kotlin.String
    /**
     * Reads an empty string until assigned.
     */
    @JvmName("getIdfi")
    get() = _builder.getIdfi()
    @JvmName("setIdfi")
    set(value) {
      _builder.setIdfi(value)
    }

  public var sessionId: com.google.protobuf.ByteString
    @JvmName("getSessionId")
    get() = _builder.getSessionId()
    @JvmName("setSessionId")
    set(value) {
      _builder.setSessionId(value)
    }

  public var isFirstInit: kotlin.Boolean
    /**
     * Reads false until assigned.
     */
    @JvmName("getIsFirstInit")
    get() = _builder.getIsFirstInit()
    @JvmName("setIsFirstInit")
    set(value) {
      _builder.setIsFirstInit(value)
    }

  public var analyticsUserId: kotlin.String
    @JvmName("getAnalyticsUserId")
    get() = _builder.getAnalyticsUserId()
    @JvmName("setAnalyticsUserId")
    set(value) {
      _builder.setAnalyticsUserId(value)
    }

  public var privacy: com.google.protobuf.ByteString
    @JvmName("getPrivacy")
    get() = _builder.getPrivacy()
    @JvmName("setPrivacy")
    set(value) {
      _builder.setPrivacy(value)
    }

  public var legacyFlowUserConsent: kotlin.String
    @JvmName("getLegacyFlowUserConsent")
    get() = _builder.getLegacyFlowUserConsent()
    @JvmName("setLegacyFlowUserConsent")
    set(value) {
      _builder.setLegacyFlowUserConsent(value)
    }

  public var clientInfo: gateway.v1.ClientInfoOuterClass.ClientInfo
    /**
     * Like deviceInfo, an unset field reads as the default ClientInfo instance.
     */
    @JvmName("getClientInfo")
    get() = _builder.getClientInfo()
    @JvmName("setClientInfo")
    set(value) {
      _builder.setClientInfo(value)
    }
}
