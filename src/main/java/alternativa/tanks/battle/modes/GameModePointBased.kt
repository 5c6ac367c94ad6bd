/*
 * Game mode whose battle mode is set at runtime, pairing flag-aware target evaluators with a
 * team-only isis evaluator. After initComponent, each local tank spawn pushes the spawned tank's
 * team into all four evaluators. Flag carrier changes reach only the common, railgun and ricochet
 * evaluators through setFlagCarrierForEvaluators. init must run before battleMode is read.
 */
package alternativa.tanks.battle.modes

import alternativa.tanks.battle.objects.tank.components.LocalTankSpawnedMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.ctf.CTFCommonTargetEvaluator
import alternativa.tanks.models.battle.ctf.CTFRailgunTargetEvaluator
import alternativa.tanks.models.battle.flag.CommonFlag
import alternativa.tanks.models.battle.tdm.TDMIsisTargetEvaluator
import alternativa.tanks.models.weapon.ricochet.CTFRicochetTargetEvaluator
import projects.tanks.multiplatform.battleservice.BattleMode

class GameModePointBased : GameMode() {

    /**
     * Stays unassigned until init, so reading battleMode earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var innerBattleMode: BattleMode

    override val battleMode: BattleMode
        get() = innerBattleMode

    override val commonTargetEvaluator = CTFCommonTargetEvaluator()

    override val isisTargetEvaluator = TDMIsisTargetEvaluator()

    override val railgunTargetEvaluator = CTFRailgunTargetEvaluator()

    override val ricochetTargetEvaluator = CTFRicochetTargetEvaluator()

    /**
     * Calling again replaces the mode that battleMode returns.
     */
    fun init(battleMode: BattleMode) {
        this.innerBattleMode = battleMode
    }

    override fun initComponent() {
        super.initComponent()
        entity.on(LocalTankSpawnedMessage::class, 0, false) { m -> updateLocalTeam(m) }
    }

    /**
     * The same team value goes to every evaluator, so all four agree on which side is local.
     */
    private fun updateLocalTeam(m: LocalTankSpawnedMessage) {
        val team = m.message.team
        commonTargetEvaluator.setLocalTeamType(team)
        isisTargetEvaluator.setLocalTeamType(team)
        railgunTargetEvaluator.setLocalTeamType(team)
        ricochetTargetEvaluator.setLocalTeamType(team)
    }

    /**
     * The isis evaluator is left out, and the carrier is forwarded as given, including null.
     */
    fun setFlagCarrierForEvaluators(flag: CommonFlag, carrier: BattleEntity?) {
        commonTargetEvaluator.setFlagCarrier(flag, carrier)
        railgunTargetEvaluator.setFlagCarrier(flag, carrier)
        ricochetTargetEvaluator.setFlagCarrier(flag, carrier)
    }
}
