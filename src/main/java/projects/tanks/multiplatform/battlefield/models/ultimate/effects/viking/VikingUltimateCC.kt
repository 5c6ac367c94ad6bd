/*
 * Holds the constructor data for the Viking ultimate effect: an enable flag plus three sound
 * resources and two texture resources. The no-argument constructor leaves all five resources
 * unassigned, so reading any of them throws until each has been set. The full constructor assigns
 * all six fields at once.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.viking

import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

open class VikingUltimateCC {
    var effectEnabled: Boolean = false
    lateinit var effectEndSound: SoundResource
    lateinit var effectSound: SoundResource
    lateinit var effectStartSound: SoundResource
    lateinit var flame: TextureResource
    lateinit var smoke: TextureResource

    constructor() {
    }

    constructor(effectEnabled: Boolean, effectEndSound: SoundResource, effectSound: SoundResource, effectStartSound: SoundResource, flame: TextureResource, smoke: TextureResource) {
        this.effectEnabled = effectEnabled
        this.effectEndSound = effectEndSound
        this.effectSound = effectSound
        this.effectStartSound = effectStartSound
        this.flame = flame
        this.smoke = smoke
    }

    /**
     * Joins every field as "name = value" followed by a space, so the result reads like
     * "VikingUltimateCC [effectEnabled = true ... smoke = ... ]"; this throws if any lateinit
     * resource is still unset.
     */
    override fun toString(): String {
        var s = "VikingUltimateCC ["
        s += "effectEnabled = " + effectEnabled + " "
        s += "effectEndSound = " + effectEndSound + " "
        s += "effectSound = " + effectSound + " "
        s += "effectStartSound = " + effectStartSound + " "
        s += "flame = " + flame + " "
        s += "smoke = " + smoke + " "
        s += "]"
        return s
    }
}
