/*
 * Constructor data with three optional sounds, one for each drone crisis mode: damage, protection
 * and speed.
 */
package projects.tanks.multiplatform.battlefield.models.drone.crisis

import alternativa.resources.types.SoundResource

open class CrisisSoundCC {
  /**
   * Each sound may be null; the no-argument constructor leaves all three null, and toString then
   * prints null for them.
   */
  var damageModeSound: SoundResource? = null

  var protectionModeSound: SoundResource? = null

  var speedModeSound: SoundResource? = null

  constructor()

  constructor(
    damageModeSound: SoundResource?,
    protectionModeSound: SoundResource?,
    speedModeSound: SoundResource?
  ) {
    this.damageModeSound = damageModeSound
    this.protectionModeSound = protectionModeSound
    this.speedModeSound = speedModeSound
  }

  override fun toString(): String {
    var res = "CrisisSoundCC ["
    res += "damageModeSound = " + damageModeSound + " "
    res += "protectionModeSound = " + protectionModeSound + " "
    res += "speedModeSound = " + speedModeSound + " "
    res += "]"
    return res
  }
}
