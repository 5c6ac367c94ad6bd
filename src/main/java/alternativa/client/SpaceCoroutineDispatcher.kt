/*
 * Exposes Dispatchers.space, a coroutine dispatcher that runs work on the handler of the
 * PlatformHandler service named "spaces".
 */
package alternativa.client

import alternativa.ServiceDelegate
import alternativa.handler.PlatformHandler

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

private val spaceHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "spaces")
/**
 * Built lazily on first access, then shared.
 */
val Dispatchers.space: HandlerDispatcher by lazy { spaceHandler.handler.asCoroutineDispatcher() }
