/*
 * Stateless battle helpers for gun clearance checks, target snapshots, flip detection and planar
 * heading conversions. The barrel check and target snapshots read the physics body state. The
 * heading helpers convert between a direction vector in the XY plane and an angle, and each is the
 * inverse of the other.
 */
package alternativa.tanks.battle

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.battle.objects.tank.components.WeaponMount
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.GlobalGunParams
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.TargetPosition
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

object BattleUtils {
    /**
     * Scratch vector reused by isBarrelOutsideStaticGeometry, so every call overwrites what the
     * previous call left in it.
     */
    private val vector = Vector3()
    private const val TURN_THRESHOLD = 0.22f

    fun isBarrelOutsideStaticGeometry(tankBody: Body, gunParams: GlobalGunParams): Boolean {
        val state = tankBody.state
        vector.apply {
            this.x = gunParams.barrelOrigin.x - state.position.x
            this.y = gunParams.barrelOrigin.y - state.position.y
            this.z = gunParams.barrelOrigin.z - state.position.z
        }
        // Casts a ray from the tank's position along the offset to the barrel origin, scaled by 1.
        // The result is true only when a collision detector exists and reports no static hit, and
        // a missing scene or detector gives false.
        return tankBody.scene?.collisionDetector?.hasStaticHit(
                state.position,
                vector,
                1f,
                16
        ) == false
    }

    fun getTargetPosition(target: BattleEntity): TargetPosition {
        val body = target.getComponent<TankBodyComponent>().body
        return TargetPosition().apply {
            this.target = target.getUser()
            this.position = body.state.position
            this.orientation = body.state.orientation.getEulerAngles()
            this.turretAngle = target.getComponent<WeaponMount>().turretDirection
        }
    }

    fun getTargetsPositions(targets: List<BattleEntity>): ArrayList<TargetPosition> {
        return ArrayList<TargetPosition>().also { list -> targets.forEach { list.add(getTargetPosition(it)) } }
    }

    fun isTurnedOver(body: Body): Boolean {
        // For a rotation matrix, m22 is the cosine of the angle between the body's Z axis and
        // world Z, so a value below 0.22 means a tilt of more than about 77 degrees.
        return body.baseMatrix.m22 < TURN_THRESHOLD
    }

    fun getDirectionAngle(v: Vector3) : Float {
        // Heading is measured from +Y and grows counterclockwise; for example (1, 0) gives
        // atan2(-1, 0) = -π/2.
        return atan2(-v.x.toDouble(), v.y.toDouble()).toFloat()
    }

    fun fillDirectionVector(v: Vector3, direction: Float) {
        // Inverse of getDirectionAngle: -π/2 gives x = -sin(-π/2) = 1 and y = 0, which is a unit
        // vector in the XY plane.
        v.x = -sin(direction.toDouble()).toFloat()
        v.y = cos(direction.toDouble()).toFloat()
        v.z = 0f
    }
}
