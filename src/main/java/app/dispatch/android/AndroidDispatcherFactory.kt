/*
 * Supplies kotlinx.coroutines with a main dispatcher that runs work on the Android main looper,
 * through an asynchronous handler built by MainHandlerFactory.
 */
package app.dispatch.android

import android.os.Looper
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.internal.MainDispatcherFactory

/**
 * Factory for creating the default platform dispatcher.
 *
 * Dispatcher is created based on Android UI thread
 *
 */
@OptIn(InternalCoroutinesApi::class)
public class AndroidDispatcherFactory : MainDispatcherFactory {
    /**
     * allFactories is not consulted; if getMainLooper returns null, error throws
     * IllegalStateException with the message below.
     */
    override fun createDispatcher(allFactories: List<MainDispatcherFactory>): MainCoroutineDispatcher =
        HandlerContext(MainHandlerFactory.createHandler(Looper.getMainLooper() ?: error("The main looper is not available"), true))

    override fun hintOnError(): String =
        "For tests Dispatchers.setMain from kotlinx-coroutines-test module can be used"

    /**
     * Evaluates to 1073741823, half of Int.MAX_VALUE.
     */
    override val loadPriority: Int
        get() = Int.MAX_VALUE / 2
}
