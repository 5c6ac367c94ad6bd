/*
 * Counts tracked objects that are still alive. The first call to track starts a timer that prints
 * the count every 500 ms from the timer's thread.
 */
package alternativa.engine3d.gles.core

import java.util.Timer
import java.util.TimerTask
import java.util.WeakHashMap

object MemoryTracking {

    /**
     * Weak keys let tracked objects be collected, so the logged count falls once they become
     * unreachable.
     */
    private val resources = WeakHashMap<Any, Boolean>()

    private val timer = Timer()

    private var task: Task? = null

    @Synchronized
    fun track(obj: Any) {
        resources[obj] = true
        // Only the first call schedules the task. Both methods lock on this object, so log never
        // reads the map while track writes it.
        if (task == null) {
            val newTask = Task {
                log()
            }
            task = newTask
            timer.scheduleAtFixedRate(newTask, 500, 500)
        }
    }

    @Synchronized
    private fun log() {
        println("Mem: objects ${resources.keys.count()}")
    }

    private class Task(val task: () -> Unit) : TimerTask() {

        override fun run() {
            task()
        }

    }

}
