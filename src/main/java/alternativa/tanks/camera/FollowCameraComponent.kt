/*
 * Base for camera components that follow a tank. The final initComponent caches the controller,
 * hull and physics components and then calls the subclass hook doInitComponent, so subclasses can
 * rely on those fields inside it. updatePivotPositionInController places the camera pivot at the
 * hull's turret mount point in world space.
 */
package alternativa.tanks.camera

import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.components.HullComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.entity.EntityComponent

abstract class FollowCameraComponent : EntityComponent() {
    protected lateinit var controller: FollowCameraController
    protected lateinit var hull: HullComponent
    protected lateinit var tankPhysics: TankPhysicsComponent

    final override fun initComponent() {
        controller = entity.getComponent()
        hull = entity.getComponent()
        tankPhysics = entity.getComponent()
        doInitComponent()
    }

    protected abstract fun doInitComponent()

    protected fun updatePivotPositionInController() {
        val matrix = tankPhysics.interpolatedMatrix
        val offset = hull.turretMountPoint
        // The mount offset is rotated by the matrix's 3×3 part and then translated by its fourth
        // column, which carries the hull-local point into world space.
        pivotPosition.x = offset.x * matrix.m00 + offset.y * matrix.m01 + offset.z * matrix.m02 + matrix.m03
        pivotPosition.y = offset.x * matrix.m10 + offset.y * matrix.m11 + offset.z * matrix.m12 + matrix.m13
        pivotPosition.z = offset.x * matrix.m20 + offset.y * matrix.m21 + offset.z * matrix.m22 + matrix.m23
        pivotPosition.z += PIVOT_Z_OFFSET
        controller.setPivotPosition(pivotPosition)
    }

    companion object {

        /**
         * This scratch vector is shared by all instances and is overwritten on each call.
         */
        private val pivotPosition = Vector3()

        const val PIVOT_Z_OFFSET = 50f
    }
}
