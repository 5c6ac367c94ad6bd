/*
 * Holds the sounds, flat and multiframe textures, a 3DS model and a lighting entity that a
 * weapon's effects use, as mutable fields with no logic beyond storing and printing them. An
 * instance is built in one of two ways: with the empty constructor, after which the caller sets
 * each field, or with the full constructor, which sets all of them at once. No field has a
 * default, so each one must be assigned before anything reads it, and that includes toString.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.sfx

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

/**
 * The empty primary constructor allows fields to be filled one at a time. Because the fields are
 * lateinit rather than nullable, reading one that was never set throws
 * UninitializedPropertyAccessException instead of returning null.
 */
class GaussSFXCC() {

    lateinit var antennaDownSound: SoundResource

    lateinit var antennaUpSound: SoundResource

    lateinit var electroTexture: TextureResource

    /**
     * This and explosionTexture are multiframe textures, unlike the single-frame TextureResource
     * fields.
     */
    lateinit var explosionElectroTexture: MultiframeTextureResource

    lateinit var explosionTexture: MultiframeTextureResource

    lateinit var fireTexture: TextureResource

    lateinit var flameTexture: TextureResource

    lateinit var hitMarkerTexture: TextureResource

    /**
     * This is the only field that is not a sound, texture or model resource.
     */
    lateinit var lightingSFXEntity: LightingSFXEntity

    lateinit var lightningTexture: TextureResource

    /**
     * The three far shot sounds are kept as separate fields rather than a collection. Changing
     * their count means editing the fields, the constructor parameters, the assignments and
     * toString together.
     */
    lateinit var powerShotFarSound1: SoundResource

    lateinit var powerShotFarSound2: SoundResource

    lateinit var powerShotFarSound3: SoundResource

    lateinit var primaryHitSound: SoundResource

    lateinit var primaryShellFlightSound: SoundResource

    lateinit var primaryShotSound: SoundResource

    lateinit var secondaryHitSound: SoundResource

    lateinit var secondaryShotSound: SoundResource

    /**
     * This holds the shell's 3DS model, while shellTexture holds its texture.
     */
    lateinit var shell: Tanks3DSResource

    lateinit var shellTexture: TextureResource

    lateinit var smokeTexture: TextureResource

    lateinit var startAimingSound: SoundResource

    lateinit var targetLockSound: SoundResource

    lateinit var targetLostSound: SoundResource

    lateinit var tracerTexture: TextureResource

    lateinit var trailTexture: TextureResource

    /**
     * Delegates to this() and then assigns all 26 non-null parameters. An instance built this way
     * can be read and printed without any further setup.
     */
    constructor(
        antennaDownSound: SoundResource,
        antennaUpSound: SoundResource,
        electroTexture: TextureResource,
        explosionElectroTexture: MultiframeTextureResource,
        explosionTexture: MultiframeTextureResource,
        fireTexture: TextureResource,
        flameTexture: TextureResource,
        hitMarkerTexture: TextureResource,
        lightingSFXEntity: LightingSFXEntity,
        lightningTexture: TextureResource,
        powerShotFarSound1: SoundResource,
        powerShotFarSound2: SoundResource,
        powerShotFarSound3: SoundResource,
        primaryHitSound: SoundResource,
        primaryShellFlightSound: SoundResource,
        primaryShotSound: SoundResource,
        secondaryHitSound: SoundResource,
        secondaryShotSound: SoundResource,
        shell: Tanks3DSResource,
        shellTexture: TextureResource,
        smokeTexture: TextureResource,
        startAimingSound: SoundResource,
        targetLockSound: SoundResource,
        targetLostSound: SoundResource,
        tracerTexture: TextureResource,
        trailTexture: TextureResource
    ) : this() {
        // The this. prefix is needed because each parameter shadows the property of the same name.
        // Without it the name refers to the read-only parameter, and the assignment does not
        // compile.
        this.antennaDownSound = antennaDownSound
        this.antennaUpSound = antennaUpSound
        this.electroTexture = electroTexture
        this.explosionElectroTexture = explosionElectroTexture
        this.explosionTexture = explosionTexture
        this.fireTexture = fireTexture
        this.flameTexture = flameTexture
        this.hitMarkerTexture = hitMarkerTexture
        this.lightingSFXEntity = lightingSFXEntity
        this.lightningTexture = lightningTexture
        this.powerShotFarSound1 = powerShotFarSound1
        this.powerShotFarSound2 = powerShotFarSound2
        this.powerShotFarSound3 = powerShotFarSound3
        this.primaryHitSound = primaryHitSound
        this.primaryShellFlightSound = primaryShellFlightSound
        this.primaryShotSound = primaryShotSound
        this.secondaryHitSound = secondaryHitSound
        this.secondaryShotSound = secondaryShotSound
        this.shell = shell
        this.shellTexture = shellTexture
        this.smokeTexture = smokeTexture
        this.startAimingSound = startAimingSound
        this.targetLockSound = targetLockSound
        this.targetLostSound = targetLostSound
        this.tracerTexture = tracerTexture
        this.trailTexture = trailTexture
    }

    /**
     * Reads every field in declaration order, so on a partly filled instance it throws at the
     * first unset field instead of returning text.
     */
    override fun toString(): String {
        // Produces text like "GaussSFXCC [antennaDownSound = A antennaUpSound = B ... trailTexture
        // = Z ]", with each value rendered by its own toString. A space is left before the closing
        // bracket.
        return "GaussSFXCC [" +
            "antennaDownSound = ${antennaDownSound} " +
            "antennaUpSound = ${antennaUpSound} " +
            "electroTexture = ${electroTexture} " +
            "explosionElectroTexture = ${explosionElectroTexture} " +
            "explosionTexture = ${explosionTexture} " +
            "fireTexture = ${fireTexture} " +
            "flameTexture = ${flameTexture} " +
            "hitMarkerTexture = ${hitMarkerTexture} " +
            "lightingSFXEntity = ${lightingSFXEntity} " +
            "lightningTexture = ${lightningTexture} " +
            "powerShotFarSound1 = ${powerShotFarSound1} " +
            "powerShotFarSound2 = ${powerShotFarSound2} " +
            "powerShotFarSound3 = ${powerShotFarSound3} " +
            "primaryHitSound = ${primaryHitSound} " +
            "primaryShellFlightSound = ${primaryShellFlightSound} " +
            "primaryShotSound = ${primaryShotSound} " +
            "secondaryHitSound = ${secondaryHitSound} " +
            "secondaryShotSound = ${secondaryShotSound} " +
            "shell = ${shell} " +
            "shellTexture = ${shellTexture} " +
            "smokeTexture = ${smokeTexture} " +
            "startAimingSound = ${startAimingSound} " +
            "targetLockSound = ${targetLockSound} " +
            "targetLostSound = ${targetLostSound} " +
            "tracerTexture = ${tracerTexture} " +
            "trailTexture = ${trailTexture} " +
        "]"
    }
}
