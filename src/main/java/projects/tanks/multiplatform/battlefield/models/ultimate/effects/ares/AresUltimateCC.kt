/*
 * Carries the Ares ultimate's constructor data: activation, cancel and shot sounds, optional
 * particle effects, a recoil force and a shot delay in milliseconds. toString lists all of them in
 * declaration order.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares

import alternativa.resources.types.SoundResource

import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity

open class AresUltimateCC {

    /**
     * The three sound fields are lateinit, and the no-argument constructor leaves them unset.
     * Reading any of them before it is assigned, including through toString, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activationSound: SoundResource

    lateinit var cancelSound: SoundResource

    /**
     * This field is nullable, so toString prints null when no effects are given.
     */
    var particleEffects: ParticleEffectsEntity? = null

    var recoilForce: Float = 0f

    var shotDelayMs: Int = 0

    lateinit var shotSound: SoundResource

    constructor()

    constructor(
        activationSound: SoundResource,
        cancelSound: SoundResource,
        particleEffects: ParticleEffectsEntity?,
        recoilForce: Float,
        shotDelayMs: Int,
        shotSound: SoundResource
    ) {
        this.activationSound = activationSound
        this.cancelSound = cancelSound
        this.particleEffects = particleEffects
        this.recoilForce = recoilForce
        this.shotDelayMs = shotDelayMs
        this.shotSound = shotSound
    }

    override fun toString(): String {
        var result = "AresUltimateCC [" +
                "activationSound = " + activationSound + " " +
                "cancelSound = " + cancelSound + " " +
                "particleEffects = " + particleEffects + " " +
                "recoilForce = " + recoilForce + " " +
                "shotDelayMs = " + shotDelayMs + " " +
                "shotSound = " + shotSound + " "
        result += "]"
        return result
    }

}
