/*
 * Rotates an antenna object around its X axis between 0 and fullOpenedAngle, either opening or
 * closing it. init records the start angle and picks the direction and speed. Each play call then
 * sets the angle to the start angle plus elapsed time times speed, clamped to that range, until
 * the target angle is reached.
 */
package alternativa.tanks.battle.weapons.types.gauss.effects

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.tanks.GameCamera
import alternativa.tanks.sfx.GraphicEffect

class GaussAntennaAimingEffect(private val antenna: Object3D) : GraphicEffect {

    private var openMode = true
    private var statingAngle = 0f
    private var changeAngleSpeed = 0f
    private var time = 0
    private val targetIsStillActual: Boolean
        get() = if (openMode) antenna.rotationX > fullOpenedAngle else antenna.rotationX < 0
    private val targetAngle: Float get() = if (openMode) fullOpenedAngle else 0f

    fun init(openMode: Boolean): Int {
        statingAngle = antenna.rotationX
        this.openMode = openMode
        changeAngleSpeed = if (openMode) openSpeed else closeSpeed
        time = 0

        // Estimated duration in milliseconds. For example, opening from 0 gives about 400, and
        // closing from fully open gives about 300.
        return ((targetAngle - statingAngle) / changeAngleSpeed).toInt()
    }

    override fun play(timeDeltaMs: Int, camera: GameCamera): Boolean {
        time += timeDeltaMs
        // Clamping stops an overshoot on a long frame exactly at the end angle, which then makes
        // targetIsStillActual false.
        antenna.rotationX = (statingAngle + time * changeAngleSpeed).coerceIn(fullOpenedAngle, 0f)
        return targetIsStillActual
    }

    fun reset() {
        antenna.rotationX = 0f
    }

    override fun addedToScene(container: Object3DContainer) {
    }

    override fun destroy() {
    }

    companion object {
        private const val fullOpenedAngle = -1.0471976f
        private const val openAntennaTimeMs = 400
        private const val closeAntennaTimeMs = 300
        private const val openSpeed = -0.0026179939f
        private const val closeSpeed = 0.0034906587f
    }
}
