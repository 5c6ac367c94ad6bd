/*
 * Draws every turret collision box as a debug box once per tick in the EFFECTS group, but only
 * while the tank is in battle. It reads the boxes that TurretCollisionGeometryComponent creates,
 * so that component must already be on the entity when initComponent runs.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent

class TurretCollisionVisualiser : EntityComponent(), TickFunction {
    override val tickGroup = TickGroup.EFFECTS

    private lateinit var turretCollision: TurretCollisionGeometryComponent

    override fun initComponent() {
        turretCollision = entity.getComponent(TurretCollisionGeometryComponent::class)
        entity.on(AddToBattleMessage::class) {
            world.addTickFunction(this)
        }
        entity.on(RemoveFromBattleMessage::class) {
            world.removeTickFunction(this)
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        for (box in turretCollision.turretShapes) {
            // Fills the scratch vector from the box half-size and the factor 2, which gives the
            // full box extent.
            boxSize.init(box.hs, 2f)
            world.debugDraw.box(boxSize, box.transform, 0xFF00FFFF.toInt())
        }
    }

    companion object {
        /**
         * One vector is shared by every visualiser instance and is refilled right before each draw
         * call.
         */
        private val boxSize = Vector3()
    }
}
