/*
 * Sets up the control points mode with team-aware evaluators and tells them the local team once
 * the local tank spawns.
 */
package alternativa.tanks.battle.modes

import alternativa.tanks.battle.objects.tank.components.LocalTankSpawnedMessage
import alternativa.tanks.models.battle.tdm.TDMCommonTargetEvaluator
import alternativa.tanks.models.battle.tdm.TDMIsisTargetEvaluator
import alternativa.tanks.models.battle.tdm.TDMRailgunTargetEvaluator
import alternativa.tanks.models.weapon.ricochet.TDMRicochetTargetEvaluator
import projects.tanks.multiplatform.battleservice.BattleMode

class GameModeControlPoints : GameMode() {

    override val battleMode = BattleMode.CP

    /**
     * The types are inferred as the concrete TDM classes, not the shared interfaces.
     */
    override val commonTargetEvaluator = TDMCommonTargetEvaluator()

    override val isisTargetEvaluator = TDMIsisTargetEvaluator()

    override val railgunTargetEvaluator = TDMRailgunTargetEvaluator()

    override val ricochetTargetEvaluator = TDMRicochetTargetEvaluator()

    override fun initComponent() {
        // Runs the base setup first, so the entity is tagged and tank tracking is subscribed
        // before the team handler.
        super.initComponent()
        entity.on(LocalTankSpawnedMessage::class, 0, false, ::updateLocalTeam)
    }

    /**
     * Pushes the spawn message's team into all four evaluators; until this runs, this class sets
     * no team on them.
     */
    private fun updateLocalTeam(m: LocalTankSpawnedMessage) {
        val team = m.message.team
        commonTargetEvaluator.setLocalTeamType(team)
        isisTargetEvaluator.setLocalTeamType(team)
        railgunTargetEvaluator.setLocalTeamType(team)
        ricochetTargetEvaluator.setLocalTeamType(team)
    }
}
