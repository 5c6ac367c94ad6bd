/*
 * Keeps a collision sphere around a ball and acts as a world trigger. Setting enabled adds it to
 * the world's triggers or removes it. The update and setTransform calls move the sphere and
 * recompute its bounding box. checkTrigger reports a body to the ball when any of its shapes
 * touches the sphere.
 */
package alternativa.tanks.models.battle.rugby

import alternativa.math.Matrix3
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.PhysicsMaterial
import alternativa.physics.collision.primitives.CollisionSphere
import alternativa.tanks.World
import alternativa.tanks.battle.triggers.Trigger
import alternativa.tanks.models.battle.flag.Ball
import alternativa.utils.changeNotifier

/**
 * Прозрачный триггерный сегмент.
 * Содержит сферу
 */
class BallTrigger(
        private var ball: Ball,
        private val radius: Float,
        private var world: World
) : Trigger {

    private var collisionSphere: CollisionSphere = CollisionSphere(radius, 128, PhysicsMaterial.DEFAULT_MATERIAL)

    /**
     * Starts false, so the trigger is not in the world until enabled is first set to true.
     */
    var enabled: Boolean by changeNotifier(false) { value ->
        if (value) {
            world.addTrigger(this)
        } else {
            world.removeTrigger(this)
        }
    }

    fun update(m: Matrix4) {
        collisionSphere.transform.init(m)
        // The bounding box is rebuilt after every transform change, as the three placement methods
        // all do, so contact checks see the new position.
        collisionSphere.calculateAABB()
    }

    fun update(x: Float, y: Float, z: Float, rx: Float, ry: Float, rz: Float) {
        collisionSphere.transform.init(x, y, z, rx, ry, rz)
        collisionSphere.calculateAABB()
    }

    fun setTransform(position: Vector3, m: Matrix3) {
        collisionSphere.transform.init(m, position)
        collisionSphere.calculateAABB()
    }

    override fun checkTrigger(body: Body) {
        val detector = world.collisionDetector
        val list = body.collisionShapes
        // Returns at the first touching shape, so one check notifies the ball at most once per
        // body.
        for (i in list.indices) {
            val shape = list[i]
            if (detector.haveContact(shape, collisionSphere)) {
                ball.onTriggerActivated(body)
                return
            }
        }
    }
}
