/*
 * Holds the construction data for the dictator ultimate effect: one sound, three textures and
 * three Double scales. It is filled either by the full constructor or by assigning properties
 * after the no-argument one.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.dictator

import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

open class DictatorUltimateCC {
    lateinit var activationSound: SoundResource
    lateinit var beam: TextureResource
    var beamScale: Double = 0.0
    var secondaryBeamScale: Double = 0.0
    lateinit var star: TextureResource
    lateinit var wave: TextureResource
    var waveSize: Double = 0.0

    /**
     * Leaves the four lateinit resources unset and the three Double fields at 0.0 until the caller
     * assigns them.
     */
    constructor()

    constructor(activationSound: SoundResource, beam: TextureResource, beamScale: Double, secondaryBeamScale: Double, star: TextureResource, wave: TextureResource, waveSize: Double) {
        this.activationSound = activationSound
        this.beam = beam
        this.beamScale = beamScale
        this.secondaryBeamScale = secondaryBeamScale
        this.star = star
        this.wave = wave
        this.waveSize = waveSize
    }


    /**
     * Reads every lateinit field, so it throws UninitializedPropertyAccessException if any
     * resource has not been assigned yet.
     */
    override fun toString(): String {
        return "DictatorUltimateCC [" +
                "activationSound = $activationSound " +
                "beam = $beam " +
                "beamScale = $beamScale " +
                "secondaryBeamScale = $secondaryBeamScale " +
                "star = $star " +
                "wave = $wave " +
                "waveSize = $waveSize ]"
    }
}
