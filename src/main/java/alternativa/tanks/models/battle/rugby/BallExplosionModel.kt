/*
 * Plays the ball explosion as one flame sprite, three drifting smoke sprites, a light flash and a
 * positional sound, all at one point. Textures and the light and sound settings come from
 * initParam. They are read in objectLoaded, and objectUnloaded releases the same textures, so
 * effects may only be created between those two calls. Graphic parts come from the world's object
 * pool and are handed to the world to run. The enabled flag gates only the dispell path, not
 * direct createExplosionEffect calls.
 */
package alternativa.tanks.models.battle.rugby

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.math.random
import alternativa.resources.types.SoundResource
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.utils.get
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.models.ultimate.FacilityDispellEffect
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.sfx.MovingObject3DPositionProvider
import alternativa.tanks.sfx.StaticObject3DPositionProvider
import alternativa.tanks.utils.createTextureAnimation
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby.explosion.BallExplosionModelBase
import tanks.material.paint.TextureResourcesRegistry
import kotlin.math.PI

class BallExplosionModel : BallExplosionModelBase(), ObjectLoadListener, ObjectUnloadListener, BallExplosion,
        FacilityDispellEffect {

    private val battleService: BattleService by ServiceDelegate(BattleService::class, null)
    /**
     * Shared texture registry; every get in objectLoaded is matched by a release with the same key
     * in objectUnloaded.
     */
    private val ballTexturesRegistry = TextureResourcesRegistry()

    /**
     * Set in objectLoaded; using any effect before then throws, because these are lateinit.
     */
    private lateinit var flameAnimation: TextureAnimation
    private lateinit var smokeAnimation: TextureAnimation
    private lateinit var explosionLightAnimation: LightAnimation

    private lateinit var explosionSound: SoundResource

    /**
     * Starts true; only createDispellEffects reads it.
     */
    override var enabled: Boolean = true

    override fun objectLoaded() {
        // Reads initParam once into a local for all the lookups below.
        val initParam = initParam
        val texture = ballTexturesRegistry.get(initParam.explosionTexture.data)
        val smokeTexture = ballTexturesRegistry.get(initParam.smokeTextureId.data)

        flameAnimation = createTextureAnimation(texture, initParam.explosionTexture)
        smokeAnimation = createTextureAnimation(smokeTexture, initParam.smokeTextureId)
        // Light settings are looked up under the "ball_explosion" key of the lighting entity.
        explosionLightAnimation = LightAnimation(initParam.lightingSFXEntity["ball_explosion"])
        explosionSound = initParam.explosionSound
    }

    override fun objectUnloaded() {
        val initParam = initParam
        // Releases by the same data keys used in objectLoaded, keeping the registry's get/release
        // pairs balanced.
        ballTexturesRegistry.release(initParam.explosionTexture.data)
        ballTexturesRegistry.release(initParam.smokeTextureId.data)
    }

    override fun createDispellEffects(position: Vector3) {
        // Skipped while disabled, so dispelling makes no explosion when the effect is off.
        if (enabled) createExplosionEffect(position)
    }

    override fun createExplosionEffect(position: Vector3) {
        createExplosionFire(position)
        createExplosionSmoke(position)
        createExplosionLighting(position)
        createExplosionSound(position)
    }

    private fun createExplosionFire(position: Vector3) {
        val world = battleService.world
        val positionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        // Fire uses a fixed, non-moving provider with a 200 offset to the camera, while the light
        // provider below gets 0.
        positionProvider.init(position, EXPLOSION_FIRE_OFFSET_TO_CAMERA)
        val flameEffect = world.objectPool.getObject(AnimatedSpriteEffect::class)
        // The last argument, random(2π), varies each flame sprite.
        flameEffect.init(EXPLOSION_SIZE, EXPLOSION_SIZE, flameAnimation, positionProvider, random(2 * PI.toFloat()))
        world.addGraphicEffect(flameEffect)
    }

    private fun createExplosionSmoke(position: Vector3) {
        val world = battleService.world
        // Runs three times (0..2), one smoke puff each.
        for (i in 0..2) {
            // Speed is 800 plus up to 200 scaled by frandom. With frandom 0.5 throughout, s = 900,
            // x = y = 900·(1−1) = 0, z = 0.5·900·1.5 = 675, so that puff rises straight up.
            val s = MIN_SMOKE_SPEED + frandom() * SMOKE_SPEED_DELTA
            // x and y use fresh random factors, so puffs spread in different horizontal
            // directions; z stays positive for frandom in [0,1].
            velocity.x = s * (1.0f - 2 * frandom())
            velocity.y = s * (1.0f - 2 * frandom())
            velocity.z = 0.5f * s * (1.0f + frandom())
            val positionProvider = world.objectPool.getObject(MovingObject3DPositionProvider::class)
            // Negative acceleration (−2000) slows the puffs after launch.
            positionProvider.init(position, velocity, SMOKE_ACCELERATION)
            val smokeEffect = world.objectPool.getObject(AnimatedSpriteEffect::class)
            smokeEffect.init(SMOKE_SIZE, SMOKE_SIZE, smokeAnimation, positionProvider, random(2 * PI.toFloat()))
            world.addGraphicEffect(smokeEffect)
        }
    }

    private fun createExplosionLighting(position: Vector3) {
        val world = battleService.world
        val positionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        val lightEffect = world.objectPool.getObject(AnimatedLightEffect::class)
        // Light sits exactly at the explosion point with no camera offset.
        positionProvider.init(position, 0.0f)
        lightEffect.init(positionProvider, explosionLightAnimation)
        world.addGraphicEffect(lightEffect)
    }

    private fun createExplosionSound(position: Vector3) {
        val audio = battleService.world.audio
        // A new 3D sound is made for every explosion at the fixed volume 0.4.
        val sound3d = audio.createSound3D(explosionSound.audioData)
        sound3d.volume = EXPLOSION_SOUND_VOLUME
        sound3d.setPosition(position)
        sound3d.play()
    }

    companion object {

        private const val EXPLOSION_FIRE_OFFSET_TO_CAMERA: Float = 200.0f
        private const val EXPLOSION_SIZE: Float = 800.0f
        private const val SMOKE_SIZE: Float = 400.0f
        private const val SMOKE_ACCELERATION: Float = -2000.0f
        private const val MIN_SMOKE_SPEED: Float = 800.0f
        private const val SMOKE_SPEED_DELTA: Float = 200.0f
        private const val SCALE: Float = 1.0f

        /**
         * One companion-level vector is rewritten for each puff and shared by all instances, so no
         * vector is allocated per explosion.
         */
        private val velocity = Vector3()

        private const val EXPLOSION_SOUND_VOLUME = 0.4f
    }
}
