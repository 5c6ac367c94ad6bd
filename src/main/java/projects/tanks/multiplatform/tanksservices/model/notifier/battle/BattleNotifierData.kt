/*
 * Notifier entry that adds one battleData value to the inherited userId. Neither constructor here
 * sets userId, so it stays 0 until assigned.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.battle

import projects.tanks.multiplatform.tanksservices.model.notifier.AbstractNotifier
import projects.tanks.multiplatform.tanksservices.types.battle.BattleInfoData

open public class BattleNotifierData() : AbstractNotifier() {

    /**
     * Unset after the no-argument constructor; toString reads it, so calling toString before
     * assignment throws UninitializedPropertyAccessException.
     */
    public lateinit var battleData: BattleInfoData


    public constructor(battleData: BattleInfoData) : this() {
        this.battleData = battleData
    }


    override fun toString(): String {
        var res = "BattleNotifierData ["
        res += "battleData = " + battleData + " "
        res += super.toString()
        res += "]"
        return res
    }
}
