/*
 * Fills the Android part of a DynamicDeviceInfo protobuf message through a DSL receiver: create
 * wraps a builder handed in by the caller, every setter passes its value straight through, and
 * build returns the finished immutable Android message.
 */
package gateway.v1

import com.google.protobuf.kotlin.ProtoDslMarker
import kotlin.PublishedApi

/**
 * ProtoDslMarker stops an inner DSL lambda from implicitly calling this outer receiver's setters,
 * so nested blocks cannot write into the wrong message.
 */
@ProtoDslMarker
class AndroidDynamicDeviceInfoDsl private constructor(
    private val builder: DynamicDeviceInfoOuterClass.DynamicDeviceInfo.Android.Builder,
) {

    companion object {
        @JvmSynthetic
        @PublishedApi
        internal fun create(builder: DynamicDeviceInfoOuterClass.DynamicDeviceInfo.Android.Builder): AndroidDynamicDeviceInfoDsl =
            AndroidDynamicDeviceInfoDsl(builder)
    }

    /**
     * Setters change the shared builder in place, so calling build again after more setters gives
     * a new message while earlier results stay as they were.
     */
    @JvmSynthetic
    @PublishedApi
    internal fun build(): DynamicDeviceInfoOuterClass.DynamicDeviceInfo.Android = builder.build()

    fun setTelephonyManagerNetworkType(value: Int) {
        builder.setTelephonyManagerNetworkType(value)
    }

    fun setVolume(value: Double) {
        builder.setVolume(value)
    }

    fun setMaxVolume(value: Double) {
        builder.setMaxVolume(value)
    }

    fun setUsbConnected(value: Boolean) {
        builder.setUsbConnected(value)
    }

    fun setNetworkConnected(value: Boolean) {
        builder.setNetworkConnected(value)
    }

    fun setNetworkMetered(value: Boolean) {
        builder.setNetworkMetered(value)
    }

    fun setNetworkType(value: Int) {
        builder.setNetworkType(value)
    }

    fun setAdbEnabled(value: Boolean) {
        builder.setAdbEnabled(value)
    }

    fun setDeviceUpTime(value: Long) {
        builder.setDeviceUpTime(value)
    }

    fun setDeviceElapsedRealtime(value: Long) {
        builder.setDeviceElapsedRealtime(value)
    }
}
