/*
 * Plays a piecewise-linear curve through time-ordered keys: each time assignment clamps or wraps
 * the time, picks the active key pair, interpolates and pushes the value to animatedValue, while
 * advance also fires listeners whose trigger times were crossed.
 */
package alternativa.tanks.animations

class KeyFrameAnimation(
        private val keys: List<AnimationKey>,
        private val animatedValue: AnimatedValue,
        var loop: Boolean = false,
        var speed: Float = 1f
) {
    init {
        // Interpolation reads a key and its successor, so two keys are the minimum.
        if (keys.size <= 1) {
            throw IllegalArgumentException("Требуется не менее двух ключей")
        }
    }

    val startTime: Float = keys.first().time
    val endTime: Float = keys.last().time
    private val listeners: MutableList<ListenerEntry> = ArrayList()
    private var currentFrame: Int = 0
    /**
     * Until time is first assigned, value stays 0 and animatedValue is not updated.
     */
    var time: Float = 0f
        set(value) {
            field = when {
                loop -> {
                    coerceLoopTime(value)
                }
                else -> {
                    value.coerceIn(startTime, endTime)
                }
            }
            currentFrame = findCurrentFrame()
            this.value = calculateValue()
            animatedValue.setAnimatedValue(this.value)
        }
    var value: Float = 0f
        private set

    // Shifts the time by whole animation lengths until it lies within [startTime, endTime]
    private fun coerceLoopTime(value: Float): Float {
        var result = value
        if (result < startTime) {
            val length = endTime - startTime
            // For example, keys from 0 to 2 map 5 to 1 and -3 to 1; a time equal to endTime is
            // kept as is.
            while (result < startTime) result += length
        } else if (result > endTime) {
            val length = endTime - startTime
            while (result > endTime) result -= length
        }
        return result
    }

    fun isComplete(): Boolean {
        return currentFrame == keys.lastIndex
    }

    fun addListener(time: Float, listener: AnimationListener) {
        listeners.add(ListenerEntry(time, listener))
        // notifyListeners relies on this order; the stable sort keeps equal times in add order.
        if (listeners.size > 1) {
            listeners.sortBy { it.time }
        }
    }

    fun removeListener(listener: AnimationListener) {
        listeners.removeAll { it.listener == listener }
    }

    fun reset() {
        time = startTime
        // Using startTime - 1 as the exclusive lower bound lets listeners placed exactly at
        // startTime fire.
        notifyListeners(startTime - 1f, startTime)
    }

    fun advance(dt: Float) {
        if (loop || !isComplete()) {
            val prevTime = time
            time = prevTime + dt * speed
            if (loop && dt * speed > 0f && time < prevTime) {
                // The time wrapped past the last key, so notify up to the end and then from the start.
                notifyListeners(prevTime, endTime)
                notifyListeners(startTime - 1f, time)
            } else {
                notifyListeners(prevTime, time)
            }
        }
    }

    private fun findCurrentFrame(): Int {
        var i = 0
        // Index of the last key at or before the current time: key times 0, 1, 3 and time 2 give
        // 1.
        while (i < keys.size && time >= keys[i].time) ++i
        return i - 1
    }

    private fun calculateValue(): Float {
        return when {
            isComplete() -> keys.last().value
            else -> {
                val key = keys[currentFrame]
                val nextKey = keys[currentFrame + 1]
                val value = key.value
                // Linear interpolation: between keys (1, 10) and (3, 20), time 2 gives 10 + 10 *
                // 0.5 = 15.
                value + (nextKey.value - value) * ((time - key.time) / (nextKey.time - key.time))
            }
        }
    }

    /**
     * Fires listeners with t0 < time <= t1; when t1 is below t0, as with a negative speed, none
     * fire.
     */
    private fun notifyListeners(t0: Float, t1: Float) {
        if (listeners.isEmpty()) {
            return
        }

        var i = 0
        while (i < listeners.size && listeners[i].time <= t0) ++i

        while (i < listeners.size) {
            val entry = listeners[i]
            if (entry.time > t1) break
            entry.listener.onAnimation()
            i++
        }
    }

    private data class ListenerEntry(val time: Float, val listener: AnimationListener)
}
