/*
 * Contract for tracking the battle the player is in, the battle selected in a list with its rank
 * bounds, and that battle's equipment flags.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.battle

interface BattleInfoService {
  var currentBattleId: Long?

  fun hasCurrentSelectionBattleId(): Boolean
  /**
   * True only while a selection exists and rank lies within its bounds, inclusive.
   */
  fun availableRank(rank: Int): Boolean

  fun resetCurrentBattle()

  fun setCurrentSelectionBattleAndNotify(itemId: Long?, minRank: Int, maxRank: Int)

  fun setCurrentSelectionBattle(itemId: Long?, minRank: Int, maxRank: Int)

  var withoutSupplies: Boolean

  var withoutBonuses: Boolean

  var withoutDrones: Boolean

  var reArmorEnabled: Boolean
}
