/*
 * Sets up the deathmatch mode with the DM target evaluators, exposed only through the shared
 * evaluator interfaces; it adds no handlers, so only the base tank tracking runs.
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

class GameModeDM : GameMode() {

    /**
     * This value is the only difference from GameModeJGR, which uses the same evaluator classes.
     */
    override val battleMode = BattleMode.DM

    override val commonTargetEvaluator: CommonTargetEvaluator = DMCommonTargetEvaluator()

    override val isisTargetEvaluator: IsisTargetEvaluator = DMIsisTargetEvaluator()

    override val railgunTargetEvaluator: RailgunTargetEvaluator = DMRailgunTargetEvaluator()

    override val ricochetTargetEvaluator: RicochetTargetEvaluator = DMRicochetTargetEvaluator()
}
