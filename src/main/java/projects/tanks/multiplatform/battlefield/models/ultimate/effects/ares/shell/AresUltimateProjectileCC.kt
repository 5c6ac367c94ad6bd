/*
 * Carries the construction parameters of the Ares ultimate projectile model: five sounds, textures
 * and multiframe textures, particle and lighting entities, two positions, speed, hit zone radius
 * and splash parameters. AresUltimateProjectileModelBase passes a codec for this class to the
 * model registry's registerModelConstructorCodec, so instances can be decoded with the no-argument
 * constructor and then filled property by property. Code can also build an instance directly with
 * the full constructor, which sets every field at once. The class holds data only and applies no
 * validation.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares.shell

import alternativa.math.Vector3
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash.SplashParams

/**
 * The no-argument constructor leaves damageSound, explosionSound, flightSound, healSound and
 * splashParams unassigned and the two floats at 0.0f. Anyone using it must set those five lateinit
 * properties before reading them, or Kotlin throws UninitializedPropertyAccessException.
 */
open class AresUltimateProjectileCC() {

    lateinit var damageSound: SoundResource

    /**
     * Both positions are nullable and default to null, and nothing here checks them, so readers
     * must handle a missing position.
     */
    var endPosition: Vector3? = null

    lateinit var explosionSound: SoundResource

    lateinit var flightSound: SoundResource

    lateinit var healSound: SoundResource

    /**
     * Starts at 0.0f and is not range-checked, so a zero or negative radius passes through
     * unchanged.
     */
    var hitZoneRadius: Float = 0.0f

    /**
     * Each nullable texture and effect reference stays null unless it is assigned, and no fallback
     * is applied here.
     */
    var lightningTexture: TextureResource? = null

    var noiseTexture: TextureResource? = null

    var particleEffects: ParticleEffectsEntity? = null

    var position: Vector3? = null

    var simplifiedDamageHitTexture: TextureResource? = null

    var simplifiedExplosionTexture: MultiframeTextureResource? = null

    var simplifiedHealHitTexture: TextureResource? = null

    var simplifiedLightingSFXEntity: LightingSFXEntity? = null

    var simplifiedProjectileResource: MultiframeTextureResource? = null

    var simplifiedShockWaveTexture: MultiframeTextureResource? = null

    /**
     * Like hitZoneRadius, this defaults to 0.0f when the no-argument constructor is used.
     */
    var speed: Float = 0.0f

    lateinit var splashParams: SplashParams

    /**
     * Delegates to this() first and then assigns all 18 properties, so an instance built this way
     * has every lateinit field set. Any later read, including toString, is then safe from
     * UninitializedPropertyAccessException.
     */
    constructor(damageSound: SoundResource, endPosition: Vector3?, explosionSound: SoundResource, flightSound: SoundResource, healSound: SoundResource, hitZoneRadius: Float, lightningTexture: TextureResource?, noiseTexture: TextureResource?, particleEffects: ParticleEffectsEntity?, position: Vector3?, simplifiedDamageHitTexture: TextureResource?, simplifiedExplosionTexture: MultiframeTextureResource?, simplifiedHealHitTexture: TextureResource?, simplifiedLightingSFXEntity: LightingSFXEntity?, simplifiedProjectileResource: MultiframeTextureResource?, simplifiedShockWaveTexture: MultiframeTextureResource?, speed: Float, splashParams: SplashParams) : this() {
        this.damageSound = damageSound
        this.endPosition = endPosition
        this.explosionSound = explosionSound
        this.flightSound = flightSound
        this.healSound = healSound
        this.hitZoneRadius = hitZoneRadius
        this.lightningTexture = lightningTexture
        this.noiseTexture = noiseTexture
        this.particleEffects = particleEffects
        this.position = position
        this.simplifiedDamageHitTexture = simplifiedDamageHitTexture
        this.simplifiedExplosionTexture = simplifiedExplosionTexture
        this.simplifiedHealHitTexture = simplifiedHealHitTexture
        this.simplifiedLightingSFXEntity = simplifiedLightingSFXEntity
        this.simplifiedProjectileResource = simplifiedProjectileResource
        this.simplifiedShockWaveTexture = simplifiedShockWaveTexture
        this.speed = speed
        this.splashParams = splashParams
    }

    /**
     * Concatenates every property in declaration order, separated by spaces, with null values
     * printed as "null". It reads the lateinit fields, so calling it on a no-argument instance
     * before they are set throws.
     */
    override fun toString(): String {
        return "AresUltimateProjectileCC [" +
               "damageSound = " + damageSound + " " +
               "endPosition = " + endPosition + " " +
               "explosionSound = " + explosionSound + " " +
               "flightSound = " + flightSound + " " +
               "healSound = " + healSound + " " +
               "hitZoneRadius = " + hitZoneRadius + " " +
               "lightningTexture = " + lightningTexture + " " +
               "noiseTexture = " + noiseTexture + " " +
               "particleEffects = " + particleEffects + " " +
               "position = " + position + " " +
               "simplifiedDamageHitTexture = " + simplifiedDamageHitTexture + " " +
               "simplifiedExplosionTexture = " + simplifiedExplosionTexture + " " +
               "simplifiedHealHitTexture = " + simplifiedHealHitTexture + " " +
               "simplifiedLightingSFXEntity = " + simplifiedLightingSFXEntity + " " +
               "simplifiedProjectileResource = " + simplifiedProjectileResource + " " +
               "simplifiedShockWaveTexture = " + simplifiedShockWaveTexture + " " +
               "speed = " + speed + " " +
               "splashParams = " + splashParams + " " +
        "]"
    }

}
