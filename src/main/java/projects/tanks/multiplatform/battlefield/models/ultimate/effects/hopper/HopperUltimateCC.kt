/*
 * Holds the construction data for the hopper ultimate: an activation sound, a wave texture, three
 * Float settings and a Double wave size. It is filled by the full constructor or assigned after
 * the empty one.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.hopper

import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

open class HopperUltimateCC {
    lateinit var activationSound: SoundResource
    var jumpVelocity: Float = 0.0f
    var maxValidAngleZ: Float = 0.0f
    var radius: Float = 0.0f
    lateinit var wave: TextureResource
    var waveSize: Double = 0.0

    /**
     * After this constructor both lateinit resources stay unset, and reading them, including
     * through toString, throws until they are assigned. The numeric fields start at zero.
     */
    constructor()

    constructor(activationSound: SoundResource, jumpVelocity: Float, maxValidAngleZ: Float, radius: Float, wave: TextureResource, waveSize: Double) {
        this.activationSound = activationSound
        this.jumpVelocity = jumpVelocity
        this.maxValidAngleZ = maxValidAngleZ
        this.radius = radius
        this.wave = wave
        this.waveSize = waveSize
    }


    override fun toString(): String {
        return "HopperUltimateCC [" +
                "activationSound = $activationSound " +
                "jumpVelocity = $jumpVelocity " +
                "maxValidAngleZ = $maxValidAngleZ " +
                "radius = $radius " +
                "wave = $wave " +
                "waveSize = $waveSize ]"
    }
}
