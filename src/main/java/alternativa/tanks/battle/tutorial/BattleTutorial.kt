/*
 * Sets up the game mode for the tutorial battle: it runs as deathmatch, uses the deathmatch target
 * evaluators for every weapon type, sets a two-second respawn delay and spawns tanks on request.
 * On each SpawnTank event it sends the tank a spawn message with its position, its yaw, a health
 * value chosen by tag and no team, then marks the tank semi-active.
 */
package alternativa.tanks.battle.tutorial

import alternativa.math.Vector3
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.dm.DMCommonTargetEvaluator
import alternativa.tanks.models.battle.dm.DMIsisTargetEvaluator
import alternativa.tanks.models.battle.dm.DMRailgunTargetEvaluator
import alternativa.tanks.models.weapon.ricochet.DMRicochetTargetEvaluator
import alternativa.tanks.models.weapon.ricochet.RicochetTargetEvaluator
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator
import alternativa.tanks.models.weapon.shared.IsisTargetEvaluator
import alternativa.tanks.models.weapon.shared.RailgunTargetEvaluator
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class BattleTutorial : GameMode() {

    override val battleMode: BattleMode = BattleMode.DM

    override val commonTargetEvaluator: CommonTargetEvaluator = DMCommonTargetEvaluator()
    override val isisTargetEvaluator: IsisTargetEvaluator = DMIsisTargetEvaluator()
    override val railgunTargetEvaluator: RailgunTargetEvaluator = DMRailgunTargetEvaluator()
    override val ricochetTargetEvaluator: RicochetTargetEvaluator = DMRicochetTargetEvaluator()

    override fun initComponent() {
        super.initComponent()

        respawnDurationMs = RESPAWN_DURATION

        // The handler takes the tank, position and rotation from the SpawnTank event.
        entity.on<SpawnTank> {
            spawn(it.tank, it.position, it.rotation)
        }
    }

    private fun spawn(tank: BattleEntity, position: Vector3, rotation: Float = 0f) {
        // Only yaw is set: the rotation goes into the Z component, and X and Y stay at zero.
        val tankSpawnRotation = Vector3(0f, 0f, rotation)
        // Health is 2000 for the player and 1000 for bots, both within Short range. Every spawn
        // is incarnation 1.
        val tankHealth: Short = getTankHealth(tank).toInt().toShort()
        // Team NONE leaves every tank without a team, as in deathmatch.
        tank.send(SpawnMessage(position = position, orientation = tankSpawnRotation, health = tankHealth, incarnationId = 1, team = BattleTeam.NONE))
        tank.send(ClientTankStateMessage(state = ClientTankState.SEMI_ACTIVE))
    }

    /**
     * Only the tank tagged LocalTank gets PLAYER_MAX_HEALTH; every other tag, bots included, gets
     * BOT_MAX_HEALTH.
     */
    private fun getTankHealth(tank: BattleEntity): Float = when (tank.tag) {
        "LocalTank" -> PLAYER_MAX_HEALTH
        else -> BOT_MAX_HEALTH
    }

    companion object {
        const val RESPAWN_DURATION = 2000 // ms

        const val BOT_MAX_HEALTH = 1000f
        const val PLAYER_MAX_HEALTH = 2000f
    }
}
