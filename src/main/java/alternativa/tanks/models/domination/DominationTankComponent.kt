/*
 * Builds one zone trigger per key point for a tank entity and adds the triggers to the world or
 * removes them as the tank joins or leaves battle. Entering or leaving any zone sends a full state
 * correction message to the tank. The component also turns mine-restriction enter and leave
 * messages into lock and unlock messages for the mine supply. init must run before initComponent,
 * because the triggers are built from the stored points.
 */
package alternativa.tanks.models.domination

import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.LockInventoryMessage
import alternativa.tanks.battle.objects.tank.components.UnlockInventoryMessage
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.triggers.ZoneTrigger
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.domination.hud.KeyPoint
import alternativa.tanks.models.inventory.SupplyType

class DominationTankComponent: EntityComponent() {

    private lateinit var points: List<KeyPoint>
    private var pointRadius = 0f
    private var visitorHeight = 0f

    /**
     * Must be called before initComponent, since points is lateinit and is read there.
     */
    fun init(
            points: List<KeyPoint>,
            pointRadius: Float,
            visitorHeight: Float
    ) {
        this.points = points
        this.pointRadius = pointRadius
        this.visitorHeight = visitorHeight
    }

    private lateinit var triggers: List<ZoneTrigger>

    override fun initComponent() {
        // All triggers share the same radius and visitor height and differ only in position.
        triggers = points.map {
            ZoneTrigger(
                    it.position,
                    pointRadius,
                    visitorHeight,
                    world.collisionDetector,
                    this::enterZone,
                    this::leaveZone
            )
        }
        entity.on(ClientTankStateMessage::class) {
            // Resets every trigger when the tank turns ACTIVE, so zone state from earlier in the
            // battle does not carry over.
            if (it.state == ClientTankState.ACTIVE) triggers.forEach { it.reset() }
        }
        entity.on(AddToBattleMessage::class, handler = this::addToBattle)
        entity.on(RemoveFromBattleMessage::class) {
            triggers.forEach {
                world.removeTrigger(it)
            }
            // Unlocks mines on removal, so a lock set while inside a zone does not outlast the
            // battle.
            entity.send(UnlockInventoryMessage(2, SupplyType.MINE))
        }
        entity.on(LocalTankLeftMineRestrictionZoneMessage::class) {
            entity.send(UnlockInventoryMessage(2, SupplyType.MINE))
        }
        entity.on(LocalTankEnteredMineRestrictionZoneMessage::class) {
            entity.send(LockInventoryMessage(2, SupplyType.MINE))
        }
    }

    private fun addToBattle(m: AddToBattleMessage) {
        triggers.forEach {
            world.addTrigger(it)
        }
        // Each entry into battle starts with mines unlocked.
        entity.send(UnlockInventoryMessage(2, SupplyType.MINE))
    }

    private fun enterZone() {
        entity.send(FullStateCorrectionMessage)
    }

    private fun leaveZone() {
        entity.send(FullStateCorrectionMessage)
    }

}
