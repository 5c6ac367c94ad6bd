/*
 * Spawns dust sprite particles under each track of a tracked tank, using the map's dust settings
 * copied in initComponent. Two paths feed addDust: tick, which is registered only between
 * ChassisEnabled and ChassisDisabled messages and throttled by world.gameTime, and createDust,
 * which makes a burst on CreateDustMessage. addDust points a sideways base velocity outward for
 * each track, addTrackDust filters the track's rays by speed and chance, and createDustParticle
 * hands a pooled sprite effect to the world. The scratch vectors bias, particleVelocity and
 * particlePosition are shared across these calls.
 */
package alternativa.tanks.battle.objects.tank.chassis.tracked_chassis

import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.math.random
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.ChassisDisabled
import alternativa.tanks.battle.objects.tank.messages.ChassisEnabled
import alternativa.tanks.battle.objects.tank.messages.CreateDustMessage
import alternativa.tanks.battle.objects.tank.tankskin.TrackedTankSkinComponent
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.LimitedDistanceAnimatedSpriteEffect
import alternativa.tanks.sfx.ScalingObject3DPositionProvider

class TrackedChassisDust : EntityComponent(), TickFunction {
    private lateinit var animation: TextureAnimation
    private var farDistance: Float = 0f
    private var nearDistance: Float = 0f
    private var dustSize: Float = 0f
    private var intensity: Float = 0f
    private var density: Float = 0f
    /**
     * tick and createDust check this gate first. It defaults to false, so a map without dust
     * settings never spawns dust and never reads the animation field, which is left unset.
     */
    private var isEnabled: () -> Boolean = { false }

    private lateinit var chassis: TrackedChassis
    private lateinit var tankPhysicsComponent: TankPhysicsComponent
    private lateinit var tankSkinComponent: TrackedTankSkinComponent
    private lateinit var tankComponent: TankComponent

    private var scale: Float = 0f
    override val tickGroup = TickGroup.AFTER_PHYSICS_1
    private var nextTickTime: Int = 0
    private var tickEnabled = false

    override fun initComponent() {
        world.mapParams.dustSettings?.apply {
            this@TrackedChassisDust.isEnabled = isEnabled
            this@TrackedChassisDust.animation = animation
            this@TrackedChassisDust.farDistance = farDistance
            this@TrackedChassisDust.nearDistance = nearDistance
            this@TrackedChassisDust.dustSize = dustSize
            this@TrackedChassisDust.intensity = intensity
            this@TrackedChassisDust.density = density
        }
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        // Particle size scales with the tank body's bound sphere; for example, a radius of 300
        // gives a scale of 0.5.
        scale = tankPhysicsComponent.tankBody.boundSphereRadius / 600.0f
        tankSkinComponent = entity.getComponent(TrackedTankSkinComponent::class)
        chassis = entity.getComponent(TrackedChassis::class)
        tankComponent = entity.getComponent(TankComponent::class)
        entity.on(ChassisEnabled::class, 0, false) {
            tickEnabled = true
            world.addTickFunction(this)
        }
        entity.on(ChassisDisabled::class, 0, false) {
            tickEnabled = false
            world.removeTickFunction(this)
        }
        entity.on(CreateDustMessage::class, 0, false, this::createDust)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (!isEnabled()) {
            return
        }
        // Dust is emitted at most once per TICK_INTERVAL_MS of game time, and only for an ACTIVE
        // tank; for example, after emitting at 1000, the next emission needs gameTime above 1033.
        if (tankComponent.state != ClientTankState.ACTIVE || world.gameTime <= nextTickTime) return
        nextTickTime = world.gameTime + TICK_INTERVAL_MS
        addDust(100.0f, density)
    }

    private fun createDust(m: CreateDustMessage) {
        if (!isEnabled()) {
            return
        }
        // Each pass uses a minimum speed of 0 and a chance of 0.9, so nearly every ray with
        // positive speed emits; strength sets the number of passes.
        repeat(m.strength) { addDust(0.0f, 0.9f) }
    }

    private val bias = Vector3(100.0f, 0.0f, 0.0f)
    private val particleVelocity = Vector3()

    private fun addDust(minSpeed: Float = 100.0f, chance: Float = CHANCE) {
        // Track animation speeds with opposite signs mean the tracks run opposite ways, so the
        // speed threshold drops to 5 and dust still appears while pivoting.
        val speed = if (tankSkinComponent.getLeftTrackAnimationSpeed() * tankSkinComponent.getRightTrackAnimationSpeed() < 0) {
            5.0f
        } else {
            minSpeed
        }
        val m = tankPhysicsComponent.tankBody.body.baseMatrix
        // Левый трек
        bias.x *= -1f
        particleVelocity.x = m.m00 * bias.x + m.m01 * bias.y + m.m02 * bias.z
        particleVelocity.y = m.m10 * bias.x + m.m11 * bias.y + m.m12 * bias.z
        particleVelocity.z = m.m20 * bias.x + m.m21 * bias.y + m.m22 * bias.z
        addTrackDust(chassis.leftTrack, particleVelocity, speed, chance)
        // Правый трек
        bias.x *= -1f
        particleVelocity.x = m.m00 * bias.x + m.m01 * bias.y + m.m02 * bias.z
        particleVelocity.y = m.m10 * bias.x + m.m11 * bias.y + m.m12 * bias.z
        particleVelocity.z = m.m20 * bias.x + m.m21 * bias.y + m.m22 * bias.z
        addTrackDust(chassis.rightTrack, particleVelocity, speed, chance)
    }

    private val particlePosition = Vector3()

    private fun addTrackDust(track: Track, velocity: Vector3, minSpeed: Float, chance: Float) {
        track.rays.forEach { ray ->
            val speed = ray.speed
            if (speed > minSpeed) {
                if (frandom() < chance) {
                    // Управляем интенсивностью эффекта в зависимости от скорости
                    val intensityFactor = if (speed > 500) 1.0f else (speed / 712.0f + 0.3f)
                    // Позиция партикла
                    particlePosition.init(ray.globalOrigin)
                    addJitter(particlePosition, 50.0f)
                    // Скорость партикла
                    velocity.z = 100.0f
                    addJitter(velocity, 20.0f)
                    // Добавляем эффект
                    createDustParticle(particlePosition, velocity, intensityFactor)
                }
            }
        }
    }

    private fun createDustParticle(position: Vector3, velocity: Vector3, intensityFactor: Float) {
        val pool = world.objectPool
        val positionProvider = pool.getObject(ScalingObject3DPositionProvider::class)
        positionProvider.init(position, velocity, 0.01f)
        val dustEffect = pool.getObject(LimitedDistanceAnimatedSpriteEffect::class)
        // The final size is dustSize times scale, enlarged by a random amount from
        // random(SCALE_JITTER).
        val size = dustSize * scale
        val particleSize = size * (1.0f + random(SCALE_JITTER))
        // The near and far map distances become the fade start and disable distance; alpha is the
        // map intensity times the ray's speed factor.
        dustEffect.init(particleSize, particleSize, animation, random(6.2831855f), positionProvider, fallOffStart = nearDistance, distanceToDisable = farDistance,
                alphaMultiplier = intensity * intensityFactor)
        world.addGraphicEffect(dustEffect)
    }

    private fun addJitter(vector: Vector3, jitter: Float) {
        vector.x += random(-jitter, jitter)
        vector.y += random(-jitter, jitter)
        vector.z += random(-jitter, jitter)
    }

    companion object {
        private const val CHANCE = 0.2f
        private const val SCALE_JITTER = 1.0f
        private const val TICK_INTERVAL_MS = 33
    }
}
