package app.dispatch.android

import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Base class of the main-thread dispatcher; timeouts use the default [Delay] implementation.
 */
@OptIn(InternalCoroutinesApi::class)
public abstract class AndroidMainDispatcher : MainCoroutineDispatcher(), Delay
