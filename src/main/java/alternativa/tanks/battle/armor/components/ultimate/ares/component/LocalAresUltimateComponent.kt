/*
 * Runs the local tank's Ares ultimate shot through entity messages. On activation it forbids
 * ultimate override. When the ready-to-shoot message arrives it sends a full state correction and
 * builds gun parameters from the hull's interpolated matrix. It then lets the targeting component
 * fill targetingResult, sends the physics time and aimed direction to the server, and re-allows
 * override. The server and localBarrel are lateinit, so init must run before the ready message
 * arrives. initComponent requires the entity to hold hull, physics and targeting components.
 */
package alternativa.tanks.battle.armor.components.ultimate.ares.component

import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.math.transform
import alternativa.tanks.battle.armor.components.ultimate.ares.messages.AresUltimateActivatedMessage
import alternativa.tanks.battle.armor.components.ultimate.ares.messages.AresUltimateReadyToShoot
import alternativa.tanks.battle.objects.tank.components.HullComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AllowOverrideUltimateMessage
import alternativa.tanks.battle.objects.tank.messages.ForbidOverrideUltimateMessage
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.tank.ultimate.ares.IAresUltimateServerSender
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapons.targeting.TargetingResult
import kotlin.math.sqrt

class LocalAresUltimateComponent : EntityComponent() {
    private lateinit var targetingSystemComponent: AresUltimateTargetingComponent
    private lateinit var hullComponent: HullComponent
    private lateinit var tankPhysicsComponent: TankPhysicsComponent
    private lateinit var server: IAresUltimateServerSender
    /**
     * Barrel vector in hull-local space, always BARREL_LENGTH long; it is subtracted from the
     * ultimate origin point to place the barrel origin behind the muzzle.
     */
    private lateinit var localBarrel: Vector3
    /**
     * Scratch objects reused and overwritten on every shot, so callers must not keep references
     * expecting old values.
     */
    private val gunParams: GlobalGunParams = GlobalGunParams()
    private val targetingResult: TargetingResult = TargetingResult()

    fun init(server: IAresUltimateServerSender, localGunDirection: Vector3) {
        this.server = server
        // The gun direction is stretched to 150 units, e.g. (0,1,0) becomes (0,150,0).
        this.localBarrel = localGunDirection.setLength(BARREL_LENGTH)
    }

    override fun initComponent() {
        hullComponent = entity.getComponent(HullComponent::class)
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        targetingSystemComponent = entity.getComponent(AresUltimateTargetingComponent::class)
        entity.on(AresUltimateActivatedMessage::class, 0, false, this::prepareShot)
        entity.on(AresUltimateReadyToShoot::class, 0, false, this::sendShotCommand)
    }

    private fun prepareShot(m: AresUltimateActivatedMessage) {
        entity.send(ForbidOverrideUltimateMessage)
    }

    /**
     * Override is forbidden from activation until this handler finishes, because
     * AllowOverrideUltimateMessage is sent only after the shot has gone to the server.
     */
    private fun sendShotCommand(m: AresUltimateReadyToShoot) {
        entity.send(FullStateCorrectionMessage)
        // The aim is computed from the muzzle pose at the interpolated matrix, and its direction
        // is what the server receives.
        targetingSystemComponent.target(getGunParams(), targetingResult, false)
        server.shoot(world.physicsTime, targetingResult.direction)
        entity.send(AllowOverrideUltimateMessage)
    }

    /**
     * Transforms the muzzle and barrel origin into world space with the same matrix, so their
     * difference is the world-space barrel direction. Example: with the identity matrix, origin
     * point (0,0,0) and localBarrel (0,150,0), the muzzle is (0,0,0), the barrel origin is
     * (0,-150,0) and the direction is (0,1,0).
     */
    private fun getGunParams(): GlobalGunParams {
        val matrix: Matrix4 = tankPhysicsComponent.interpolatedMatrix
        gunParams.muzzlePosition.init(hullComponent.ultimateOriginPoint)
        matrix.transform(gunParams.muzzlePosition)
        gunParams.barrelOrigin.init(hullComponent.ultimateOriginPoint).subtract(localBarrel)
        matrix.transform(gunParams.barrelOrigin)
        // Direction from barrel origin to muzzle, normalized; a zero vector becomes the X axis
        val dir: Vector3 = gunParams.direction
        val muzzlePosition: Vector3 = gunParams.muzzlePosition
        val barrelOrigin: Vector3 = gunParams.barrelOrigin
        dir.x = muzzlePosition.x - barrelOrigin.x
        dir.y = muzzlePosition.y - barrelOrigin.y
        dir.z = muzzlePosition.z - barrelOrigin.z
        val lengthSqr = dir.x * dir.x + dir.y * dir.y + dir.z * dir.z
        if (lengthSqr == 0f) {
            dir.x = 1f
        } else {
            val invLength = 1f / sqrt(lengthSqr)
            dir.x = dir.x * invLength
            dir.y = dir.y * invLength
            dir.z = dir.z * invLength
        }
        // The elevation axis is the matrix's first axis, the hull's local X in world space.
        matrix.getAxis(0, gunParams.elevationAxis)
        return gunParams
    }

    companion object {
        private const val BARREL_LENGTH: Float = 150f
    }
}
