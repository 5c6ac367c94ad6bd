/*
 * Spawns animated dust sprites at a tank's track rays. The component ticks in AFTER_PHYSICS_1 only
 * while the tank is in battle, and each tick of an ACTIVE tank may emit dust at track rays faster
 * than 100, with probability density per ray. A CreateDustMessage adds bursts with a zero speed
 * limit and chance 0.9, whatever the tank state. Settings come from the map's dust settings.
 * Without them, isEnabled keeps returning false and no dust is made. Each particle's velocity is
 * the local bias turned into world space by the body's base matrix, and its size scales with the
 * tank's bound sphere radius.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.math.random
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.DustSettings
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.CreateDustMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankchassis.Track
import alternativa.tanks.battle.objects.tank.tankchassis.TrackedChassis
import alternativa.tanks.battle.objects.tank.tankskin.TracksAnimator
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.physics.TankBody
import alternativa.tanks.sfx.LimitedDistanceAnimatedSpriteEffect
import alternativa.tanks.sfx.ScalingObject3DPositionProvider
import alternativa.utils.changeNotifier

class TankDust : EntityComponent(), TickFunction {

    private lateinit var animation: TextureAnimation
    private lateinit var chassis: TrackedChassis
    private var density: Float = 0.toFloat()
    private var dustSize: Float = 0.toFloat()
    private var farDistance: Float = 0.toFloat()
    private var intensity: Float = 0.toFloat()
    /**
     * Returns false by default, so dust stays off when the map has no dust settings.
     */
    private var isEnabled: () -> Boolean = { false }
    private var nearDistance: Float = 0.toFloat()

    private lateinit var tankBody: TankBody

    private var scale: Float = 0.toFloat()
    private lateinit var tankComponent: TankComponent
    private lateinit var tracksAnimator: TracksAnimator
    /**
     * Local-space offset whose x sign is flipped in place twice on each addDust call: -100 for the
     * left track, then +100 again for the right.
     */
    private val bias = Vector3(100f, 0f, 0f)

    private val particleVelocity = Vector3(0f, 0f, 0f)
    private val particlePosition = Vector3(0f, 0f, 0f)

    override val tickGroup: TickGroup
        get() = TickGroup.AFTER_PHYSICS_1

    /**
     * Setting true adds this component to the world's tick functions and setting false removes it,
     * so ticking follows the battle add and remove messages.
     */
    private var rendererEnabled by changeNotifier(false) {
        if (it) {
            world.addTickFunction(this)
        } else {
            world.removeTickFunction(this)
        }
    }

    private fun isDustEnabled(): Boolean {
        return isEnabled()
    }

    private fun init(dustSettings: DustSettings?) {
        if (dustSettings != null) {
            isEnabled = dustSettings.isEnabled
            animation = dustSettings.animation
            farDistance = dustSettings.farDistance
            nearDistance = dustSettings.nearDistance
            dustSize = dustSettings.dustSize
            intensity = dustSettings.intensity
            density = dustSettings.density
        }
    }

    override fun initComponent() {
        init(world.mapParams.dustSettings)
        tankBody = (entity.getComponent(TankBodyComponent::class) as TankBodyComponent).tankBody
        // A bound sphere radius of 600 gives scale 1, and a radius of 300 gives 0.5, which halves
        // the dust size.
        scale = tankBody.boundSphereRadius / 600f
        tracksAnimator = entity.getComponent(TracksAnimator::class) as TracksAnimator
        chassis = entity.getComponent(TrackedChassis::class) as TrackedChassis
        tankComponent = entity.getComponent(TankComponent::class) as TankComponent
        entity.on(AddToBattleMessage::class) { rendererEnabled = true }
        entity.on(RemoveFromBattleMessage::class) { rendererEnabled = false }
        entity.on(CreateDustMessage::class, handler = this::createDust)
    }

    override fun destroyComponent() {
        // Unregisters the tick function so a destroyed component is no longer ticked.
        rendererEnabled = false
    }

    override fun tick(time: Int, deltaMillis: Int) {
        val dustEnabled = isDustEnabled()
        if (dustEnabled) {
            if (tankComponent.state === ClientTankState.ACTIVE) {
                addDust(100f, density)
            }
        }
    }

    private fun createDust(m: CreateDustMessage) {
        if (rendererEnabled && isDustEnabled()) {
            val dustNumber = m.strength
            // A strength of 3 runs three passes. In each pass every ray with positive speed has a
            // 0.9 chance to emit, so a ray can emit up to three particles.
            for (i in 0..dustNumber - 1) {
                addDust(0f, 0.9f)
            }
        }
    }

    private fun addDust(speedLimit: Float = 100f, chance: Float = CHANCE) {
        var speedLimit = speedLimit
        val left = tracksAnimator.leftTrackAnimationSpeed
        // Track speeds of opposite sign mean the tracks turn in opposite directions, and the ray
        // speed threshold drops from the given limit to 5.
        if (left * tracksAnimator.rightTrackAnimationSpeed < 0) {
            speedLimit = 5f
        }
        // Get oriantation axis
        val baseMatrix = tankBody.body.baseMatrix
        // Get world velocity
        bias.x = -bias.x
        particleVelocity.x = baseMatrix.m00 * bias.x + baseMatrix.m01 * bias.y + baseMatrix.m02 * bias.z
        particleVelocity.y = baseMatrix.m10 * bias.x + baseMatrix.m11 * bias.y + baseMatrix.m12 * bias.z
        particleVelocity.z = baseMatrix.m20 * bias.x + baseMatrix.m21 * bias.y + baseMatrix.m22 * bias.z
        addTrackDust(chassis.leftTrack, particleVelocity, speedLimit, chance)
        bias.x = -bias.x
        particleVelocity.x = baseMatrix.m00 * bias.x + baseMatrix.m01 * bias.y + baseMatrix.m02 * bias.z
        particleVelocity.y = baseMatrix.m10 * bias.x + baseMatrix.m11 * bias.y + baseMatrix.m12 * bias.z
        particleVelocity.z = baseMatrix.m20 * bias.x + baseMatrix.m21 * bias.y + baseMatrix.m22 * bias.z
        addTrackDust(chassis.rightTrack, particleVelocity, speedLimit, chance)
    }

    private fun addTrackDust(track: Track, velocity: Vector3, speedLimit: Float, chance: Float) {
        for (ray in track.rays) {
            val speed = ray.speed
            if (speed > speedLimit && Math.random() < chance) {
                // Rays faster than 500 get full alpha, otherwise 0.3 + speed / 712. For example,
                // speed 356 gives 0.3 + 0.5 = 0.8.
                val alpha = if (speed > 500) 1f else 0.3f + speed / (500 + 212)
                particlePosition.init(ray.globalOrigin)
                addJitter(particlePosition, 50f)
                // The upward component is reset to 100 for each particle before the ±20 jitter is
                // added.
                velocity.z = 100f
                addJitter(velocity, 20f)
                createDustParticle(particlePosition, velocity, alpha)
            }
        }
    }

    private fun createDustParticle(position: Vector3, velocity: Vector3, alpha: Float) {
        // Both the position provider and the effect are taken from the world object pool instead
        // of being allocated.
        val positionProvider = world.objectPool.getObject(ScalingObject3DPositionProvider::class) as ScalingObject3DPositionProvider
        positionProvider.init(position, velocity, 0.01f)
        val effect = world.objectPool.getObject(LimitedDistanceAnimatedSpriteEffect::class) as LimitedDistanceAnimatedSpriteEffect
        val size = dustSize * scale
        // With dustSize 200 and scale 0.5, the base size of 100 is multiplied by 1 plus
        // random(SCALE_JITTER). Width and height get the same value.
        val adjustedSize = size * (1f + random(SCALE_JITTER))
        // The sprite gets a random rotation from random(2π), and its final alpha is the map
        // intensity times the speed-based alpha.
        effect.init(adjustedSize, adjustedSize, animation, random(2 * Math.PI.toFloat()), positionProvider,
                nearDistance = nearDistance, farDistance = farDistance, alpha = intensity * alpha)
        world.addGraphicEffect(effect)
    }

    private fun addJitter(vector: Vector3, amount: Float) {
        // Subtracting 0.5 and doubling centres frandom() on zero, then amount scales the offset on
        // each axis independently.
        vector.x += (frandom() - 0.5f) * 2 * amount
        vector.y += (frandom() - 0.5f) * 2 * amount
        vector.z += (frandom() - 0.5f) * 2 * amount
    }

    companion object {
        private val CHANCE = 0.2f
        private val SCALE_JITTER = 1.0f
    }

}
