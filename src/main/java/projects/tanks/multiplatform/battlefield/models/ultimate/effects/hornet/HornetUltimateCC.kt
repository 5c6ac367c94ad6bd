/*
 * Carries the settings for the Hornet ultimate effect: an on/off flag, a start sound, a ring
 * texture and a sonar sound. The no-argument constructor leaves the three resources unset, so they
 * must be assigned before toString runs, because it reads every field.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet

import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

class HornetUltimateCC () {
    var effectEnabled:Boolean = false
    lateinit var effectStartSound:SoundResource
    lateinit var ring:TextureResource
    lateinit var sonarSound:SoundResource
    
    /**
     * Sets all four fields at once, so every lateinit resource is initialized and toString can
     * read it.
     */
    constructor(effectEnabled:Boolean, effectStartSound:SoundResource, ring:TextureResource, sonarSound:SoundResource) : this () {
        this.effectEnabled = effectEnabled
        this.effectStartSound = effectStartSound
        this.ring = ring
        this.sonarSound = sonarSound
    }
    
    override fun toString(): String {
        var _result:String = "HornetUltimateCC ["
        _result += "effectEnabled = ${effectEnabled} "
        _result += "effectStartSound = ${effectStartSound} "
        _result += "ring = ${ring} "
        _result += "sonarSound = ${sonarSound} "
        return _result + "]"
    }
}
