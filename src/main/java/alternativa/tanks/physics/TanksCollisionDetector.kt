/*
 * Extends CollisionDetector with tests and contact queries against static geometry, filling a
 * caller-supplied contact list, plus adding and removing TankBody instances.
 */
package alternativa.tanks.physics

import alternativa.physics.ShapeContact
import alternativa.physics.collision.CollisionDetector
import alternativa.physics.collision.CollisionShape

interface TanksCollisionDetector : CollisionDetector {
    fun testStaticCollision(collisionShape: CollisionShape): Boolean
    fun getShapeContactsWithStatic(primitive: CollisionShape, contacts: ArrayList<ShapeContact>)
    fun addTankBody(tankBody: TankBody)
    fun removeTankBody(tankBody: TankBody)
}
