/*
 * Computes world-space gun geometry for a turret that turns about the hull's up axis. The turret
 * matrix combines the hull mount point, the turret's interpolated direction and the physics body's
 * interpolated matrix, and it is rebuilt only when the physics interpolation counter changes.
 * Barrel params are derived from it and cached per barrel index; laser params are cached per
 * matrix rebuild. Each getter returns the same mutable object every time, so a later call
 * overwrites what an earlier caller holds.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.components.HullComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.components.Turret
import alternativa.tanks.battle.objects.tank.components.TurretDescriptorComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams

class RotatingTurretParamsCalculator : EntityComponent(), GunParamsCalculator {
    private lateinit var hull: HullComponent
    private lateinit var tankPhysicsComponent: TankPhysicsComponent
    private lateinit var turret: Turret
    private lateinit var turretDescriptor: TurretDescriptorComponent

    /**
     * Snapshots of the interpolation counter at the last rebuild; starting at -1 makes the first
     * query recompute whenever the physics counter differs from -1.
     */
    private var matrixInterpolationCounter = -1
    /**
     * Compared with matrixInterpolationCounter rather than the physics counter, so laser params
     * follow the matrix actually held.
     */
    private var laserInterpolationCounter = -1

    // Current index of the barrel calculated by calculateBarrelParams()
    private var lastBarrelIndex: Byte = -1

    /**
     * interpolatedMatrix returns this very instance, and all barrel and laser values are read from
     * it, so a caller that modifies it corrupts later results.
     */
    private val interpolatedTurretMatrix = Matrix4()

    /**
     * Holds one barrel at a time: asking for barrel 1 after barrel 0 overwrites the values already
     * returned for barrel 0.
     */
    private val barrelParams = GlobalGunParams()
    private val laserParams = GlobalGunParams()

    /**
     * All getters use these lateinit fields, so this lookup must run before any of them.
     */
    override fun initComponent() {
        hull = entity.getComponent(HullComponent::class)
        turret = entity.getComponent(Turret::class)
        turretDescriptor = entity.getComponent(TurretDescriptorComponent::class)
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
    }

    override val interpolatedMatrix: Matrix4
        get() {
            calculateInterpolatedMatrix()
            return interpolatedTurretMatrix
        }

    override fun getBarrelParams(barrelIndex: Byte): GlobalGunParams {
        calculateInterpolatedMatrix()
        calculateBarrelParams(barrelIndex)
        return barrelParams
    }

    override fun getLaserParams(): GlobalGunParams {
        calculateInterpolatedMatrix()
        calculateLaserParams()
        return laserParams
    }

    override fun getLocalMuzzlePosition(barrelIndex: Byte, result: Vector3) {
        result.init(turretDescriptor.descriptor.muzzles[barrelIndex.toInt()])
    }

    override fun getLocalBarrelOrigin(barrelIndex: Byte, result: Vector3) {
        result.init(turretDescriptor.descriptor.muzzles[barrelIndex.toInt()])
        // Dropping the local Y component keeps the muzzle's X and Z, which matches barrelOrigin in
        // calculateBarrelParams.
        result.y = 0f
    }

    override fun getLocalLaserPosition(result: Vector3) {
        result.init(turretDescriptor.descriptor.laserPoint)
    }

    /**
     * Rebuilds at most once per physics interpolation step; each world-space getter calls this
     * first, so the private calculators can assume the matrix is current.
     */
    private fun calculateInterpolatedMatrix() {
        if (matrixInterpolationCounter != tankPhysicsComponent.interpolationCounter) {
            matrixInterpolationCounter = tankPhysicsComponent.interpolationCounter
            // A new matrix makes cached barrel params stale, so clearing the index forces a
            // recompute even for the same barrel.
            lastBarrelIndex = -1
            // Turret rotation about the up axis at the mount point, then the hull transform
            interpolatedTurretMatrix.setPosition(hull.turretMountPoint)
            interpolatedTurretMatrix.setRotation(upAxis, turret.interpolatedDirection)
            interpolatedTurretMatrix.append(tankPhysicsComponent.interpolatedMatrix)
        }
    }

    /**
     * Relies on calculateInterpolatedMatrix having run; repeated requests for one barrel within
     * one step reuse barrelParams.
     */
    private fun calculateBarrelParams(barrelIndex: Byte) {
        if (lastBarrelIndex != barrelIndex) {
            lastBarrelIndex = barrelIndex
            // Elevation axis = X axis
            interpolatedTurretMatrix.getAxis(0, barrelParams.elevationAxis)
            // Gun direction = Y axis
            interpolatedTurretMatrix.getAxis(1, barrelParams.direction)
            // Muzzle position
            scratchVector.init(turretDescriptor.descriptor.muzzles[barrelIndex.toInt()])
            // Applies the matrix as an affine transform: the upper 3x3 rotates the local point and
            // m03, m13, m23 add the translation. With identity rotation and translation (100, 0,
            // 0), muzzle (0, 50, 10) becomes (100, 50, 10).
            barrelParams.muzzlePosition.apply {
                x = interpolatedTurretMatrix.m00 * scratchVector.x + interpolatedTurretMatrix.m01 * scratchVector.y + interpolatedTurretMatrix.m02 * scratchVector.z + interpolatedTurretMatrix.m03
                y = interpolatedTurretMatrix.m10 * scratchVector.x + interpolatedTurretMatrix.m11 * scratchVector.y + interpolatedTurretMatrix.m12 * scratchVector.z + interpolatedTurretMatrix.m13
                z = interpolatedTurretMatrix.m20 * scratchVector.x + interpolatedTurretMatrix.m21 * scratchVector.y + interpolatedTurretMatrix.m22 * scratchVector.z + interpolatedTurretMatrix.m23
            }
            // Barrel origin
            scratchVector.y = 0F
            // With Y cleared, the muzzle in the example above gives local (0, 0, 10), which
            // becomes (100, 0, 10).
            barrelParams.barrelOrigin.apply {
                x = interpolatedTurretMatrix.m00 * scratchVector.x + interpolatedTurretMatrix.m01 * scratchVector.y + interpolatedTurretMatrix.m02 * scratchVector.z + interpolatedTurretMatrix.m03
                y = interpolatedTurretMatrix.m10 * scratchVector.x + interpolatedTurretMatrix.m11 * scratchVector.y + interpolatedTurretMatrix.m12 * scratchVector.z + interpolatedTurretMatrix.m13
                z = interpolatedTurretMatrix.m20 * scratchVector.x + interpolatedTurretMatrix.m21 * scratchVector.y + interpolatedTurretMatrix.m22 * scratchVector.z + interpolatedTurretMatrix.m23
            }
        }
    }

    private fun calculateLaserParams() {
        // A single laser point serves all barrels, so only a matrix rebuild triggers a recompute.
        if (laserInterpolationCounter != matrixInterpolationCounter) {
            laserInterpolationCounter = matrixInterpolationCounter
            // Elevation axis = X axis
            interpolatedTurretMatrix.getAxis(0, laserParams.elevationAxis)
            // Gun direction = Y axis
            interpolatedTurretMatrix.getAxis(1, laserParams.direction)
            // Muzzle position
            scratchVector.init(turretDescriptor.descriptor.laserPoint)
            laserParams.muzzlePosition.apply {
                x = interpolatedTurretMatrix.m00 * scratchVector.x + interpolatedTurretMatrix.m01 * scratchVector.y + interpolatedTurretMatrix.m02 * scratchVector.z + interpolatedTurretMatrix.m03
                y = interpolatedTurretMatrix.m10 * scratchVector.x + interpolatedTurretMatrix.m11 * scratchVector.y + interpolatedTurretMatrix.m12 * scratchVector.z + interpolatedTurretMatrix.m13
                z = interpolatedTurretMatrix.m20 * scratchVector.x + interpolatedTurretMatrix.m21 * scratchVector.y + interpolatedTurretMatrix.m22 * scratchVector.z + interpolatedTurretMatrix.m23
            }
            // Barrel origin
            scratchVector.y -= 10F
            // The origin is the laser point moved 10 units back along local Y, e.g. (5, 40, 20)
            // becomes (5, 30, 20) before the transform.
            laserParams.barrelOrigin.apply {
                x = interpolatedTurretMatrix.m00 * scratchVector.x + interpolatedTurretMatrix.m01 * scratchVector.y + interpolatedTurretMatrix.m02 * scratchVector.z + interpolatedTurretMatrix.m03
                y = interpolatedTurretMatrix.m10 * scratchVector.x + interpolatedTurretMatrix.m11 * scratchVector.y + interpolatedTurretMatrix.m12 * scratchVector.z + interpolatedTurretMatrix.m13
                z = interpolatedTurretMatrix.m20 * scratchVector.x + interpolatedTurretMatrix.m21 * scratchVector.y + interpolatedTurretMatrix.m22 * scratchVector.z + interpolatedTurretMatrix.m23
            }
        }
    }

    companion object {
        /**
         * Shared by every instance and only meaningful inside one calculation, which reads it
         * right after filling it.
         */
        private val scratchVector = Vector3()
        private val upAxis = Vector3(0.0f, 0.0f, 1.0f)
    }
}
