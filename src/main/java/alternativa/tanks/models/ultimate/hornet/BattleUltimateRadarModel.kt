/*
 * Keeps the player ids the radar has discovered and marks their tanks with the radar highlight and
 * a forced health bar. The first list comes from the init params when the game mode is created,
 * and the game mode is stored so later server updates can walk all its tanks. Each update first
 * clears both marks on every tank, then marks the tanks whose players are in the new list. Tanks
 * created later are checked against the current list, except the local player's tank.
 */
package alternativa.tanks.models.ultimate.hornet

import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.objects.queries.GetPlayerId
import alternativa.tanks.battle.objects.tank.tankskin.HighlightType
import alternativa.tanks.battle.objects.tank.tankskin.SetHighlight
import alternativa.tanks.display.usertitle.component.ForceShowHealthBar
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.send
import alternativa.tanks.models.battle.GameModeCreationListener
import alternativa.tanks.models.tank.event.TankEntityCreationListener

import projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet.radar.BattleUltimateRadarModelBase

class BattleUltimateRadarModel : BattleUltimateRadarModelBase(), TankEntityCreationListener, GameModeCreationListener {

    /**
     * These are player ids, not entity ids, so each tank is matched through a GetPlayerId query.
     */
    private val discoveredTanksIds = ArrayList<Long>()
    private val playerIdQuery = GetPlayerId()

    override fun onGameModeCreated(entity: BattleEntity) {
        discoveredTanksIds.addAll(initParam.discoveredTanksIds)
        val gameMode = entity.getComponent(GameMode::class)
        putData(GameMode::class, gameMode)
    }

    /**
     * The local player's own tank is never revealed on creation.
     */
    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean) {
        if (!isLocal) {
            revealDiscoveredTank(tank)
        }
    }

    private fun revealDiscoveredTank(tank: BattleEntity) {
        val playerId = playerIdQuery.send(tank).playerId
        if (discoveredTanksIds.contains(playerId)) {
            tank.send(ENABLE_HIGHLIGHT)
            tank.send(FORCE_HEALTH_BAR)
        }
    }

    /**
     * For example, going from [5, 7] to [7] unmarks every tank and then marks only player 7's tank
     * again.
     */
    override fun updateDiscoveredTanksList(discoveredTanks: List<Long>) {
        discoveredTanksIds.clear()
        if (discoveredTanks.isEmpty()) {
            concealAllTanks()
        } else {
            concealAllTanks()
            discoveredTanksIds.addAll(discoveredTanks)
            revealDiscoveredTanks()
        }
    }

    private fun concealAllTanks() {
        // Before the game mode is created there are no tanks to walk, so nothing is sent.
        val gameMode = getData(GameMode::class)
        if (gameMode != null) {
            val tanks = gameMode.tanks
            for (i in 0 until tanks.size) {
                val tank = tanks[i]
                tank.send(DISABLE_HIGHLIGHT)
                tank.send(UNFORCE_HEALTH_BAR)
            }
        }
    }

    private fun revealDiscoveredTanks() {
        val gameMode = getData(GameMode::class)
        if (gameMode != null) {
            val tanks = gameMode.tanks
            for (i in 0 until tanks.size) {
                revealDiscoveredTank(tanks[i])
            }
        }
    }

    companion object {
        /**
         * Shared message instances are reused for every send, so no new objects are allocated per
         * tank.
         */
        private val ENABLE_HIGHLIGHT = SetHighlight(HighlightType.Radar, true)
        private val DISABLE_HIGHLIGHT = SetHighlight(HighlightType.Radar, false)
        private val FORCE_HEALTH_BAR = ForceShowHealthBar(true)
        private val UNFORCE_HEALTH_BAR = ForceShowHealthBar(false)
    }
}
