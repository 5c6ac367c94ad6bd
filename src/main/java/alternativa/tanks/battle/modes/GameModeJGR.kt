/*
 * Sets up the JGR battle mode with the same DM target evaluators as deathmatch, typed as the
 * shared interfaces, and adds no handlers beyond the base tank tracking.
 */
package alternativa.tanks.battle.modes

import alternativa.tanks.models.battle.dm.DMCommonTargetEvaluator
import alternativa.tanks.models.battle.dm.DMIsisTargetEvaluator
import alternativa.tanks.models.battle.dm.DMRailgunTargetEvaluator
import alternativa.tanks.models.weapon.ricochet.DMRicochetTargetEvaluator
import alternativa.tanks.models.weapon.ricochet.RicochetTargetEvaluator
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator
import alternativa.tanks.models.weapon.shared.IsisTargetEvaluator
import alternativa.tanks.models.weapon.shared.RailgunTargetEvaluator
import projects.tanks.multiplatform.battleservice.BattleMode

class GameModeJGR : GameMode() {

    override val battleMode = BattleMode.JGR

    /**
     * Each instance gets its own evaluators, which it does not share with any GameModeDM.
     */
    override val commonTargetEvaluator: CommonTargetEvaluator = DMCommonTargetEvaluator()

    override val isisTargetEvaluator: IsisTargetEvaluator = DMIsisTargetEvaluator()

    override val railgunTargetEvaluator: RailgunTargetEvaluator = DMRailgunTargetEvaluator()

    override val ricochetTargetEvaluator: RicochetTargetEvaluator = DMRicochetTargetEvaluator()
}
