/*
 * When the tank's entity reports the DEAD client state, the component throws the tank body upward
 * and sets it spinning, then spawns a ground shock wave, a fireball, three smoke sprites, a light
 * flash and a 3D sound around the tank's interpolated position. init must supply the explosion
 * assets before a DEAD message arrives. initComponent needs the body, physics and hull skin
 * components on the same entity. Every effect size is multiplied by the hull's bounding-box
 * diagonal divided by 600. Scratch vectors, the matrix and the ray hit sit in the companion
 * object, so all instances share them and they hold data only within one call.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.math.random
import alternativa.physics.Body
import alternativa.physics.collision.types.RayHit
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.ExplosionData
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.physics.TankBody
import alternativa.tanks.physics.TanksCollisionDetector
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.AnimatedPlaneEffect
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.sfx.MovingObject3DPositionProvider
import alternativa.tanks.sfx.StaticObject3DPositionProvider
import kotlin.math.acos
import kotlin.math.sqrt

class TankExplosionEffectsComponent : EntityComponent() {
    private lateinit var explosionData: ExplosionData
    private lateinit var explosionLightAnimation: LightAnimation
    private lateinit var explosionSoundData: AudioData

    /**
     * Stays 1 until initComponent replaces it with the hull diagonal ratio.
     */
    private var effectScale: Float = 1.0f

    private lateinit var tankBody: TankBody
    private lateinit var tankPhysicsComponent: TankPhysicsComponent

    fun init(explosionData: ExplosionData, explosionLightAnimation: LightAnimation, explosionSoundData: AudioData) {
        this.explosionData = explosionData
        this.explosionLightAnimation = explosionLightAnimation
        this.explosionSoundData = explosionSoundData
    }

    override fun initComponent() {
        tankBody = entity.getComponent<TankBodyComponent>().tankBody
        tankPhysicsComponent = entity.getComponent<TankPhysicsComponent>()
        effectScale = getEffectScale(entity.getComponent<HullSkinComponent>())
        entity.on(ClientTankStateMessage::class, 0, false, ::onClientTankState)
    }

    /**
     * Example: a 400 x 300 x 200 box has diagonal sqrt(290000) ≈ 538.5, so the scale is about
     * 0.90; a zero-size box gives 0, and every effect is then sized to zero.
     */
    private fun getEffectScale(hullSkin: HullSkinComponent): Float {
        val box = hullSkin.skin.hull.boundingBox
        val xSize = box.boundMaxX - box.boundMinX
        val ySize = box.boundMaxY - box.boundMinY
        val zSize = box.boundMaxZ - box.boundMinZ
        return sqrt(xSize * xSize + ySize * ySize + zSize * zSize) / BASE_DIAGONAL
    }

    /**
     * Other states are ignored, and each DEAD message spawns a complete new set of effects.
     */
    private fun onClientTankState(m: ClientTankStateMessage) {
        if (m.state == ClientTankState.DEAD) {
            val collisionDetector = world.collisionDetector

            applyForce()

            position.init(tankPhysicsComponent.interpolatedPosition)

            // The shock wave ray starts at the tank's height; everything after it uses a point
            // lifted 50 units higher.
            createExplosionShockWave(position, collisionDetector)

            position.z += 50f

            createExplosionFire(position)

            createExplosionSmoke(position)

            createExplosionLighting(position)

            createExplosionSound(position)
        }
    }

    /**
     * Clears accumulated forces, adds 500 to vertical velocity and overwrites angular velocity
     * with (2, 2, 2), changing the vectors returned by body.state in place.
     */
    private fun applyForce() {
        val body: Body = tankBody.body
        body.clearAccumulators()
        val vel = body.state.velocity
        vel.z += 500.0f
        val angVel = body.state.angularVelocity
        angVel.init(2.0f, 2.0f, 2.0f)
    }

    /**
     * Casts 500 units straight down against static geometry with mask 255; with no hit in that
     * range, no shock wave is created.
     */
    private fun createExplosionShockWave(position: Vector3, collisionDetector: TanksCollisionDetector) {
        val down = Vector3.DOWN
        val mask: Int = 255
        if (collisionDetector.raycastStatic(position, down, 500.0f, mask, rayHit)) {
            // Lifts the wave 10 units so the plane sits just above the surface.
            rayHit.position.z += 10.0f
            var waveRadius = SHOCKWAVE_SIZE
            // Radius shrinks linearly past 200 units of drop: at t = 350 it is 1000 * 150 / 300 =
            // 500, and at t = 500 it reaches 0.
            if (rayHit.t > 200.0f) {
                waveRadius = SHOCKWAVE_SIZE * ((500.0f - rayHit.t) / 300.0f)
            }

            val axis = axis
            val normal = rayHit.normal
            val angle: Float = acos(normal.z)
            // (-ny, nx, 0) is up (0, 0, 1) crossed with the normal, and acos(normal.z) is the
            // angle between them, so the rotation tilts the plane's up axis onto the surface
            // normal.
            axis.init(-normal.y, normal.x, 0.0f)
            val d2 = axis.x * axis.x + axis.y * axis.y + axis.z * axis.z
            // A vertical normal gives a zero-length axis that cannot be normalized, so the x axis
            // is used instead.
            if (d2 == 0.0f) {
                axis.x = 1.0f
            } else {
                val d = 1.0f / sqrt(d2)
                axis.x *= d
                axis.y *= d
                axis.z *= d
            }
            val matrix = matrix
            matrix.init(axis, angle)
            // The plane effect takes its orientation as Euler angles, hence the conversion from
            // the matrix.
            matrix.getEulerAngles(eulerAngles)

            val wave: AnimatedPlaneEffect = world.objectPool.getObject(AnimatedPlaneEffect::class)
            wave.init(waveRadius * effectScale, rayHit.position, eulerAngles, explosionData.shockWaveAnimation, 1.0f)
            world.addGraphicEffect(wave)
            // Resets the shared hit record after use.
            rayHit.clear()
        }
    }

    private fun createExplosionFire(position: Vector3) {
        val elevatedPosition = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        elevatedPosition.init(position, EXPLOSION_FIRE_OFFSET_TO_CAMERA)
        val explosionFire = world.objectPool.getObject(AnimatedSpriteEffect::class)
        val explosionSize = EXPLOSION_SIZE * effectScale
        // The sprite gets a random rotation of up to 2π.
        explosionFire.init(explosionSize, explosionSize, explosionData.flameAnimation, elevatedPosition, random(2.0f * Math.PI.toFloat()))
        world.addGraphicEffect(explosionFire)
    }

    private fun createExplosionSmoke(position: Vector3) {
        // Each of the three puffs gets its own velocity from a base speed of 800 plus up to 200
        // scaled by frandom. Example: if every frandom call returns 0.5, the base is 900, x and y
        // are 0, and z is 0.5 * 900 * 1.5 = 675. SMOKE_ACCELERATION of -2000 is then applied by
        // the position provider.
        for (i in 0..2) { // create smoke
            val firstComponent = MIN_SMOKE_SPEED + frandom() * SMOKE_SPEED_DELTA
            velocity.x = firstComponent * (1.0f - 2.0f * frandom())
            velocity.y = firstComponent * (1.0f - 2.0f * frandom())
            velocity.z = 0.5f * firstComponent * (1.0f + frandom())
            val blackSmokePositionProvider = world.objectPool.getObject(MovingObject3DPositionProvider::class)
            // velocity is a shared companion vector that the next iteration overwrites.
            blackSmokePositionProvider.init(position, velocity, SMOKE_ACCELERATION)
            val blackSmoke = world.objectPool.getObject(AnimatedSpriteEffect::class)
            val blackSmokeSize = SMOKE_SIZE * effectScale
            blackSmoke.init(blackSmokeSize, blackSmokeSize, explosionData.smokeAnimation, blackSmokePositionProvider, random(2.0f * Math.PI.toFloat()))
            world.addGraphicEffect(blackSmoke)
        }
    }

    private fun createExplosionLighting(position: Vector3) {
        val lightPositionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        val light = world.objectPool.getObject(AnimatedLightEffect::class)
        // Zero offset keeps the light exactly at the lifted explosion point.
        lightPositionProvider.init(position, 0.0f)
        light.init(lightPositionProvider, explosionLightAnimation)
        world.addGraphicEffect(light)
    }

    private fun createExplosionSound(position: Vector3) {
        val soundSource = world.audio.createSound3D(explosionSoundData)
        // Fixed volume of 0.4, played once at the lifted point.
        soundSource.volume = EXPLOSION_SOUND_VOLUME
        soundSource.setPosition(position.x, position.y, position.z)
        soundSource.play()
    }

    companion object {
        private const val BASE_DIAGONAL = 600.0f
        private const val EXPLOSION_FIRE_OFFSET_TO_CAMERA = 200.0f
        private const val EXPLOSION_SIZE = 800.0f
        private const val EXPLOSION_SOUND_VOLUME = 0.4f
        private const val MIN_SMOKE_SPEED = 800.0f
        private const val SHOCKWAVE_SIZE = 1000.0f
        private const val SMOKE_ACCELERATION = -2000.0f
        private const val SMOKE_SIZE = 400.0f
        private const val SMOKE_SPEED_DELTA = 200.0f
        /**
         * Shared scratch objects reused by every call and every instance instead of allocating.
         */
        private val velocity = Vector3()
        private val eulerAngles = Vector3()
        private val matrix = Matrix3()
        private val axis = Vector3()
        private val rayHit = RayHit()
        private val position = Vector3()
    }
}
