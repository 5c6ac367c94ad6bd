/*
 * Detects when a physics body touches a bonus by testing the body's shapes against a fixed-size
 * collision box. Setting enabled registers or unregisters the trigger with the world, and the
 * setTransform overloads place the box.
 */
package alternativa.tanks.bonuses

import alternativa.math.Matrix3
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.PhysicsMaterial
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.tanks.World
import alternativa.tanks.battle.triggers.Trigger
import alternativa.utils.changeNotifier

class BonusTrigger(private val bonus: BattleBonus, private val world: World) : Trigger {

    /**
     * The change callback adds the trigger to the world when set to true and removes it when set
     * to false.
     */
    var enabled: Boolean by changeNotifier(false) { enabled ->
        if (enabled) {
            world.addTrigger(this)
        } else {
            world.removeTrigger(this)
        }
    }
    
    private val collisionBox = CollisionBox(Vector3(75f, 75f, 75f), 64, PhysicsMaterial.DEFAULT_MATERIAL)

    fun setTransform(transform: Matrix4) {
        collisionBox.transform.init(transform)
        // Bounds are recomputed after each move so that contact tests use the new placement.
        collisionBox.calculateAABB()
    }

    fun setTransform(x: Float, y: Float, z: Float, rotX: Float, rotY: Float, rotZ: Float) {
        collisionBox.transform.init(x, y, z, rotX, rotY, rotZ)
        collisionBox.calculateAABB()
    }

    fun setTransform(position: Vector3, rotation: Matrix3) {
        collisionBox.transform.init(rotation, position)
        collisionBox.calculateAABB()
    }

    override fun checkTrigger(body: Body) {
        for (shape in body.collisionShapes) {
            val haveContact = world.collisionDetector.haveContact(shape, collisionBox)
            // Stops at the first touching shape, so a body with several shapes activates the bonus
            // once per check.
            if (haveContact) {
                bonus.onTriggerActivated(body)
                break
            } 
        }
    }
}
