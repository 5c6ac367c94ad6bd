/*
 * Holds the settings a meteor storm model is built with: splash radii and damage values, flight,
 * angle and rotation numbers, the model, texture, sound and light resources for the meteor, its
 * tail and its impact blast, and the list of current meteors. MeteorStormModelBase registers the
 * protocol codec for this class as the constructor codec for its model id. Every field is public
 * and mutable, and nothing checks ranges or relations between values.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.meteors

import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightEffectItem

open class MeteorStormCC {
    /**
     * Stored as a plain float; nothing keeps smallSplashRadius below bigSplashRadius, since the
     * two are set independently.
     */
    var bigSplashRadius: Float = 0f

    /**
     * Each resource field is nullable and starts null after the no-arg constructor, so every
     * reader has to handle a missing resource.
     */
    var craterDecal: TextureResource? = null

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException, and that
     * includes toString. The no-arg constructor leaves it unassigned. An empty list is accepted.
     */
    lateinit var currentMeteors: List<MeteorDescriptor>

    var flameOffset: Float = 0f

    /**
     * This is an Int, unlike the Float tuning values around it, and it defaults to 0.
     */
    var impactSoundTimelabel: Int = 0

    var meteorArrivingSound: SoundResource? = null

    var meteorDistantSound: SoundResource? = null

    var meteorFlyDistance: Float = 0f

    var meteorModel: Tanks3DSResource? = null

    var meteorSpeed: Float = 0f

    var nuclearBangFlame: TextureResource? = null

    var nuclearBangLight: TextureResource? = null

    var nuclearBangSmoke: TextureResource? = null

    var nuclearBangSound: SoundResource? = null

    var nuclearBangWave: TextureResource? = null

    var preferredFallAngle: Float = 0f

    var rotationSpeed: Float = 0f

    var smallSplashRadius: Float = 0f

    /**
     * splashDamageImpact and splashDamageMinPercent are kept exactly as given; neither is clamped
     * or validated here.
     */
    var splashDamageImpact: Float = 0f

    var splashDamageMinPercent: Float = 0f

    var tailFlame: TextureResource? = null

    /**
     * Like currentMeteors, this is lateinit and unassigned after the no-arg constructor, so it
     * must be set before any read.
     */
    lateinit var tailLight: List<LightEffectItem>

    var tailSmoke: TextureResource? = null

    /**
     * Leaves every number at zero, every resource null and both lists unassigned; fields are then
     * set one by one before use.
     */
    constructor() {
    }

    /**
     * Takes all 23 fields in alphabetical order, which matches the field order. Runs of parameters
     * share a type, such as the five Floats from preferredFallAngle to splashDamageMinPercent, so
     * two swapped positional arguments still compile. Named arguments avoid that.
     */
    constructor(bigSplashRadius: Float, craterDecal: TextureResource?, currentMeteors: List<MeteorDescriptor>, flameOffset: Float, impactSoundTimelabel: Int, meteorArrivingSound: SoundResource?, meteorDistantSound: SoundResource?, meteorFlyDistance: Float, meteorModel: Tanks3DSResource?, meteorSpeed: Float, nuclearBangFlame: TextureResource?, nuclearBangLight: TextureResource?, nuclearBangSmoke: TextureResource?, nuclearBangSound: SoundResource?, nuclearBangWave: TextureResource?, preferredFallAngle: Float, rotationSpeed: Float, smallSplashRadius: Float, splashDamageImpact: Float, splashDamageMinPercent: Float, tailFlame: TextureResource?, tailLight: List<LightEffectItem>, tailSmoke: TextureResource?) {
        this.bigSplashRadius = bigSplashRadius
        this.craterDecal = craterDecal
        this.currentMeteors = currentMeteors
        this.flameOffset = flameOffset
        this.impactSoundTimelabel = impactSoundTimelabel
        this.meteorArrivingSound = meteorArrivingSound
        this.meteorDistantSound = meteorDistantSound
        this.meteorFlyDistance = meteorFlyDistance
        this.meteorModel = meteorModel
        this.meteorSpeed = meteorSpeed
        this.nuclearBangFlame = nuclearBangFlame
        this.nuclearBangLight = nuclearBangLight
        this.nuclearBangSmoke = nuclearBangSmoke
        this.nuclearBangSound = nuclearBangSound
        this.nuclearBangWave = nuclearBangWave
        this.preferredFallAngle = preferredFallAngle
        this.rotationSpeed = rotationSpeed
        this.smallSplashRadius = smallSplashRadius
        this.splashDamageImpact = splashDamageImpact
        this.splashDamageMinPercent = splashDamageMinPercent
        this.tailFlame = tailFlame
        this.tailLight = tailLight
        this.tailSmoke = tailSmoke
    }

    /**
     * Prints every field in declaration order as "name = value" pairs separated by spaces. Null
     * resources print as null, but either list throws if unassigned. Lists print through their own
     * toString, which includes each MeteorDescriptor.
     */
    override fun toString(): String {
        return StringBuilder()
            .append("MeteorStormCC [")
            .append("bigSplashRadius = ")
            .append(bigSplashRadius).append(" ")
            .append("craterDecal = ")
            .append(craterDecal).append(" ")
            .append("currentMeteors = ")
            .append(currentMeteors).append(" ")
            .append("flameOffset = ")
            .append(flameOffset).append(" ")
            .append("impactSoundTimelabel = ")
            .append(impactSoundTimelabel).append(" ")
            .append("meteorArrivingSound = ")
            .append(meteorArrivingSound).append(" ")
            .append("meteorDistantSound = ")
            .append(meteorDistantSound).append(" ")
            .append("meteorFlyDistance = ")
            .append(meteorFlyDistance).append(" ")
            .append("meteorModel = ")
            .append(meteorModel).append(" ")
            .append("meteorSpeed = ")
            .append(meteorSpeed).append(" ")
            .append("nuclearBangFlame = ")
            .append(nuclearBangFlame).append(" ")
            .append("nuclearBangLight = ")
            .append(nuclearBangLight).append(" ")
            .append("nuclearBangSmoke = ")
            .append(nuclearBangSmoke).append(" ")
            .append("nuclearBangSound = ")
            .append(nuclearBangSound).append(" ")
            .append("nuclearBangWave = ")
            .append(nuclearBangWave).append(" ")
            .append("preferredFallAngle = ")
            .append(preferredFallAngle).append(" ")
            .append("rotationSpeed = ")
            .append(rotationSpeed).append(" ")
            .append("smallSplashRadius = ")
            .append(smallSplashRadius).append(" ")
            .append("splashDamageImpact = ")
            .append(splashDamageImpact).append(" ")
            .append("splashDamageMinPercent = ")
            .append(splashDamageMinPercent).append(" ")
            .append("tailFlame = ")
            .append(tailFlame).append(" ")
            .append("tailLight = ")
            .append(tailLight).append(" ")
            .append("tailSmoke = ")
            .append(tailSmoke).append(" ")
            .append("]")
            .toString()
    }
}
