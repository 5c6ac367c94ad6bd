/*
 * Counts elapsed milliseconds for an active effect and passes progress as a 0 to 1 fraction to
 * onTick. When the time runs out it ends through stop. Both stop and interrupt clear all state,
 * then call onEnd after their own callback.
 */
package alternativa.tanks.battle.scene3d.hud.supply.timer

import kotlin.math.max

class EffectTimer(
    private val onTick: OnTick,
    private val onStop: () -> Unit = {},
    private val onInterrupt: () -> Unit = {},
    private val onEnd: () -> Unit = {}
) {
    var isActive: Boolean = false
        private set
    var duration: Int = 0
    private var timePast = 0

    fun start(durationMs: Int) {
        isActive = true
        // Keeps the longer of the new duration and the time left. With duration 10000 and timePast
        // 4000, start(5000) gives 6000.
        duration = max(durationMs, duration - timePast)
        timePast = 0
    }

    fun reset(durationMs: Int) {
        isActive = true
        duration = durationMs
        timePast = 0
    }

    fun stop() {
        isActive = false
        duration = 0
        timePast = 0

        onStop()
        onEnd()
    }

    fun interrupt() {
        isActive = false
        duration = 0
        timePast = 0

        onInterrupt()
        onEnd()
    }

    fun tick(deltaMs: Int) {
        if (!isActive) {
            return
        }
        timePast += deltaMs
        if (timePast >= duration) {
            stop()
        } else {
            onTick.tick(timePast.toFloat() / duration)
        }
    }
}
