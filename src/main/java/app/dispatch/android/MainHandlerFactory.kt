package app.dispatch.android

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.android.HandlerContext

/**
 * Holds the dispatcher bound to the Android main looper and creates the handlers it runs on.
 *
 * The dispatcher is a [HandlerContext] on a handler for the main looper.
 */
public object MainHandlerFactory {
    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * The main thread-based dispatcher instance, created from the main looper when this object
     * is initialized.
     *
     * This dispatcher is an instance of [HandlerContext] configured to execute coroutines
     * on the Android main/UI thread. If creation fails for any reason, this property
     * is set to null.
     */
    @JvmField
    public val mainDispatcher: AndroidMainDispatcher? = tryCreateDispatcher()

    /**
     * Any Throwable thrown while creating the handler or the HandlerContext leaves mainDispatcher
     * null instead of failing this object's initialization, so readers must handle null.
     */
    private fun tryCreateDispatcher(): AndroidMainDispatcher? {
        return try {
            HandlerContext(
                createHandler(
                    looper = Looper.getMainLooper(),
                    async = true
                )
            )
        } catch (t: Throwable) {
            null
        }
    }

    /**
     * Creates a Handler instance for the specified looper with optional asynchronous behavior.
     *
     * This method creates an appropriate Handler instance depending on the Android API level
     * and the async parameter. For API levels that support asynchronous handlers (API 16+),
     * it creates an async handler when requested. Otherwise, it creates a regular handler.
     *
     * @param looper The [android.os.Looper] to attach the handler to
     * @param async Whether to create an asynchronous handler (only applicable for API 16+)
     * @return A new [android.os.Handler] instance configured according to the parameters
     */
    @VisibleForTesting
    @JvmStatic
    public fun createHandler(
        looper: Looper,
        async: Boolean
    ): Handler {
        // Async handlers are only requested from API 16 on; with async false or an older API
        // level, a plain synchronous handler is returned below.
        if (async && Build.VERSION.SDK_INT >= 16) {
            if (Build.VERSION.SDK_INT >= 28) {
                // From API 28 on, Handler.createAsync is looked up and called reflectively.
                return Handler::class.java
                    .getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            } else {
                // Below API 28 the (Looper, Callback, boolean) constructor is used;
                // if it does not exist, a regular handler is returned instead.
                return Handler::class.java.run {
                    try {
                        // The (Looper, Callback, boolean) constructor is called with a null
                        // callback and true as the async flag.
                        getDeclaredConstructor(
                            Looper::class.java,
                            Handler.Callback::class.java,
                            Boolean::class.javaPrimitiveType
                        ).newInstance(looper, null, true)
                    } catch (ignored: NoSuchMethodException) {
                        // Only a missing constructor falls back to a plain handler; other
                        // reflection failures propagate to the caller.
                        Handler(looper)
                    }
                }
            }
        }
        return Handler(looper)
    }
}
