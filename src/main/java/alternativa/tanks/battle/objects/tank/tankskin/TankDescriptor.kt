/*
 * Derives shared tank geometry from a 3DS resource by finding objects whose names match
 * case-insensitive patterns. The bounding box and the exhaust and smoke emitter lists are computed
 * once, at construction. Subclasses supply the skin, the collision shapes and the mount points,
 * and they can use the companion patterns and getHullPoint to find named points. getHullPoint
 * returns the origin when no object matches.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.AABB
import alternativa.math.Vector3
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.resources.types.Tanks3DSResource
import alternativa.utils.resources.textures.GLTexture

abstract class TankDescriptor(details: GLTexture, lightmap: GLTexture, val resource: Tanks3DSResource) : TankPartDescriptor(resource.id, details, lightmap) {

    // Bound box mesh if present, otherwise the hull mesh
    val aabb: AABB = ((resource.getObjectsByName(BOUND_BOX_REGEX).firstOrNull() as Mesh?)?.aabb ?: (resource.getObjectsByName(HULL_REGEX).first() as Mesh).aabb)

    /**
     * Half of the bounding box extents; for example, a size of (4, 2, 6) gives (2, 1, 3).
     */
    fun bodyHalfSize(): Vector3 = aabb.size.scale(0.5f)

    /**
     * Each matching object is parsed in the order the resource returns it, and no match gives an
     * empty list.
     */
    val exhaustEmitters: List<Emitter> = resource.getObjectsByName(EXHAUST_EMITTER_REGEX).map { Emitter.parse(it) }
    val smokeEmitters: List<Emitter> = resource.getObjectsByName(SMOKE_EMITTER_REGEX).map { Emitter.parse(it) }

    /**
     * Matches anywhere in the name, so "Hull_01" passes HULL_REGEX; a null name is tested as an
     * empty string and never matches these patterns.
     */
    fun getObjectsByName(meshes: List<Mesh>, pattern: Regex): List<Mesh> = meshes.filter { pattern.containsMatchIn(it.name ?: "") }

    abstract fun createSkin(): TankSkin
    abstract fun createStaticCollisionShapes(): List<CollisionShape>
    abstract fun createTankCollisionBox(): CollisionBox
    abstract val skinOffset: Vector3
    abstract val turretMountPoint: Vector3
    abstract val ultimateOriginPoint: Vector3

    companion object {

        val HULL_REGEX = Regex("hull", RegexOption.IGNORE_CASE)
        val BOUND_BOX_REGEX = Regex("boundbox", RegexOption.IGNORE_CASE)
        val MOUNT_REGEX = Regex("mount", RegexOption.IGNORE_CASE)
        val INBUILT_GUN_REGEX = Regex("gun", RegexOption.IGNORE_CASE)
        val ULTIMATE_REGEX = Regex("ult", RegexOption.IGNORE_CASE)
        /**
         * None of these patterns is anchored, so each one matches its text anywhere in an object
         * name.
         */
        val PROPELLER_REGEX = Regex("[lr]propelle.*", RegexOption.IGNORE_CASE)
        val SMOKE_EMITTER_REGEX = Regex("smk_.*", RegexOption.IGNORE_CASE)
        val EXHAUST_EMITTER_REGEX = Regex("exh_.*", RegexOption.IGNORE_CASE)
        val LEFT_ENGINE_REGEX = Regex("en_l", RegexOption.IGNORE_CASE)
        val RIGHT_ENGINE_REGEX = Regex("en_r", RegexOption.IGNORE_CASE)

        /**
         * Only the first matching object is used, and its position is copied into a new vector.
         */
        fun getHullPoint(resource: Tanks3DSResource, pointNameRegex: Regex): Vector3 {
            val point = resource.getObjectsByName(pointNameRegex)
            return if (point.isEmpty()) Vector3() else {
                val point0 = point[0]
                Vector3(point0.x, point0.y, point0.z)
            }
        }
    }
}
