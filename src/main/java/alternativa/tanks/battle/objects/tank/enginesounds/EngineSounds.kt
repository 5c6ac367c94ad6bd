/*
 * Drives three 3D engine sounds from one state value: setState ignores repeats and sends each
 * state to stop, idle, move or turn, which pause or start the IdleSound and MoveSound wrappers.
 * Idle and turning share the idle sound at separate gains. Moving pauses it and hands over to the
 * acceleration-then-move sequence.
 */
package alternativa.tanks.battle.objects.tank.enginesounds

import alternativa.audio.sound.Sound3D
import alternativa.math.Vector3

class EngineSounds(
    val idle: Sound3D,
    val accel: Sound3D,
    val move: Sound3D) {

    /**
     * Starts as SILENT, so a first setState(SILENT) does nothing.
     */
    private var state = EngineSoundsState.SILENT

    private var idleSound = IdleSound(idle, 1f, 1f)

    private var moveSound: MoveSound = MoveSound(accel, move)

    fun setState(state: EngineSoundsState) {
        if (this.state != state) {
            this.state = state
            when (state) {
                EngineSoundsState.SILENT -> stop()
                EngineSoundsState.IDLE -> idle()
                EngineSoundsState.MOVING -> move()
                EngineSoundsState.TURNING -> turn()
            }
        }
    }

    fun stop() {
        idleSound.pause()
        moveSound.pause()
    }

    fun idle() {
        idleSound.idle()
        moveSound.pause()
    }

    fun move() {
        idleSound.pause()
        moveSound.start()
    }

    fun turn() {
        idleSound.turn()
        moveSound.pause()
    }

    /**
     * All three sounds are moved together, since whichever is playing must follow the tank.
     */
    fun setPosition(position: Vector3) {
        idle.setPosition(position.x, position.y, position.z)
        move.setPosition(position.x, position.y, position.z)
        accel.setPosition(position.x, position.y, position.z)
    }

    fun destroy() {
        idle.release()
        accel.release()
        move.release()
    }
}
