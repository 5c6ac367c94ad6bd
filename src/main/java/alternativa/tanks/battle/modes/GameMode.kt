/*
 * Serves as the base component of a battle's game mode entity, which subclasses complete by
 * supplying the battle mode and four weapon target evaluators. Initialising it tags the entity so
 * that world lookups can find it, then subscribes to tank messages to keep two views of the
 * battle's tanks: every created tank, and the tanks currently on the field keyed by player id.
 * Only those handlers update the two views, so both stay empty until initComponent has run.
 */
package alternativa.tanks.battle.modes

import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.TanksOnFieldRegistryImpl
import alternativa.tanks.battle.events.TankAddedToBattleMessage
import alternativa.tanks.battle.events.TankRemovedFromBattleMessage
import alternativa.tanks.battle.objects.queries.GetPlayerId
import alternativa.tanks.battle.objects.tank.messages.TankCreated
import alternativa.tanks.battle.objects.tank.messages.TankDestroyed
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import alternativa.tanks.models.weapon.ricochet.RicochetTargetEvaluator
import alternativa.tanks.models.weapon.shared.CommonTargetEvaluator
import alternativa.tanks.models.weapon.shared.ConicAreaTargetValidator
import alternativa.tanks.models.weapon.shared.IsisTargetEvaluator
import alternativa.tanks.models.weapon.shared.RailgunTargetEvaluator
import alternativa.tanks.models.weapon.shared.streamweapon.DefaultConicAreaTargetValidator
import projects.tanks.multiplatform.battleservice.BattleMode

abstract class GameMode : EntityComponent() {
    companion object {
        const val TAG = "GameMode"
    }

    abstract val battleMode: BattleMode

    abstract val commonTargetEvaluator: CommonTargetEvaluator

    abstract val isisTargetEvaluator: IsisTargetEvaluator

    abstract val railgunTargetEvaluator: RailgunTargetEvaluator

    abstract val ricochetTargetEvaluator: RicochetTargetEvaluator

    var respawnDurationMs = 0

    val conicAreaTargetValidator: ConicAreaTargetValidator = DefaultConicAreaTargetValidator()

    private val _tanks = ArrayList<BattleEntity>()
    /**
     * Read-only view over the same list the handlers change, so callers see later additions and
     * removals.
     */
    val tanks: List<BattleEntity> = _tanks

    private val _tanksOnField = TanksOnFieldRegistryImpl()
    val tanksOnField: TanksOnFieldRegistry = _tanksOnField

    override fun initComponent() {
        entity.tag = TAG
        entity.on(TankCreated::class, 0, false) {
            // A tank created twice is added twice, and the remove below drops only one occurrence.
            _tanks.add(it.tank)
        }

        entity.on(TankDestroyed::class, 0, false) {
            _tanks.remove(it.tank)
        }

        entity.on(TankAddedToBattleMessage::class, 0, false) {
            _tanksOnField.addTank(it.tank.getPlayerId(), it.tank)
        }

        entity.on(TankRemovedFromBattleMessage::class, 0, false) {
            _tanksOnField.removeTank(it.tank.getPlayerId())
        }
    }

    /**
     * One query object is reused for every player id lookup.
     */
    private val playerIdQuery = GetPlayerId()

    private fun BattleEntity.getPlayerId(): Long = playerIdQuery.send(this).playerId
}
