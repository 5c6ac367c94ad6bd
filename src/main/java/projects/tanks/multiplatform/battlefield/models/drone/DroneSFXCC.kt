/*
 * Constructor data holding one drone activation sound, set by the second constructor or assigned
 * later.
 */
package projects.tanks.multiplatform.battlefield.models.drone

import alternativa.resources.types.SoundResource

open class DroneSFXCC {
  /**
   * Being lateinit, reading it before assignment, including through toString, throws
   * UninitializedPropertyAccessException.
   */
  lateinit var activationSound: SoundResource

  constructor()

  constructor(
      activationSound: SoundResource
  ) {
    this.activationSound = activationSound
  }

  override fun toString(): String {
    var res = "DroneSFXCC ["
    res += "activationSound = " + activationSound + " "
    res += "]"
    return res
  }
}
