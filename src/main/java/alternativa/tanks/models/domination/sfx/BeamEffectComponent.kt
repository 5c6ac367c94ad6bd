/*
 * Shows a beam from a tank to a key point while that tank is inside the point's zone. init must
 * supply the team textures before any EnterPointZoneMessage arrives. initComponent looks up the
 * hull and physics components and takes a single BeamEffect from the world pool, which every enter
 * message reuses with fresh position providers. Leaving the zone, or any client state other than
 * ACTIVE, only kills the effect.
 */
package alternativa.tanks.models.domination.sfx

import alternativa.engine3d.core.Object3D
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.HullComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.components.teamType
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.domination.hud.KeyPoint
import alternativa.tanks.sfx.PositionProvider

class BeamEffectComponent : EntityComponent() {
    private lateinit var beamProperties: AllBeamProperties
    private lateinit var beamEffect: BeamEffect
    private lateinit var tankPysicsComponent: TankPhysicsComponent
    private lateinit var hull: HullComponent

    fun init(beamProperties: AllBeamProperties) {
        this.beamProperties = beamProperties
    }

    /**
     * The position providers read these two components on every play call.
     */
    override fun initComponent() {
        hull = entity.getComponent(HullComponent::class)
        tankPysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        beamEffect = world.objectPool.getObject(BeamEffect::class)
        entity.on(EnterPointZoneMessage::class) { startEffect(it.point) }
        entity.on(LeavePointZoneMessage::class) { stopEffect() }
        entity.on(ClientTankStateMessage::class) {
            if (it.state != ClientTankState.ACTIVE) {
                stopEffect()
            }
        }
    }

    /**
     * The start follows the tank and the end follows the point's upper device mesh; the texture is
     * chosen from the tank's team at the moment of entry.
     */
    private fun startEffect(point: KeyPoint) {
        beamEffect.apply {
            startPointPositionProvider = PointPositionProvider()
            endPointPositionProvider = DevicePositionProvider(point.view.upperDeviceMesh)
            setBeamTexture(beamProperties.getBeamTexture(entity.teamType))
        }
        world.addGraphicEffect(beamEffect)
    }

    private fun stopEffect() {
        beamEffect.kill()
    }

    private inner class PointPositionProvider : PositionProvider {
        override fun getPosition(position: Vector3) {
            // Applies the top three rows of the interpolated 4x4 matrix to the turret mount point,
            // with the translation in m03, m13 and m23. For example, an identity rotation with
            // translation (10,0,5) and a mount point of (0,0,2) gives (10,0,7).
            val interpolatedMatrix: Matrix4 = tankPysicsComponent.interpolatedMatrix
            val turretMountPoint: Vector3 = hull.turretMountPoint
            position.x =
                (interpolatedMatrix.m00 * turretMountPoint.x + interpolatedMatrix.m01 * turretMountPoint.y + interpolatedMatrix.m02 * turretMountPoint.z + interpolatedMatrix.m03).toFloat()
            position.y =
                (interpolatedMatrix.m10 * turretMountPoint.x + interpolatedMatrix.m11 * turretMountPoint.y + interpolatedMatrix.m12 * turretMountPoint.z + interpolatedMatrix.m13).toFloat()
            position.z =
                (interpolatedMatrix.m20 * turretMountPoint.x + interpolatedMatrix.m21 * turretMountPoint.y + interpolatedMatrix.m22 * turretMountPoint.z + interpolatedMatrix.m23).toFloat()
        }
    }

    private inner class DevicePositionProvider(private val object3d: Object3D) : PositionProvider {
        override fun getPosition(position: Vector3) {
            // Copies the mesh position on each call, so the end of the beam tracks the mesh if it
            // moves.
            position.init(object3d.position)
        }
    }
}
