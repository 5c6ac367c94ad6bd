/*
 * Forwards bonus messages sent to the entity to a BattleBonuses instance by bonus id, and turns
 * the collisions it queues into messages. Each tick after physics, queued collision events become
 * tank collision messages.
 */
package alternativa.tanks.bonuses

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent

class BattleBonusesComponent : EntityComponent(), TickFunction {
    private lateinit var bonuses: BattleBonuses
    override val tickGroup = TickGroup.AFTER_PHYSICS

    /**
     * Creates bonuses before registering handlers, because every handler and the tick read this
     * lateinit field.
     */
    override fun initComponent() {
        bonuses = BattleBonuses(world)
        entity.on(SpawnBonusMessage::class, 0, false, ::spawn)
        entity.on(RemoveBonusMessage::class, 0, false) { bonuses.remove(it.bonusId) }
        entity.on(BonusTakenMessage::class, 0, false) { bonuses.pickup(it.bonusId) }
        entity.on(EnableBonusTriggerMessage::class, 0, false) { bonuses.getBonus(it.bonusId)?.enableTrigger() }
        world.addTickFunction(this)
    }

    private fun spawn(m: SpawnBonusMessage) {
        bonuses.spawn(m.bonusObjectId, m.bonusId, m.data, m.spawnPosition, m.bonusAgeMillis, m.fallSpeed, m.forceSpawnOnGround)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        processCollisionEvents()
    }

    private fun processCollisionEvents() {
        val collisionEvents = bonuses.collisionEvents
        for (i in 0 until collisionEvents.size) {
            val event = collisionEvents[i]
            (event.body.tank as? BattleEntity)?.let {
                entity.send(BonusTankCollisionMessage(event.bonus, it))
            }
        }
        // Clearing after dispatch means each event is sent exactly once.
        bonuses.collisionEvents.clear()
    }
}
