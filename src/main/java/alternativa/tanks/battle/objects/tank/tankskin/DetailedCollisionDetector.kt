/*
 * Finds the nearest hit along a ray, first against the static world and then against registered
 * per-entity detailed geometries that pass a caller filter. Geometries are registered and
 * unregistered through addGeometry and removeGeometry. Each hit shortens the distance used for the
 * next test, and the caller's result is overwritten with that hit. The scratch RayHit and
 * RaycastResult fields are reused by every raycast call.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.math.Vector3
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.NullCollisionShape
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent

class DetailedCollisionDetector : EntityComponent() {

    /**
     * Registered geometries; addGeometry throws on duplicates, so each geometry appears at most
     * once.
     */
    private val geometries = ArrayList<DetailedCollisionGeometry>()
    private val rayHit = RayHit()
    /**
     * Scratch result for each geometry test, copied into the caller's result only on a hit.
     */
    private val raycastResult = RaycastResult()

    fun addGeometry(geometry: DetailedCollisionGeometry) {
        if (geometries.contains(geometry)) {
            throw IllegalStateException("Duplicate collision geometry")
        }

        geometries.add(geometry)
    }

    fun removeGeometry(geometry: DetailedCollisionGeometry) {
        geometries.remove(geometry)
    }

    fun raycast(
            rayOrigin: Vector3,
            rayDirection: Vector3,
            rayLength: Float,
            result: RaycastResult,
            filter: (BattleEntity) -> Boolean
    ): Boolean {
        var distance = rayLength

        // A static hit shortens the ray tested against the detailed geometries
        if (world.raycastStatic(rayOrigin, rayDirection, rayLength, 16, rayHit)) {
            distance = rayHit.t
            // Static hits carry NullCollisionShape and no entity.
            result.set(rayHit.position, rayHit.normal, distance, NullCollisionShape, null)
            rayHit.clear()
        }

        val geometryCount = geometries.size
        var geometryIndex = 0
        while (geometryIndex < geometryCount) {
            val geometry = geometries[geometryIndex++]
            // distance holds the nearest hit so far and is passed as the ray length. For example,
            // a static hit at 10 and then a geometry hit at 7 leave distance at 7.
            if (filter(geometry.entity) && geometry.raycast(rayOrigin, rayDirection, distance, raycastResult)) {
                distance = raycastResult.distance
                result.set(raycastResult.point, raycastResult.normal, distance, raycastResult.collisionShape, geometry.entity)
            }
        }

        // Returns true only if some hit shortened the ray; on false the result is left untouched.
        // A hit at exactly rayLength also gives false.
        return (distance < rayLength)
    }

    class RaycastResult {
        val point = Vector3(0f, 0f, 0f)
        val normal = Vector3(0f, 0f, 0f)
        var distance = 0f
        var collisionShape: CollisionShape = NullCollisionShape
        var entity: BattleEntity? = null

        fun set(point: Vector3, normal: Vector3, distance: Float, collisionShape: CollisionShape, entity: BattleEntity?) {
            this.point.init(point)
            this.normal.init(normal)
            this.distance = distance
            this.collisionShape = collisionShape
            this.entity = entity
        }

        /**
         * Resets only the shape and entity; point, normal and distance keep their previous values.
         */
        fun clear() {
            this.collisionShape = NullCollisionShape
            this.entity = null
        }
    }

}
