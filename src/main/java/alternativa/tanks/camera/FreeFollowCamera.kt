/*
 * Acts as the camera view target and drives the inherited controller each tick after physics while
 * active. Setting isActive registers the tick function and takes over the camera; clearing it only
 * stops ticking. Each tick feeds the pivot to the controller, advances it in seconds, and sends
 * Complete once, when either the timeout passes or the camera heading comes within a small epsilon
 * of the turret direction.
 */
package alternativa.tanks.camera

import alternativa.math.Vector3
import alternativa.math.clampAngle
import alternativa.math.clampAngleDelta
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.Turret
import alternativa.tanks.battle.scene3d.CameraParams
import alternativa.tanks.battle.scene3d.ViewTarget
import alternativa.tanks.entity.EntityMessage
import alternativa.utils.toggler
import kotlin.math.abs

class FreeFollowCamera : FollowCameraComponent(), ViewTarget, TickFunction {

    override val tickGroup: TickGroup get() = TickGroup.AFTER_PHYSICS_1

    var isActive by toggler(false, ::activate, ::deactivate)

    /**
     * Added to world.gameTime, so it is in the same units as gameTime.
     */
    private var timeout = 1000

    private var isFreeMode: Boolean = false

    private var completionTime = 0

    /**
     * Reset on every activation so each activation can send Complete once.
     */
    private var isCompleteMessageSent = false

    private var turret: Turret? = null

    fun init(isFreeMode: Boolean, timeout: Int = 1000) {
        this.isFreeMode = isFreeMode
        this.timeout = timeout
    }

    override fun getCameraParams(params: CameraParams) {
        controller.getCameraPosition(params.position)
        controller.getCameraRotation(params.rotation)
    }

    private fun activate() {
        isCompleteMessageSent = false
        // Free mode sets Int.MAX_VALUE so time never exceeds it, which leaves turret alignment as
        // the only way to complete.
        completionTime = if (isFreeMode) Int.MAX_VALUE else world.gameTime + timeout
        world.addTickFunction(this)
        world.cameraManager.setViewTarget(this)
    }

    private fun deactivate() {
        world.removeTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        updatePivotPositionInController()
        // Converts the millisecond delta to seconds for the controller.
        controller.update(deltaMillis * 1e-3f)
        if (!isCompleteMessageSent && (time > completionTime || cameraDirectionEqualsTurretDirection()) ) {
            isCompleteMessageSent = true
            entity.send(Complete)
        }
    }

    private fun cameraDirectionEqualsTurretDirection(): Boolean {
        return abs(getCameraAndTurretDirectionDelta()) <= DIRECTION_EPSILON
    }

    private fun getCameraAndTurretDirectionDelta(): Float {
        // With no Turret component, direction 0 is used instead.
        val turretDirection = turret?.globalDirection ?: 0f
        controller.getCameraRotation(cameraRotation)
        return clampAngleDelta(turretDirection, clampAngle(cameraRotation.z))
    }

    override fun doInitComponent() {
        turret = entity.getComponentOrNull()
    }

    object Complete : EntityMessage

    companion object {
        private const val DIRECTION_EPSILON = 0.008726646f

        private val cameraRotation = Vector3()
    }
}
