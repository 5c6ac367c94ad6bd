/*
 * Holds a map's collision shapes, its bounds and its static render geometry together as read-only
 * properties.
 */
package alternativa.tanks.battle.battlemap

import alternativa.engine3d.containers.StaticTankMapGeometry
import alternativa.math.AABB
import alternativa.physics.collision.CollisionShape

class ParsedMapData(
    val collisionShapes: List<CollisionShape>,
    val mapBounds: AABB,
    val mapGeometry: StaticTankMapGeometry
)
