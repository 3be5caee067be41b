/*
 * Fills a RequestRetryPolicy protobuf message from a DSL block: create wraps an existing builder,
 * each setter forwards one value unchanged, and build returns the immutable policy.
 */
package gateway.v1

import com.google.protobuf.kotlin.ProtoDslMarker
import kotlin.PublishedApi

@ProtoDslMarker
class RequestRetryPolicyDsl private constructor(
    private val builder: NativeConfigurationOuterClass.RequestRetryPolicy.Builder,
) {

    companion object {
        @JvmSynthetic
        @PublishedApi
        internal fun create(builder: NativeConfigurationOuterClass.RequestRetryPolicy.Builder): RequestRetryPolicyDsl =
            RequestRetryPolicyDsl(builder)
    }

    @JvmSynthetic
    @PublishedApi
    internal fun build(): NativeConfigurationOuterClass.RequestRetryPolicy = builder.build()

    fun setRetryWaitBase(value: Int) {
        builder.setRetryWaitBase(value)
    }

    /**
     * The float is stored as given, and this wrapper enforces no range on the jitter value or on
     * the wait and duration integers.
     */
    fun setRetryJitterPct(value: Float) {
        builder.setRetryJitterPct(value)
    }

    fun setMaxDuration(value: Int) {
        builder.setMaxDuration(value)
    }

    fun setShouldStoreLocally(value: Boolean) {
        builder.setShouldStoreLocally(value)
    }

}
