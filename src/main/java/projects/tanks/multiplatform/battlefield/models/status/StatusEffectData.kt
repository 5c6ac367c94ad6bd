/*
 * Carries one effect's duration, id and influence percent, all zero after the no-argument
 * constructor.
 */
package projects.tanks.multiplatform.battlefield.models.status

class StatusEffectData {
  var duration: Int = 0

  var effectId: Long = 0L

  var influencePercent: Int = 0

  constructor()

  constructor(duration: Int, effectId: Long, influencePercent: Int) {
    this.duration = duration
    this.effectId = effectId
    this.influencePercent = influencePercent
  }

  /**
   * Gives, for example, StatusEffectData [duration = 5 effectId = 7 influencePercent = 30 ] with a
   * space before the closing bracket.
   */
  override fun toString(): String {
    var res = ""
    res += "StatusEffectData ["
    res += "duration = $duration "
    res += "effectId = $effectId "
    res += "influencePercent = $influencePercent "
    res += "]"
    return res
  }

}
