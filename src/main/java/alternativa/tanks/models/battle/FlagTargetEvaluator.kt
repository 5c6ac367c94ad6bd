/*
 * Tracks which tank carries each flag; passing a null carrier removes the flag's entry instead of
 * storing null.
 */
package alternativa.tanks.models.battle

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.flag.CommonFlag

open class FlagTargetEvaluator {

  var flagCarriers = HashMap<CommonFlag, BattleEntity>()

  open fun setFlagCarrier(flag: CommonFlag, carrier: BattleEntity?) {
    if (carrier != null) {
      flagCarriers[flag] = carrier
    } else {
      flagCarriers.remove(flag)
    }
  }

  open fun isCarrier(tank: BattleEntity): Boolean {
    // Linear scan over the map values; one tank may appear for several flags, and any match
    // returns true.
    return flagCarriers.values.contains(tank)
  }

}
