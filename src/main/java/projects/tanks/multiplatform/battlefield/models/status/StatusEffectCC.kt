/*
 * Wraps a list of status effect entries; after the no-argument constructor, effects must be
 * assigned before it is read or toString is called.
 */
package projects.tanks.multiplatform.battlefield.models.status

class StatusEffectCC {
  lateinit var effects: List<StatusEffectData>

  constructor()

  constructor(effects: List<StatusEffectData>) {
    this.effects = effects
  }

  override fun toString(): String {
    var res = ""
    res += "StatusEffectCC ["
    res += "effects = $effects "
    res += "]"
    return res
  }

}
