/*
 * Thin wrapper over an Android Handler: each method forwards to it, posting or removing
 * HandlerTask instances on the handler's looper thread, so queued work gets HandlerTask's error
 * logging.
 */
package alternativa.handler

import android.os.Handler

class PlatformHandler(val handler: Handler) {

    val thread: Thread
        get() = handler.looper.thread

    fun postDelayed(handlerTask: HandlerTask, interval: Long) {
        handler.postDelayed(handlerTask, interval)
    }

    fun postAtTime(handlerTask: HandlerTask, startTime: Long) {
        handler.postAtTime(handlerTask, startTime)
    }

    fun post(handlerTask: HandlerTask) {
        handler.post(handlerTask)
    }

    /**
     * The wrapper is created here and not returned, so removeTask cannot cancel this task.
     */
    fun post(task: () -> Unit) {
        handler.post(HandlerTask(task))
    }

    fun postAtTime(handlerTask: HandlerTask, token: Any, startTime: Long) {
        handler.postAtTime(handlerTask, token, startTime)
    }

    fun removeCallbacksAndMessages(token: Any) {
        handler.removeCallbacksAndMessages(token)
    }

    /**
     * Removal matches the posted instance, so callers must keep the HandlerTask they posted.
     */
    fun removeTask(handlerTask: HandlerTask) {
        handler.removeCallbacks(handlerTask)
    }
}
