/*
 * Slides two boxes apart along x over OPEN_TIME milliseconds, or back together, and reports the
 * finished move to the toggle callback. turnOn and turnOff reset the start time from the shared
 * timer, and play adds each frame's delta to elapsedTime and places the boxes until the move ends.
 */
package alternativa.tanks.battle.weapons.types.terminator.sfx

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.terminator.components.TerminatorToggleCallback
import alternativa.tanks.sfx.GraphicEffect
import alternativa.utils.timer

class TerminatorOpenEffect(
        private val leftBox: Object3D,
        private val rightBox: Object3D,
        private val toggleCallback: TerminatorToggleCallback
) : GraphicEffect {

    private var elapsedTime: Int = 0
    private var startTime: Int = 0
    private var reverse: Boolean = false

    override fun addedToScene(container: Object3DContainer) {
        this.elapsedTime = 0
    }

    // Restarting mid-animation continues from the current position in the other direction
    private fun toggle(reverse: Boolean) {
        this.reverse = reverse
        val now = timer
        val timeDelta = (now - this.startTime).toFloat()
        // Turning off 200 ms after turning on gives elapsedTime 300, so closing starts with
        // rightBox.x at 50 - 30 = 20, where opening had reached.
        this.elapsedTime = if (timeDelta < OPEN_TIME) (OPEN_TIME - timeDelta).toInt() else 0
        this.startTime = now
    }

    fun turnOn() {
        toggle(false)
    }

    fun turnOff() {
        toggle(true)
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        this.elapsedTime += timeDeltaMs
        // Only a finished close snaps both boxes back to 0 before its callback; a finished open
        // leaves them where the last frame put them.
        if (this.elapsedTime >= OPEN_TIME) {
            if (this.reverse) {
                reset()
                toggleCallback.onClosed()
            } else {
                toggleCallback.onOpened()
            }
            return false
        }
        val offset = if (this.reverse) OPEN_LENGTH else 0f
        // Opening at elapsedTime 250 gives delta -25, putting rightBox.x at 25 and leftBox.x at
        // -25.
        val delta = (if (this.reverse) this.elapsedTime else -this.elapsedTime).toFloat() / OPEN_TIME * OPEN_LENGTH
        this.rightBox.x = offset - delta
        this.leftBox.x = delta - offset
        return true
    }

    fun reset() {
        this.rightBox.x = 0f
        this.leftBox.x = 0f
    }

    override fun destroy() {}

    companion object {

        const val OPEN_TIME = 500f
        const val OPEN_LENGTH = 50f
    }
}
