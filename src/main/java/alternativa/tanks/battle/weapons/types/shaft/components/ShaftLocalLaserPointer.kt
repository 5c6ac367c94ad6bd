/*
 * Draws the local player's laser spot while the Shaft weapon is aiming. StartAimingMessage and
 * StopAimingMessage toggle enabled, which adds or removes the per-frame tick. Each tick reads
 * barrel parameters, rotates the gun direction by the interpolated barrel pitch and publishes
 * directionUp and the target with its hit point in tank-local space. When the targeting system
 * reports a hit point, the spot sprite is shown, scaled by distance and placed just ahead of the
 * barrel. init must run before aiming starts, since the spot sprite is created there.
 */
package alternativa.tanks.battle.weapons.types.shaft.components

import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.math.mapValue
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.laserpointer.components.LocalLaserPointer
import alternativa.tanks.battle.weapons.types.shaft.ShaftUtils
import alternativa.tanks.battle.weapons.types.shaft.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StopAimingMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.utils.changeNotifier

import projects.tanks.battlefield.R

import tanks.client.android.ui.resource.EmbeddedResources
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.colorized.ColorizedSpriteMaterial

class ShaftLocalLaserPointer : EntityComponent(), TickFunction, LocalLaserPointer {
    /**
     * Adds the spot sprite to the world when this becomes true and removes it when it becomes
     * false, so the sprite is in the scene only while a hit point exists.
     */
    private var showSpot by changeNotifier(false) {
        val spot = laserSpot
        if (it) world.addObject(spot) else world.removeObject(spot)
    }
    private lateinit var laserSpot: Sprite3D

    /**
     * Set only by the aiming messages; disabling also clears target and directionUp and hides the
     * spot.
     */
    override var enabled: Boolean by changeNotifier(false) {
        if (it) enableLaser() else disableLaser()
    }
        private set

    override val tickGroup: TickGroup = TickGroup.EFFECTS

    override var directionUp: Float = 0f

    override var target: BattleEntity? = null

    override val targetLocalHitPoint = Vector3()

    private lateinit var gunParamsCalculator: GunParamsCalculator

    private lateinit var shaftAimingController: ShaftAimingController
    private lateinit var shaftAimingShotModule: ShaftAimedShotModule
    private lateinit var shaftTargetingSystem: ShaftTargetingSystem

    /**
     * Must be called before the first tick that shows the spot, because laserSpot is lateinit and
     * showSpot reads it.
     */
    fun init(registry: TextureResourcesRegistry, spotColor: Int) {
        val bitmap = registry[spotTexture]
        laserSpot = ShaftUtils.createHudSprite(1f, 1f, ColorizedSpriteMaterial(bitmap, spotColor))
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        shaftAimingController = entity.getComponent(ShaftAimingController::class)
        shaftAimingShotModule = entity.getComponent(ShaftAimedShotModule::class)
        shaftTargetingSystem = entity.getComponent(ShaftTargetingSystem::class)

        entity.on(StartAimingMessage::class) { enabled = true }
        entity.on(StopAimingMessage::class) { enabled = false }
    }

    private fun enableLaser() {
        world.addTickFunction(this)
    }

    private fun disableLaser() {
        target = null
        directionUp = 0f
        world.removeTickFunction(this)
        showSpot = false
    }

    /**
     * getLaserDirection fills the shared laserDirection first, and both getDirectionUp and
     * setSpotPosition read it later in the same tick.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        val gunParams = gunParamsCalculator.getBarrelParams(0)
        getLaserDirection(gunParams, laserDirection)

        directionUp = getDirectionUp(gunParams, laserDirection)

        val hasHitPoint = shaftTargetingSystem.hasHitPoint
        showSpot = hasHitPoint
        // Cleared each frame so a target is reported only while the targeting system still has
        // one.
        target = null
        if (hasHitPoint) {
            val target = shaftTargetingSystem.target
            if (target != null) {
                this@ShaftLocalLaserPointer.target = target

                targetLocalHitPoint.init(shaftTargetingSystem.hitPoint)
                // Converts the world hit point into the target tank's frame, so the point stays
                // fixed on the tank as it moves.
                targetLocalHitPoint.transformInverseOrtho(target.getComponent(TankPhysicsComponent::class).interpolatedMatrix)
            }

            // With no hit point, the spot is hidden and its scale and position are left unchanged.
            val distance = gunParams.barrelOrigin.distance(shaftTargetingSystem.hitPoint)
            laserSpot.scale = getSpotScale(distance) * SPOT_SCALE_MULTIPLIER
            setSpotPosition(gunParams.barrelOrigin)
        }
    }

    private fun getLaserDirection(gunParams: GlobalGunParams, result: Vector3) {
        val axis = gunParams.elevationAxis
        // Builds a rotation about the elevation axis by the current barrel pitch; multiplying the
        // gun direction by it gives the laser direction.
        matrix.init(axis, shaftAimingController.interpolatedBarrelPitch)
        val gunDirection = gunParams.direction
        result.x = matrix.m00 * gunDirection.x + matrix.m01 * gunDirection.y + matrix.m02 * gunDirection.z
        result.y = matrix.m10 * gunDirection.x + matrix.m11 * gunDirection.y + matrix.m12 * gunDirection.z
        result.z = matrix.m20 * gunDirection.x + matrix.m21 * gunDirection.y + matrix.m22 * gunDirection.z
    }

    // Projection of the laser direction onto the gun's up axis (elevation axis x gun direction)
    private fun getDirectionUp(gunParams: GlobalGunParams, laserDirection: Vector3): Float {
        val axis = gunParams.elevationAxis
        val dir = gunParams.direction
        upAxis.x = axis.y * dir.z - axis.z * dir.y
        upAxis.y = axis.z * dir.x - axis.x * dir.z
        upAxis.z = axis.x * dir.y - axis.y * dir.x

        // At zero pitch the laser direction equals the gun direction, which is perpendicular to
        // this axis, so the result is 0.
        return laserDirection.x * upAxis.x + laserDirection.y * upAxis.y + laserDirection.z * upAxis.z
    }

    /**
     * The scale range is reversed, so nearer hits give larger spots: at 50 units the scale is 8,
     * so 40 after the multiplier, and at 5000 it is 1, so 5.
     */
    private fun getSpotScale(distance: Float) = mapValue(distance, MIN_SPOT_DISTANCE, MAX_SPOT_DISTANCE, MAX_SPOT_SCALE, MIN_SPOT_SCALE)

    private fun setSpotPosition(laserOrigin: Vector3) {
        // The spot sits just past the camera's near plane along the laser rather than at the real
        // hit point, and distance is conveyed only through its scale.
        val offset = world.camera.nearClipping + 4f
        spotPosition.init(laserOrigin).apply {
            x += offset * laserDirection.x
            y += offset * laserDirection.y
            z += offset * laserDirection.z
        }
        laserSpot.setPosition(spotPosition)
    }

    companion object {
        /**
         * Scratch objects shared by all instances and overwritten on every tick.
         */
        private val matrix = Matrix3()
        private val laserDirection = Vector3()
        private val spotPosition = Vector3()
        private val upAxis = Vector3()

        private const val MIN_SPOT_SCALE = 1f
        private const val MAX_SPOT_SCALE = 8f
        private const val MIN_SPOT_DISTANCE = 50f
        private const val MAX_SPOT_DISTANCE = 5000f
        private const val SPOT_SCALE_MULTIPLIER = 5f

        private val spotTexture = EmbeddedResources.getBitmapProvider(R.raw.laser_spot)
    }
}
