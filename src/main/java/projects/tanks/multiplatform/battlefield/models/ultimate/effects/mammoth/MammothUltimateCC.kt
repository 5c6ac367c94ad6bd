/*
 * Carries the mammoth ultimate's constructor data: an active flag, an effect radius, start, loop
 * and stop sounds, four spark sounds, and heart, shine and sparkles textures. They are set one by
 * one after the no-argument constructor or together through the full constructor, which takes them
 * in their declared order.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.mammoth

import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

open class MammothUltimateCC {
  /**
   * These primitives default to false and 0, so they can be read even when only the no-argument
   * constructor ran.
   */
  var active: Boolean = false

  lateinit var effectLoopSound: SoundResource

  var effectRadius: Float = 0F

  lateinit var effectSparks1Sound: SoundResource

  lateinit var effectSparks2Sound: SoundResource

  lateinit var effectSparks3Sound: SoundResource

  lateinit var effectSparks4Sound: SoundResource

  lateinit var effectStartSound: SoundResource

  lateinit var effectStopSound: SoundResource

  lateinit var heart: TextureResource

  lateinit var shine: TextureResource

  lateinit var sparkles: TextureResource


  /**
   * Leaves all ten resource fields uninitialized, and reading any of them before it is assigned
   * throws.
   */
  constructor()

  constructor(active: Boolean, effectLoopSound: SoundResource, effectRadius: Float, effectSparks1Sound: SoundResource, effectSparks2Sound: SoundResource, effectSparks3Sound: SoundResource, effectSparks4Sound: SoundResource, effectStartSound: SoundResource, effectStopSound: SoundResource, heart: TextureResource, shine: TextureResource, sparkles: TextureResource) {
    this.active = active
    this.effectLoopSound = effectLoopSound
    this.effectRadius = effectRadius
    this.effectSparks1Sound = effectSparks1Sound
    this.effectSparks2Sound = effectSparks2Sound
    this.effectSparks3Sound = effectSparks3Sound
    this.effectSparks4Sound = effectSparks4Sound
    this.effectStartSound = effectStartSound
    this.effectStopSound = effectStopSound
    this.heart = heart
    this.shine = shine
    this.sparkles = sparkles
  }


  /**
   * Reads every field, so it throws while any lateinit resource is still unset.
   */
  override fun toString(): String {
    var res = "MammothUltimateCC [";
    res += "active = " + active + " ";
    res += "effectLoopSound = " + effectLoopSound + " ";
    res += "effectRadius = " + effectRadius + " ";
    res += "effectSparks1Sound = " + effectSparks1Sound + " ";
    res += "effectSparks2Sound = " + effectSparks2Sound + " ";
    res += "effectSparks3Sound = " + effectSparks3Sound + " ";
    res += "effectSparks4Sound = " + effectSparks4Sound + " ";
    res += "effectStartSound = " + effectStartSound + " ";
    res += "effectStopSound = " + effectStopSound + " ";
    res += "heart = " + heart + " ";
    res += "shine = " + shine + " ";
    res += "sparkles = " + sparkles + " ";
    res += "]";
    return res;
  }


}
