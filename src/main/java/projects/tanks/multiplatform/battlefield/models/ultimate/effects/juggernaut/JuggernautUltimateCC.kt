/*
 * Carries the juggernaut ultimate's constructor data: an activation sound, a spark texture and two
 * optional color-transform strings. They are set one by one after the no-argument constructor or
 * all together through the full one.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.juggernaut

import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

open class JuggernautUltimateCC {
  lateinit var activateSound: SoundResource

  var negativeColorTransform: String? = null

  var positiveColorTransform: String? = null

  lateinit var sparkImage: TextureResource


  /**
   * Leaves activateSound and sparkImage uninitialized, and reading either before it is assigned
   * throws.
   */
  constructor()

  constructor(activateSound: SoundResource, negativeColorTransform: String?, positiveColorTransform: String?, sparkImage: TextureResource) {
    this.activateSound = activateSound
    this.negativeColorTransform = negativeColorTransform
    this.positiveColorTransform = positiveColorTransform
    this.sparkImage = sparkImage
  }


  /**
   * Reads every field, so it throws while a lateinit resource is unset; null transforms print as
   * "null".
   */
  override fun toString(): String {
    var res = "JuggernautUltimateCC [";
    res += "activateSound = " + activateSound + " ";
    res += "negativeColorTransform = " + negativeColorTransform + " ";
    res += "positiveColorTransform = " + positiveColorTransform + " ";
    res += "sparkImage = " + sparkImage + " ";
    res += "]";
    return res;
  }


}
