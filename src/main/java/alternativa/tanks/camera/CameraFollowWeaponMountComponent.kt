/*
 * Turns the camera's yaw to follow the turret's world-space heading. activate seeds the controller
 * with the current heading, registers for ticks and makes this the view target. Each tick moves
 * the pivot to the turret mount and adds to the controller the yaw change since the previous tick.
 * It then updates the controller with the elapsed seconds. getCameraParams copies the controller's
 * position and rotation out. The scratch vectors and matrices live in the companion, so every
 * instance shares them.
 */
package alternativa.tanks.camera

import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.math.clampAngleDelta
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.objects.tank.components.WeaponMount
import alternativa.tanks.battle.scene3d.CameraParams
import alternativa.tanks.battle.scene3d.ViewTarget
import alternativa.utils.toggler
import kotlin.math.absoluteValue
import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * Camera follows turret of tank.
 */
class CameraFollowWeaponMountComponent : FollowCameraComponent(), TickFunction, ViewTarget {

    /**
     * This is the heading from the previous measurement, kept so each tick adds only the change
     * and not the absolute angle.
     */
    private var globalTurretDirection = 0f

    private lateinit var weaponMount: WeaponMount

    override val tickGroup: TickGroup
        get() = TickGroup.AFTER_PHYSICS_1

    var isActive: Boolean by toggler(false, ::activate, ::deactivate)

    override fun doInitComponent() {
        weaponMount = entity.getComponent()
    }

    private fun activate() {
        globalTurretDirection = getGlobalTurretDirection()
        controller.initYaw(globalTurretDirection)
        world.addTickFunction(this)
        world.cameraManager.setViewTarget(this)
    }

    private fun deactivate() {
        world.removeTickFunction(this)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        updatePivotPositionInController()
        val deltaYaw = updateDirection()
        controller.addYaw(deltaYaw)
        val deltaSeconds = 0.001f * deltaMillis
        controller.update(deltaSeconds)
    }

    private fun updateDirection(): Float {
        val newDirection = getGlobalTurretDirection()
        val deltaYaw = clampAngleDelta(newDirection, globalTurretDirection)
        globalTurretDirection = newDirection
        return deltaYaw
    }

    override fun getCameraParams(params: CameraParams) {
        controller.getCameraPosition(params.position)
        controller.getCameraRotation(params.rotation)
    }

    private fun getGlobalTurretDirection(): Float {
        BattleUtils.fillDirectionVector(dir, weaponMount.interpolatedTurretDirection)

        val matrix = tankPhysics.interpolatedMatrix
        // m22 is the world Z component of the hull's up axis, so a value below 0.3 means the hull
        // is tipped nearly onto its side.
        val upZComponent = matrix.m22.absoluteValue
        val allowedZComponent = 0.3f
        if (upZComponent >= allowedZComponent) {
            dir.transform3(matrix)
        } else {
            // With m22 at 0.1, the shortfall is 0.2. It is combined with a horizontal axis
            // perpendicular to the hull's up vector to tilt the frame before the direction is
            // transformed.
            val deltaComponent = allowedZComponent - upZComponent
            matrix.getUp(up)
            up.cross(Vector3.Z_AXIS)
            // Normalize the rotation axis; a zero vector falls back to x = 1
            val lengthSquared = up.x * up.x + up.y * up.y + up.z * up.z
            if (lengthSquared == 0f) {
                up.x = 1f
            } else {
                val invLength = 1f / sqrt(lengthSquared)
                up.x = up.x * invLength
                up.y = up.y * invLength
                up.z = up.z * invLength
            }
            m1.init(up, deltaComponent)
            m2.init(matrix)
            m2.append(m1)
            dir.transform(m2)
        }

        // The heading is measured from +Y, so (0, 1, 0) gives 0 and (-1, 0, 0) gives π/2.
        return atan2(-dir.x, dir.y)
    }

    companion object {
        private val dir = Vector3()
        private val up = Vector3()
        private val m1 = Matrix3()
        private val m2 = Matrix3()
    }
}
