/*
 * Keeps at most one carrier per flag and answers whether a tank is carrying any flag.
 */
package alternativa.tanks.models.battle.flag

import alternativa.tanks.entity.BattleEntity

open class FlagTargetEvaluator {
    var flagCarriers = HashMap<CommonFlag, BattleEntity>()

    /**
     * A null carrier clears the flag's entry, and a new carrier replaces the old one.
     */
    open fun setFlagCarrier(flag: CommonFlag, carrier: BattleEntity?) {
        if (carrier != null) {
            flagCarriers.put(flag, carrier)
        } else {
            flagCarriers.remove(flag)
        }
    }

    open fun isCarrier(tank: BattleEntity) = tank in flagCarriers.values
}
