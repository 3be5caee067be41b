/*
 * Lets Kotlin code fill the four string fields of an InitializationDeviceInfo builder as
 * properties and then build the message. The wrapper holds no state of its own, so every get and
 * set goes to the builder it was created with.
 */
package gateway.v1

/**
 * DSL builder for [gateway.v1.InitializationRequestOuterClass.InitializationDeviceInfo].
 */
@com.google.protobuf.kotlin.ProtoDslMarker
public class InitializationDeviceInfoDsl private constructor(
  private val _builder: gateway.v1.InitializationRequestOuterClass.InitializationDeviceInfo.Builder
) {
  public companion object {
    /**
     * Internal but PublishedApi, so inline public builder functions can wrap a fresh builder;
     * hidden from Java.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _create(builder: gateway.v1.InitializationRequestOuterClass.InitializationDeviceInfo.Builder): gateway.v1.InitializationDeviceInfoDsl = InitializationDeviceInfoDsl(builder)
  }

  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun _build(): gateway.v1.InitializationRequestOuterClass.InitializationDeviceInfo = _builder.build()

  public var deviceModel: kotlin.String
    /**
     * Unset strings read back as empty, never null.
     */
    @JvmName("getDeviceModel")
    get() = _builder.getDeviceModel()
    @JvmName("setDeviceModel")
    set(value) {
      _builder.setDeviceModel(value)
    }

  public var osVersion: kotlin.String
    @JvmName("getOsVersion")
    get() = _builder.getOsVersion()
    @JvmName("setOsVersion")
    set(value) {
      _builder.setOsVersion(value)
    }

  public var bundleId: kotlin.String
    @JvmName("getBundleId")
    get() = _builder.getBundleId()
    @JvmName("setBundleId")
    set(value) {
      _builder.setBundleId(value)
    }

  public var deviceMake: kotlin.String
    @JvmName("getDeviceMake")
    get() = _builder.getDeviceMake()
    @JvmName("setDeviceMake")
    set(value) {
      _builder.setDeviceMake(value)
    }
}
