/*
 * Gives Kotlin code a DSL for the StaticDeviceInfo protobuf message: Builder wraps a
 * caller-supplied protobuf builder, forwards each scalar, string and nested Android setter to it,
 * and exposes the repeated stores field as a DslList with an addAll extension. StoresProxy tags
 * that list type so its extensions do not apply to other string lists. The file-level opt-in
 * permits the protobuf Kotlin API reserved for generated code.
 */
@file:OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)

package gateway.v1

import com.google.protobuf.kotlin.ProtoDslMarker
import kotlin.PublishedApi

public object StaticDeviceInfoDsl {
  @ProtoDslMarker
  public class Builder private constructor(
    private val builder: StaticDeviceInfoOuterClass.StaticDeviceInfo.Builder
  ) {

    public companion object {
      @PublishedApi
      internal fun create(builder: StaticDeviceInfoOuterClass.StaticDeviceInfo.Builder): Builder =
        Builder(builder)
    }

    @PublishedApi
    internal fun build(): StaticDeviceInfoOuterClass.StaticDeviceInfo = builder.build()

    public fun setBundleId(value: kotlin.String) {
      builder.setBundleId(value)
    }

    public fun setBundleVersion(value: kotlin.String) {
      builder.setBundleVersion(value)
    }

    public fun setAppDebuggable(value: kotlin.Boolean) {
      builder.setAppDebuggable(value)
    }

    /**
     * Each read wraps a fresh call to the builder's stores list in a new DslList, so a read made
     * after addAll sees the added strings; adding goes only through the extension below.
     */
    public val stores: com.google.protobuf.kotlin.DslList<kotlin.String, StoresProxy>
      get() = com.google.protobuf.kotlin.DslList(
        builder.getStoresList()
      )

    /**
     * @param values The stores to add.
     */
    @JvmName("addAllStores")
    public fun com.google.protobuf.kotlin.DslList<kotlin.String, StoresProxy>.addAll(values: kotlin.collections.Iterable<kotlin.String>) {
      // As a member extension this addAll is callable only inside a Builder scope; the receiver
      // list itself is not touched, the values go straight into the builder, and JvmName gives
      // Java the distinct name addAllStores.
      builder.addAllStores(values)
    }

    public fun setDeviceMake(value: kotlin.String) {
      builder.setDeviceMake(value)
    }

    public fun setDeviceModel(value: kotlin.String) {
      builder.setDeviceModel(value)
    }

    public fun setScreenWidth(value: kotlin.Int) {
      builder.setScreenWidth(value)
    }

    public fun setScreenHeight(value: kotlin.Int) {
      builder.setScreenHeight(value)
    }

    public fun setScreenSize(value: kotlin.Int) {
      builder.setScreenSize(value)
    }

    public fun setScreenDensity(value: kotlin.Int) {
      builder.setScreenDensity(value)
    }

    public fun setRooted(value: kotlin.Boolean) {
      builder.setRooted(value)
    }

    public fun setTotalRamMemory(value: kotlin.Long) {
      builder.setTotalRamMemory(value)
    }

    public fun setTotalDiskSpace(value: kotlin.Long) {
      builder.setTotalDiskSpace(value)
    }

    public fun setOsVersion(value: kotlin.String) {
      builder.setOsVersion(value)
    }

    public fun setWebviewUa(value: kotlin.String) {
      builder.setWebviewUa(value)
    }

    public fun setGpuModel(value: kotlin.String) {
      builder.setGpuModel(value)
    }

    public fun setCpuModel(value: kotlin.String) {
      builder.setCpuModel(value)
    }

    public fun setCpuCount(value: kotlin.Long) {
      builder.setCpuCount(value)
    }

    public fun setAndroid(value: gateway.v1.StaticDeviceInfoOuterClass.StaticDeviceInfo.Android) {
      builder.setAndroid(value)
    }

  }
  /**
   * Exists only as a type argument that pairs the stores DslList with its own extensions.
   */
  public object StoresProxy : com.google.protobuf.kotlin.DslProxy()
}
