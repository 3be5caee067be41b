package app.dispatch.android

import android.os.Build
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Passes coroutine exceptions to the thread's uncaught exception pre-handler on API 26 and 27.
 */
public class AndroidExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    // cached reflective `Thread.getUncaughtExceptionPreHandler` method; `this` until looked up
    @Volatile
    private var _preHandler: Any? = this

    /**
     * A `this` value means not yet looked up, while null means the lookup failed, so a failed
     * lookup is cached too and retried never.
     */
    private fun findPreHandler(): Method? {
        _preHandler.let { h -> if (h !== this) return h as Method? } // already looked up
        return try {
            Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler").also { m ->
                val modifiers = m.modifiers
                // A method that is not public and static fails this check, and the resulting
                // exception is caught below and cached as null.
                check(Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers))
            }
        } catch (e: Throwable) {
            null
        }.also { value -> _preHandler = value }
    }

    public override fun handleException(context: CoroutineContext, exception: Throwable) {
        // only on API 26 and 27 the pre-handler is fetched through reflection and called
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.O..Build.VERSION_CODES.O_MR1) {
            // Passing null as the receiver works only because the check above requires a static
            // method.
            val preHandler = findPreHandler()?.invoke(null)
            if (preHandler is Thread.UncaughtExceptionHandler) {
                preHandler.uncaughtException(Thread.currentThread(), exception)
            }
        }
    }
}
