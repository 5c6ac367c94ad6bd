/*
 * Converts JSON collision primitives (planes, boxes and triangles) into physics collision shapes.
 * Every shape gets collision group 255, one shared physics material, and the rotation and position
 * from its JSON. Shapes are appended as planes, then boxes, then triangles, and AABBs are computed
 * once all transforms are set. Every parse step overwrites shared file-level scratch vectors, so
 * parsing must not run on several threads at once.
 */
package alternativa.tanks.battle.battlemap

import alternativa.math.Vector3
import alternativa.physics.PhysicsMaterial
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.physics.collision.primitives.CollisionRect
import alternativa.physics.collision.primitives.CollisionTriangle

import com.carrotsearch.hppc.FloatArrayList

import projects.tanks.resources.types.CollisionBoxJson
import projects.tanks.resources.types.CollisionGeometryJson
import projects.tanks.resources.types.CollisionPlaneJson
import projects.tanks.resources.types.CollisionShapeJson
import projects.tanks.resources.types.CollisionTriangleJson

private const val STATIC_COLLISION_GROUP = 255
private val MATERIAL = PhysicsMaterial(0F, 1F)

/** Parses the map collision geometry. */
fun parseCollisionGeometry(geometry: CollisionGeometryJson): List<CollisionShape> {
  val shapes = mutableListOf<CollisionShape>()
  shapes += parsePrimitives(geometry.planes, ::parsePlane)
  shapes += parsePrimitives(geometry.boxes, ::parseBox)
  shapes += parsePrimitives(geometry.triangles, ::parseTriangle)
  // This has to run after the factories, because each factory sets the shape's transform, and that
  // transform decides the bounding box.
  shapes.forEach { it.calculateAABB() }
  return shapes
}

private fun <T : CollisionShapeJson> parsePrimitives(elements: List<T>,
                                                     factory: (T) -> CollisionShape?): List<CollisionShape> {
  val list = mutableListOf<CollisionShape>()
  for (plane in elements) {
    // A factory that returns null, as parseTriangle does for degenerate triangles, adds nothing to
    // the list.
    factory(plane)?.let(list::add)
  }
  return list
}

private fun parsePlane(plane: CollisionPlaneJson): CollisionRect {
  // The plane is flat, so z is 0. For example, width 10 and length 4 give a half-size of (5, 2,
  // 0).
  halfSize.init(plane.width, plane.length, 0F).scale(0.5F)
  val rect = CollisionRect(halfSize, STATIC_COLLISION_GROUP, MATERIAL)
  rect.setTransform(plane)
  return rect
}

private fun parseBox(box: CollisionBoxJson): CollisionBox {
  halfSize.setFrom(box.size).scale(0.5F)
  val collisionBox = CollisionBox(halfSize, STATIC_COLLISION_GROUP, MATERIAL)
  collisionBox.setTransform(box)
  return collisionBox
}

private fun parseTriangle(triangle: CollisionTriangleJson): CollisionTriangle? {
  // The test uses squared distance, so two vertices count as distinct only if they are more than 1
  // unit apart. For example, (0,0,0) and (1,0,0) have a squared distance of exactly 1, so the
  // triangle is dropped.
  val areDistinct = { v1: Vector3, v2: Vector3 -> v1.squaredDistance(v2) > 1 }
  v0.setFrom(triangle.v0)
  v1.setFrom(triangle.v1)
  v2.setFrom(triangle.v2)
  if (areDistinct(v0, v1) && areDistinct(v1, v2) && areDistinct(v2, v0)) {
    val collisionTriangle = CollisionTriangle(v0, v1, v2, STATIC_COLLISION_GROUP, MATERIAL)
    collisionTriangle.setTransform(triangle)
    return collisionTriangle
  }
  return null
}

private fun CollisionShape.setTransform(shape: CollisionShapeJson) {
  // Assumes the rotation and position arrays each have at least three entries, read in x, y, z
  // order.
  transform.setRotation(shape.rotation[0], shape.rotation[1], shape.rotation[2])
  transform.setPosition(shape.position[0], shape.position[1], shape.position[2])
}

private val halfSize = Vector3()
private val v0 = Vector3()
private val v1 = Vector3()
private val v2 = Vector3()

/**
 * Reads only the first three entries and ignores any beyond them. An array shorter than three
 * fails in get.
 */
private fun Vector3.setFrom(arr: FloatArrayList): Vector3 {
  x = arr.get(0)
  y = arr.get(1)
  z = arr.get(2)
  return this
}
