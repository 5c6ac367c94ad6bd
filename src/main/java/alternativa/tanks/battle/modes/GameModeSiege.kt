/*
 * Game mode fixed to BattleMode.SGE that uses a TDM evaluator for each weapon kind. initComponent
 * first runs the base setup and then binds every LocalTankSpawnedMessage on the entity to
 * updateLocalTeam. updateLocalTeam copies the spawned tank's team into all four evaluators. No
 * flag carrier state is kept here.
 */
package alternativa.tanks.battle.modes

import alternativa.tanks.battle.objects.tank.components.LocalTankSpawnedMessage
import alternativa.tanks.models.battle.tdm.TDMCommonTargetEvaluator
import alternativa.tanks.models.battle.tdm.TDMIsisTargetEvaluator
import alternativa.tanks.models.battle.tdm.TDMRailgunTargetEvaluator
import alternativa.tanks.models.weapon.ricochet.TDMRicochetTargetEvaluator
import projects.tanks.multiplatform.battleservice.BattleMode

class GameModeSiege : GameMode() {
    override val battleMode: BattleMode = BattleMode.SGE

    override val commonTargetEvaluator = TDMCommonTargetEvaluator()

    override val isisTargetEvaluator = TDMIsisTargetEvaluator()

    override val railgunTargetEvaluator = TDMRailgunTargetEvaluator()

    override val ricochetTargetEvaluator = TDMRicochetTargetEvaluator()

    override fun initComponent() {
        super.initComponent()
        entity.on(LocalTankSpawnedMessage::class, 0, false) { m ->
            updateLocalTeam(m)
        }
    }

    /**
     * Runs on every spawn message, so the evaluators receive the team from the latest spawn.
     */
    private fun updateLocalTeam(m: LocalTankSpawnedMessage) {
        val team = m.message.team
        commonTargetEvaluator.setLocalTeamType(team)
        isisTargetEvaluator.setLocalTeamType(team)
        railgunTargetEvaluator.setLocalTeamType(team)
        ricochetTargetEvaluator.setLocalTeamType(team)
    }
}
