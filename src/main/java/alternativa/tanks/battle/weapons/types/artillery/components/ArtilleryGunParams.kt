/*
 * Builds world-space aiming data for the artillery gun from the jacket's current world transform:
 * muzzle point, barrel origin, unit firing direction and elevation axis. initComponent must run
 * first, because it looks up the turret descriptor and skin that getBarrelParams reads. Each
 * getBarrelParams call rewrites one shared GlobalGunParams and the scratch matrix. getLaserParams
 * and interpolatedMatrix hand back those same objects, so they reflect whatever the most recent
 * getBarrelParams call computed.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.components.TurretDescriptorComponent
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import kotlin.math.sqrt

class ArtilleryGunParams : EntityComponent(), GunParamsCalculator {
    private lateinit var turretDescriptor: TurretDescriptorComponent
    private lateinit var artillerySkin: ArtillerySkinComponent
    /**
     * One instance is reused and returned by every call, so a caller holding it sees later calls
     * overwrite it.
     */
    private val gunParams = GlobalGunParams()
    /**
     * This instance's scratch matrix. interpolatedMatrix returns it, so it holds the jacket
     * transform that this instance's latest getBarrelParams call wrote.
     */
    private val globalMatrix = Matrix4()

    override fun initComponent() {
        this.turretDescriptor = entity.getComponent(TurretDescriptorComponent::class)
        this.artillerySkin = entity.getComponent(ArtillerySkinComponent::class)
    }


    override val interpolatedMatrix: Matrix4
        get() = globalMatrix

    /**
     * barrelIndex is not read; muzzle 0 of the descriptor is always used.
     */
    override fun getBarrelParams(barrelIndex: Byte): GlobalGunParams {
        val jacketSpatial = artillerySkin.getJacket()
        jacketSpatial.fillWorldTransform(globalMatrix)
        gunParams.muzzlePosition.init(turretDescriptor.descriptor.muzzles[0])
        gunParams.muzzlePosition.transform(globalMatrix)
        // The origin is the muzzle point with its local y zeroed, so muzzle minus origin lies
        // along the jacket's local y axis: muzzle (0.1, 2, 0.3) gives origin (0.1, 0, 0.3) and a
        // local difference of (0, 2, 0).
        gunParams.barrelOrigin.init(turretDescriptor.descriptor.muzzles[0])
        gunParams.barrelOrigin.y = 0f
        gunParams.barrelOrigin.transform(globalMatrix)
        gunParams.direction.x = gunParams.muzzlePosition.x - gunParams.barrelOrigin.x
        gunParams.direction.y = gunParams.muzzlePosition.y - gunParams.barrelOrigin.y
        gunParams.direction.z = gunParams.muzzlePosition.z - gunParams.barrelOrigin.z
        val magnitudeSquared: Float =
            gunParams.direction.x * gunParams.direction.x + gunParams.direction.y * gunParams.direction.y + gunParams.direction.z * gunParams.direction.z
        // A muzzle with local y of 0 makes both points coincide; the difference is then all zeros,
        // so setting x alone yields the unit vector (1, 0, 0).
        if (magnitudeSquared == 0f) {
            gunParams.direction.x = 1f
        } else {
            val invMagnitude: Float = 1f / sqrt(magnitudeSquared)
            gunParams.direction.x = gunParams.direction.x * invMagnitude
            gunParams.direction.y = gunParams.direction.y * invMagnitude
            gunParams.direction.z = gunParams.direction.z * invMagnitude
        }
        // Axis 0 of the jacket transform, its local x axis in world space, serves as the elevation
        // axis.
        globalMatrix.getAxis(0, gunParams.elevationAxis)
        return gunParams
    }

    override fun getLaserParams(): GlobalGunParams = gunParams

    override fun getLocalMuzzlePosition(barrelIndex: Byte, result: Vector3) {}

    override fun getLocalBarrelOrigin(barrelIndex: Byte, result: Vector3) {}

    override fun getLocalLaserPosition(result: Vector3) {}
}
