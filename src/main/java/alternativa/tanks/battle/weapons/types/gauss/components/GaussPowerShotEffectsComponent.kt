/*
 * Builds the visual and audio side of a Gauss power shot: when the message arrives it converts the
 * target's local lock point to world space, then adds a muzzle flash, lightning from muzzle to
 * that point, an explosion sprite, lights, electric sparks and sounds. The world lock point lives
 * in a companion scratch vector that createPowerShotEffects fills first and the explosion helpers
 * read afterwards, so those helpers depend on that order. Pooled effect objects are taken from the
 * world's object pool, initialised and added to the world. init must supply the sfx data before
 * initComponent builds the muzzle effect from it.
 */
package alternativa.tanks.battle.weapons.types.gauss.components

import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.math.random
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.localToGlobal
import alternativa.tanks.battle.objects.tank.components.tankBody
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.gauss.effects.GaussElectroEffect
import alternativa.tanks.battle.weapons.gauss.effects.GaussLightningEffect
import alternativa.tanks.battle.weapons.gauss.messages.GaussPowerShotMessage
import alternativa.tanks.battle.weapons.types.gauss.effects.GaussMuzzleEffect
import alternativa.tanks.battle.weapons.types.gauss.sfx.GaussSfxData
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.sfx.StaticObject3DPositionProvider
import tanks.material.paint.sprite.CameraViewAlignedMaterial
import kotlin.math.sqrt

class GaussPowerShotEffectsComponent : EntityComponent() {

    companion object {
        /**
         * This vector is shared across all instances and overwritten on every power shot.
         */
        private val globalLockPoint = Vector3()
        /**
         * This is the distance given to every position provider, used by the explosion sprite and
         * by both light animations.
         */
        private const val EXPLOSION_OFFSET_TO_CAMERA = 110f
        private const val FAR_SHOT_MIN_DISTANCE = 10000f
        private const val EXPLOSION_SPRITE_SIZE = 1500f
        /**
         * This scratch vector is where createPowerMuzzleEffect builds the position of the second
         * muzzle spark.
         */
        private val vector = Vector3()
    }

    private lateinit var sfxData: GaussSfxData

    private lateinit var gunParamsCalculator: GunParamsCalculator

    private lateinit var gaussMuzzleEffect: GaussMuzzleEffect

    /**
     * The counter rises by one per shot since the component was created, and only serves to pick
     * which far-away sound plays.
     */
    private var shotCounter = 0

    fun init(sfxData: GaussSfxData) {
        this.sfxData = sfxData
    }

    override fun initComponent() {
        this.gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        // One muzzle effect object is created here once and added to the world again on every
        // shot.
        gaussMuzzleEffect = GaussMuzzleEffect(sfxData, gunParamsCalculator)

        entity.on(GaussPowerShotMessage::class, 0, false) { createPowerShotEffects(it) }
    }

    private fun createPowerShotEffects(message: GaussPowerShotMessage) {
        val gunParams = gunParamsCalculator.getBarrelParams()

        val targetBody = message.target.tankBody
        // The target body's transform at the time the message is handled is used, so the effects
        // land where the target is at that moment.
        targetBody.localToGlobal(message.localLockPoint, globalLockPoint)

        // Add effect of power shot muzzle
        createPowerMuzzleEffect(gunParams.muzzlePosition, globalLockPoint)

        // Add power shot sound
        createShotSound()

        // Add lightning effect
        createLightningEffect(gunParams.muzzlePosition, globalLockPoint)

        // Add explosion effect
        createPowerExplosionEffect()

        // Explosion sound
        createExplosionSound()
    }

    private fun createPowerMuzzleEffect(muzzlePosition: Vector3, explosionPosition: Vector3) {
        world.addGraphicEffect(gaussMuzzleEffect)
        addLightAnimation(muzzlePosition, sfxData.secondaryShotLightAnimation)

        // Point 50 units from the muzzle towards the explosion; a zero vector falls back to the X axis
        val offset = vector.init(explosionPosition).subtract(muzzlePosition)
        val lengthSquared = offset.x * offset.x + offset.y * offset.y + offset.z * offset.z
        if (lengthSquared == 0f) {
            offset.x = 1f
        } else {
            val inverseLength = 1f / sqrt(lengthSquared)
            offset.x = offset.x * inverseLength
            offset.y = offset.y * inverseLength
            offset.z = offset.z * inverseLength
        }
        // For example, a muzzle at the origin and an explosion at (0, 0, 1000) give the unit
        // vector (0, 0, 1), so the second spark sits at (0, 0, 50).
        offset.scale(50f).add(muzzlePosition)

        // Add electro effects
        createElectroEffect(muzzlePosition, 200 + 50 * frandom(), 0f)
        createElectroEffect(vector, 300 + 50 * frandom(), 0f)
    }

