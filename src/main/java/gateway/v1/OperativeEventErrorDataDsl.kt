/*
 * Wraps an OperativeEventErrorData builder so Kotlin code can set an error type and message as
 * properties and then build the message, with each access going straight to the builder.
 */
package gateway.v1

/**
 * DSL builder for [gateway.v1.OperativeEventRequestOuterClass.OperativeEventErrorData].
 */
@com.google.protobuf.kotlin.ProtoDslMarker
public class OperativeEventErrorDataDsl private constructor(
  private val _builder: gateway.v1.OperativeEventRequestOuterClass.OperativeEventErrorData.Builder
) {
  public companion object {
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _create(builder: gateway.v1.OperativeEventRequestOuterClass.OperativeEventErrorData.Builder): OperativeEventErrorDataDsl = OperativeEventErrorDataDsl(builder)
  }

  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun _build(): gateway.v1.OperativeEventRequestOuterClass.OperativeEventErrorData = _builder.build()

  public var errorType: gateway.v1.OperativeEventRequestOuterClass.OperativeEventErrorType
    /**
     * A stored number with no matching constant reads back as UNRECOGNIZED.
     */
    @JvmName("getErrorType")
    get() = _builder.getErrorType()
    @JvmName("setErrorType")
    set(value) {
      // Passing UNRECOGNIZED throws IllegalArgumentException, because that constant has no wire
      // number.
      _builder.setErrorType(value)
    }

  public var message: kotlin.String
    @JvmName("getMessage")
    get() = _builder.getMessage()
    @JvmName("setMessage")
    set(value) {
      _builder.setMessage(value)
    }
}
