/*
 * Builds a UniversalRequest protobuf message from a DSL block, where shared data is set through a
 * setter and payload through a read-write property backed directly by the wrapped builder.
 */
package gateway.v1

import com.google.protobuf.kotlin.ProtoDslMarker
import kotlin.PublishedApi

public object UniversalRequestDsl {
  @ProtoDslMarker
  public class Builder private constructor(
    private val builder: UniversalRequestOuterClass.UniversalRequest.Builder
  ) {

    public companion object {
      @PublishedApi
      internal fun create(builder: UniversalRequestOuterClass.UniversalRequest.Builder): Builder =
        Builder(builder)
    }

    @PublishedApi
    internal fun build(): UniversalRequestOuterClass.UniversalRequest = builder.build()

    public fun setSharedData(value: gateway.v1.UniversalRequestOuterClass.UniversalRequest.SharedData) {
      builder.setSharedData(value)
    }

    /**
     * Reading payload before it is set returns the protobuf default instance, while assigning
     * replaces it; JvmName keeps the Java accessors getPayload and setPayload.
     */
    public var payload: gateway.v1.UniversalRequestOuterClass.UniversalRequest.Payload
      @JvmName("getPayload")
      get() = builder.getPayload()
      @JvmName("setPayload")
      set(value) {
        builder.setPayload(value)
      }
  }
}
