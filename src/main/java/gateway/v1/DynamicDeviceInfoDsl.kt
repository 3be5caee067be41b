/*
 * Groups the DSL for a DynamicDeviceInfo protobuf message inside an object, with Builder as the
 * receiver type: create wraps a caller-supplied builder, each setter forwards one scalar, string,
 * enum or nested message to it, and build yields the immutable message. The builder is the only
 * state, so all setters must run before build.
 */
package gateway.v1

import com.google.protobuf.kotlin.ProtoDslMarker
import kotlin.PublishedApi

public object DynamicDeviceInfoDsl {
  @ProtoDslMarker
  public class Builder private constructor(
    private val builder: DynamicDeviceInfoOuterClass.DynamicDeviceInfo.Builder
  ) {

    public companion object {
      @PublishedApi
      internal fun create(builder: DynamicDeviceInfoOuterClass.DynamicDeviceInfo.Builder): Builder =
        Builder(builder)
    }

    @PublishedApi
    internal fun build(): DynamicDeviceInfoOuterClass.DynamicDeviceInfo = builder.build()

    public fun setBatteryLevel(value: kotlin.Double) {
      builder.setBatteryLevel(value)
    }

    public fun setBatteryStatus(value: kotlin.Int) {
      builder.setBatteryStatus(value)
    }

    public fun setWiredHeadset(value: kotlin.Boolean) {
      builder.setWiredHeadset(value)
    }

    public fun setFreeRamMemory(value: kotlin.Long) {
      builder.setFreeRamMemory(value)
    }

    public fun setFreeDiskSpace(value: kotlin.Long) {
      builder.setFreeDiskSpace(value)
    }

    public fun setLanguage(value: kotlin.String) {
      builder.setLanguage(value)
    }

    public fun setTimeZone(value: kotlin.String) {
      builder.setTimeZone(value)
    }

    public fun setTimeZoneOffset(value: kotlin.Long) {
      builder.setTimeZoneOffset(value)
    }

    public fun setLimitedTracking(value: kotlin.Boolean) {
      builder.setLimitedTracking(value)
    }

    public fun setLimitedOpenAdTracking(value: kotlin.Boolean) {
      builder.setLimitedOpenAdTracking(value)
    }

    public fun setNetworkOperator(value: kotlin.String) {
      builder.setNetworkOperator(value)
    }

    public fun setNetworkOperatorName(value: kotlin.String) {
      builder.setNetworkOperatorName(value)
    }

    public fun setAppActive(value: kotlin.Boolean) {
      builder.setAppActive(value)
    }

    /**
     * The enum setter accepts only ConnectionType constants, while the numeric setters above take
     * raw values with no range checks in this wrapper.
     */
    public fun setConnectionType(value: gateway.v1.DynamicDeviceInfoOuterClass.ConnectionType) {
      builder.setConnectionType(value)
    }

    /**
     * Pairs with AndroidDynamicDeviceInfoDsl, whose build produces the Android message passed in
     * here; setting it replaces any Android value set before.
     */
    public fun setAndroid(value: gateway.v1.DynamicDeviceInfoOuterClass.DynamicDeviceInfo.Android) {
      builder.setAndroid(value)
    }

  }
}
