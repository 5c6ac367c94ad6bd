/*
 * Holds hull-local turret mount and ultimate origin points and answers TankUltimatePositionQuery
 * with the origin transformed by the physics component's interpolated matrix. init sets both
 * points. initComponent fetches TankPhysicsComponent from the same entity and registers the query
 * handler, so that component must be present.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.math.Vector3
import alternativa.tanks.battle.objects.queries.TankUltimatePositionQuery
import alternativa.tanks.entity.EntityComponent

class HullComponent : EntityComponent() {
    private lateinit var tankPhysicsComponent: TankPhysicsComponent

    val turretMountPoint = Vector3()
    val ultimateOriginPoint = Vector3()

    fun init(turretMountPoint: Vector3, ultimateOriginPoint: Vector3) {
        // The fields are val, so the inputs are written into the held vectors rather than
        // replacing them.
        this.turretMountPoint.init(turretMountPoint)
        this.ultimateOriginPoint.init(ultimateOriginPoint)
    }

    override fun initComponent() {
        // Resolved once here; the query handler assumes it is set.
        this.tankPhysicsComponent = entity.getComponent()
        entity.on<TankUltimatePositionQuery>() {
            fillUltimatePositionQuery(it)
        }
    }


    // Transforms the local ultimate origin point by the hull's interpolated matrix into the query position.
    private fun fillUltimatePositionQuery(m: TankUltimatePositionQuery) {
        val matrix = tankPhysicsComponent.interpolatedMatrix
        val localPoint = ultimateOriginPoint
        // The result goes into the query's own vector, which the sender reads after dispatch.
        val globalPoint = m.position
        globalPoint.let {
            // Each row applies rotation terms plus translation m03/m13/m23, e.g. identity rotation
            // with translation (10,0,5) maps (0,1,2) to (10,1,7).
            it.x = matrix.m00 * localPoint.x + matrix.m01 * localPoint.y + matrix.m02 * localPoint.z + matrix.m03
            it.y = matrix.m10 * localPoint.x + matrix.m11 * localPoint.y + matrix.m12 * localPoint.z + matrix.m13
            it.z = matrix.m20 * localPoint.x + matrix.m21 * localPoint.y + matrix.m22 * localPoint.z + matrix.m23
        }

    }
}