    private fun createLightningEffect(positionFrom: Vector3, positionTo: Vector3) {
        val lightning: GaussLightningEffect = world.objectPool.getObject(GaussLightningEffect::class)
        lightning.init(positionFrom, positionTo, sfxData)
        world.addGraphicEffect(lightning)
    }

    private fun createShotSound() {
        shotCounter++
        val gunParams = gunParamsCalculator.getBarrelParams()
        // If the camera is closer than 10000 units, a positional sound plays at the muzzle. At
        // that distance or beyond, one of the far sounds plays with no position set.
        if (world.camera.position.distance(gunParams.muzzlePosition) < FAR_SHOT_MIN_DISTANCE) {
            val sound3D = world.audio.createSound3D(sfxData.secondaryShotSound)
            sound3D.setPosition(gunParams.muzzlePosition)
            sound3D.play()
        } else {
            playFarShotSound()
        }
    }

    private fun playFarShotSound() {
        val sound3D = world.audio.createSound3D(nextFarSound())
        sound3D.play()
    }

    private fun nextFarSound(): AudioData {
        // The counter is incremented before this lookup, so with three far sounds the first shot
        // uses index 1, then 2, then 0, and the cycle repeats.
        return sfxData.powerShotFarSounds[shotCounter % sfxData.powerShotFarSounds.size]
    }

    private fun createPowerExplosionEffect() {
        // Add explosion graphic effect
        createExplosionEffect(globalLockPoint)

        // Add light animation of explosion
        addLightAnimation(globalLockPoint, sfxData.secondaryExplosionLightAnimation)

        // Add electro effects
        createElectroEffect(globalLockPoint, 600 + 200 * frandom(), 0.33333334f)
        // Three sparks at the hit point start with staggered delays of about 0.33, 0.43 and 0.5,
        // and each is 600 plus 200 times a random factor in size.
        createElectroEffect(globalLockPoint, 600 + 200 * frandom(), 0.43333334f)
        createElectroEffect(globalLockPoint, 600 + 200 * frandom(), 0.5f)
    }

    private fun createElectroEffect(point: Vector3, size: Float, delay: Float) {
        val effect = world.objectPool.getObject(GaussElectroEffect::class)
        effect.init(point, size, sfxData.electroTextureMaterial as CameraViewAlignedMaterial, delay)
        world.addGraphicEffect(effect)
    }

    private fun createExplosionEffect(position: Vector3) {
        val explosionPositionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        explosionPositionProvider.init(position, EXPLOSION_OFFSET_TO_CAMERA)

        val animatedSprite: AnimatedSpriteEffect = world.objectPool.getObject(AnimatedSpriteEffect::class)
        // The sprite gets a random roll between minus and plus pi/2 radians, so repeated
        // explosions do not look identical.
        val rotation = random((-Math.PI / 2).toFloat(), (Math.PI / 2).toFloat())
        animatedSprite.init(EXPLOSION_SPRITE_SIZE, EXPLOSION_SPRITE_SIZE, sfxData.explosionElectroTextureAnimation, explosionPositionProvider, rotation)
        world.addGraphicEffect(animatedSprite)
    }

    private fun createExplosionSound() {
        val sound = world.audio.createSound3D(sfxData.secondaryHitSound)
        // This relies on globalLockPoint having been set earlier in the same handler, before any
        // other shot overwrites it.
        sound.setPosition(globalLockPoint)
        sound.play()
    }

    private fun addLightAnimation(position: Vector3, animation: LightAnimation) {
        val provider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        provider.init(position, EXPLOSION_OFFSET_TO_CAMERA)
        val lightEffect: AnimatedLightEffect = world.objectPool.getObject(AnimatedLightEffect::class)
        lightEffect.init(provider, animation)
        world.addGraphicEffect(lightEffect)
    }
}
