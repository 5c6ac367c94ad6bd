/*
 * Holds a bot's mutable decision state, which BotDecisionMaker reads and writes: its current
 * target tank, its shooting state and its selected bonus id.
 */
package alternativa.tanks.battle.tutorial.bots

import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.tutorial.bonuses.BonusesTrackerComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent

class BotData: EntityComponent() {
	private lateinit var bonusTracker: BonusesTrackerComponent

	var currentTarget: BattleEntity? = null
	var shootingState = ShootingState.IDLE
	/**
	 * A value of -1 means no bonus is selected, and selectTarget only routes a path to the target
	 * while it holds.
	 */
	var selectedBonusId = -1L

	override fun initComponent() {
		bonusTracker = world.getGameModeEntity().getComponent<BonusesTrackerComponent>()
	}
}
