/*
 * Spawns dust sprites under each hover engine whose ground ray hit is close enough. Map dust
 * settings are read once at init. ChassisEnabled adds the component as a tick function and
 * ChassisDisabled removes it. While the tank is active, each tick emits at most one density-scaled
 * batch per 33 ms of game time. CreateDustMessage adds extra bursts that skip the chance roll.
 * Each particle sits on the hit shape's plane near the ray hit, moves against the engine's thrust,
 * and fades with height.
 */
package alternativa.tanks.battle.objects.tank.chassis.hover_chassis

import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.math.mapValue
import alternativa.math.random
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.ChassisDisabled
import alternativa.tanks.battle.objects.tank.messages.ChassisEnabled
import alternativa.tanks.battle.objects.tank.messages.CreateDustMessage
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.LimitedDistanceAnimatedSpriteEffect
import alternativa.tanks.sfx.ScalingObject3DPositionProvider
import kotlin.math.max
import kotlin.random.Random

class HoverChassisDust : EntityComponent(), TickFunction {
    companion object {
        private const val TICK_INTERVAL_MS = 33
        private const val MAX_HEIGHT = 500f
        private const val MIN_CHANCE = 0.5f
        private const val MAX_CHANCE = 1f
        private const val SCALE_JITTER = 1f
    }

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

    private lateinit var animation: TextureAnimation
    private lateinit var tankComponent: TankComponent
    private lateinit var tankPhysicsComponent: TankPhysicsComponent
    private lateinit var chassis: HoverChassis
    /**
     * Stays false when the map has no dust settings, so tick and createDust return before the
     * lateinit animation is ever read.
     */
    private var isEnabled: () -> Boolean = { false }

    private var dustSize = 0f
    private var intensity = 0f
    private var density = 0f
    private var nearDistance = 0f
    private var farDistance = 0f
    private var scale = 0f

    private var nextTickTime = 0
    private var tickEnabled = false
    /**
     * Scratch vectors reused for every particle. getDustPosition and getDustVelocity return these
     * same instances, so each result is overwritten by the next call.
     */
    private val dustPosition = Vector3()
    private val dustVelocity = Vector3()
    private val shapePosition = Vector3()

    override fun initComponent() {
        world.mapParams.dustSettings?.let {
            isEnabled = it.isEnabled
            animation = it.animation
            farDistance = it.farDistance
            nearDistance = it.nearDistance
            dustSize = it.dustSize
            intensity = it.intensity
            density = it.density
        }
        tankComponent = entity.getComponent()
        tankPhysicsComponent = entity.getComponent()
        chassis = entity.getComponent()

        // Sizes particles to the tank: a bound sphere radius of 450 gives a scale of 1.5.
        scale = tankPhysicsComponent.tankBody.boundSphereRadius / 300f

        entity.on(ChassisEnabled::class) {
            tickEnabled = true
            world.addTickFunction(this)
        }
        entity.on(ChassisDisabled::class) {
            tickEnabled = false
            world.removeTickFunction(this)
        }
        entity.on(CreateDustMessage::class, handler = ::createDust)
    }

    private fun createDust(m: CreateDustMessage) {
        if (!isEnabled()) return
        // With chance 1 the roll Random.nextDouble() < 1 always passes, so each of the strength
        // repeats spawns one particle per engine within range.
        repeat(m.strength) { addDust(MAX_CHANCE) }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (!isEnabled()) return
        if (tankComponent.state == ClientTankState.ACTIVE) {
            if (world.gameTime > nextTickTime) {
                nextTickTime = world.gameTime + TICK_INTERVAL_MS
                // Density over 0..1 becomes a per-engine spawn chance over 0.5..1, so even zero
                // density spawns about half the time.
                addDust(mapValue(density, 0f, MAX_CHANCE, MIN_CHANCE, MAX_CHANCE))
            }
        }
    }

    private fun addDust(chance: Float) {
        for (engine in chassis.engineList) {
            val distance = engine.rayHit.position.distance(engine.positionWorld)
            if (Random.nextDouble() < chance && distance < getMaxEffectHeight(engine)) {
                val dustPos = getDustPosition(engine, distance)
                val dustVel = getDustVelocity(engine, distance)
                // Closer hits are more opaque: alpha runs from 1 at distance 50 down to 0.3 at the
                // max effect height.
                val alpha = mapValue(distance, 50f, getMaxEffectHeight(engine), 1f, 0.3f)
                val particleSize = dustSize * scale * (1 + random(SCALE_JITTER))
                createDustParticle(dustPos, dustVel, particleSize, alpha)
            }
        }
    }

    private fun createDustParticle(position: Vector3, velocity: Vector3, particleSize: Float, alpha: Float) {
        val objectPool = world.objectPool
        val positionProvider = objectPool.getObject<ScalingObject3DPositionProvider>().also {
            it.init(position, velocity, 0.01f)
        }
        val effect = objectPool.getObject<LimitedDistanceAnimatedSpriteEffect>().also {
            it.init(particleSize, particleSize, animation, random(Math.PI.toFloat()*2f), positionProvider,
                fallOffStart = nearDistance, distanceToDisable = farDistance, alphaMultiplier = intensity*alpha)
        }

        world.addGraphicEffect(effect)
    }

    // Jittered hit point projected onto the plane of the hit shape
    private fun getDustPosition(engine: HoverEngine, distance: Float): Vector3 {
        dustPosition.init(engine.rayHit.position)
        // The spread grows with height, from 50 units at distance 50 to 300 at the max effect
        // height.
        val jitter = mapValue(distance, 50f, getMaxEffectHeight(engine), 50f, 300f)
        addJitter(dustPosition, jitter)
        // Moving the point into the shape's local frame and zeroing z drops it onto the shape's
        // local z = 0 plane. The lines below map it back to world space, where the m02, m12 and
        // m22 terms add nothing.
        engine.rayHit.shape.transform.transformInverseOrtho(dustPosition, shapePosition)
        shapePosition.z = 0f
        engine.rayHit.shape.transform.run {
            dustPosition.x = m00 * shapePosition.x + m01 * shapePosition.y + m02 * shapePosition.z + m03
            dustPosition.y = m10 * shapePosition.x + m11 * shapePosition.y + m12 * shapePosition.z + m13
            dustPosition.z = m20 * shapePosition.x + m21 * shapePosition.y + m22 * shapePosition.z + m23
        }
        return dustPosition
    }

    private fun getDustVelocity(engine: HoverEngine, distance: Float): Vector3 {
        // Speed is two thirds of the hit distance, directed against the thrust: a 300-unit hit
        // gives 200, with up to about 67 of jitter per axis.
        val velocity = distance * 2f / 3f
        dustVelocity.init(engine.thrustDirection).reverse().scale(velocity)
        addJitter(dustVelocity, velocity / 3)
        return dustVelocity
    }

    /**
     * Never below 500, so an engine with a maxDistance of 200 still spawns dust out to 500.
     */
    private fun getMaxEffectHeight(engine: HoverEngine) = max(engine.maxDistance, MAX_HEIGHT)

    private fun addJitter(vector: Vector3, amount: Float) {
        vector.x += (frandom() - 0.5f)*2*amount
        vector.y += (frandom() - 0.5f)*2*amount
        vector.z += (frandom() - 0.5f)*2*amount
    }
}
