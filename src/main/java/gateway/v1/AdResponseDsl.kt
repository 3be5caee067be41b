/*
 * Lets Kotlin code fill an AdResponse protobuf message through a DSL receiver: create wraps an
 * existing builder, each setter forwards its value unchanged to that builder, and build turns the
 * result into an immutable message. The builder is the only state, so all setters must run before
 * build, and a setter called twice keeps the last value.
 */
package gateway.v1

import com.google.protobuf.ByteString
import com.google.protobuf.kotlin.ProtoDslMarker
import kotlin.PublishedApi

@ProtoDslMarker
class AdResponseDsl private constructor(
    private val builder: AdResponseOuterClass.AdResponse.Builder,
) {

    companion object {
        /**
         * PublishedApi lets public inline functions reach this internal factory, and the private
         * constructor leaves it as the only entry.
         */
        @JvmSynthetic
        @PublishedApi
        internal fun create(builder: AdResponseOuterClass.AdResponse.Builder): AdResponseDsl =
            AdResponseDsl(builder)
    }

    @JvmSynthetic
    @PublishedApi
    internal fun build(): AdResponseOuterClass.AdResponse = builder.build()

    fun setError(value: ErrorOuterClass.Error) {
        builder.setError(value)
    }

    fun setAdData(value: ByteString) {
        builder.setAdData(value)
    }

    fun setAdDataRefreshToken(value: ByteString) {
        builder.setAdDataRefreshToken(value)
    }

    fun setTrackingToken(value: ByteString) {
        builder.setTrackingToken(value)
    }

    fun setAdDataVersion(value: Int) {
        builder.setAdDataVersion(value)
    }

    fun setImpressionConfiguration(value: ByteString) {
        builder.setImpressionConfiguration(value)
    }

    fun setImpressionConfigurationVersion(value: Int) {
        builder.setImpressionConfigurationVersion(value)
    }

    fun setWebviewConfiguration(value: WebviewConfiguration.WebViewConfiguration) {
        builder.setWebviewConfiguration(value)
    }

}
