package alternativa.tanks.models.effects.common

import alternativa.tanks.bonuses.BattleBonusData

/**
 * Model that store common information about bonuses.
 */
interface IBonusCommonModel {

    /**
     * Returns bonus data for current battle.
     */
    val battleBonusData: BattleBonusData
}
