/*
 * Draws debug outlines of the tank's collision geometry every effects tick, but only while the
 * entity is in battle. It adds itself to the world's tick functions on AddToBattleMessage and
 * removes itself on RemoveFromBattleMessage. Each tick it outlines each CollisionBox among the
 * static shapes, then the tank collision box, then a box of bodySize placed by the interpolated
 * matrix, each in its own color. initComponent also logs the bound sphere radius and two size
 * values once.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.math.Vector3
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.utils.log

class TankPhysicsDebug : EntityComponent(), TickFunction {
    private lateinit var tankPhysicsComponent: TankPhysicsComponent
    override val tickGroup: TickGroup = TickGroup.EFFECTS

    override fun initComponent() {
        this.tankPhysicsComponent = entity.getComponent<TankPhysicsComponent>()

        entity.on(AddToBattleMessage::class, 0, false) {
            world.addTickFunction(this)
        }

        entity.on(RemoveFromBattleMessage::class, 0, false) {
            world.removeTickFunction(this)
        }

        log("BOUND_SPHERE_RADIUS = ${tankPhysicsComponent.tankBody.boundSphereRadius}")
        log("TANKBODY_SIZE = ${tankPhysicsComponent.tankBody.bodySize}")
        log("BODY_SIZE = ${tankPhysicsComponent.tankBody.body.size}")
    }

    /**
     * Static shapes that are not CollisionBox instances are skipped.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        val tankBody = tankPhysicsComponent.tankBody

        for (shape in tankBody.staticShapes) {
            if (shape is CollisionBox) {
                drawCollisionBox(shape, 0xFF00FFFF.toInt())
            }
        }

        drawCollisionBox(tankBody.tankCollisionBox, 0xFF00FF00.toInt())

        world.debugDraw.box(tankBody.bodySize, tankPhysicsComponent.interpolatedMatrix, 0xFFFFFF00.toInt())
    }

    /**
     * Fills the shared boxSize from hs with a factor of 2 and draws it with the box's own
     * transform.
     */
    private fun drawCollisionBox(box: CollisionBox, color: Int) {
        boxSize.init(box.hs, 2.0f)
        world.debugDraw.box(boxSize, box.transform, color)
    }

    /**
     * A single scratch vector shared by all instances and overwritten on each draw call.
     */
    private companion object {
        private val boxSize = Vector3()
    }
}
