/*
 * Turns a tank's hull, optional built-in gun, hover engines and turret meshes into per-triangle
 * collision shapes, and answers ray queries against them. startComponent builds one
 * CollisionGeometry per mesh and then subscribes to tank state messages, which add this component
 * to the DetailedCollisionDetector on ACTIVE and remove it otherwise. raycast refreshes each
 * mesh's world matrix, rejects meshes whose bounding sphere the ray misses, moves the triangles
 * into world space and keeps the nearest triangle hit in the caller's RaycastResult. All working
 * vectors live in the companion object, so they are shared by every instance.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.objects.mesh.Geometry
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.Vertices
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.physics.PhysicsMaterial
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.primitives.CollisionSphere
import alternativa.physics.collision.primitives.CollisionTriangle
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.changeNotifier
import kotlin.math.sqrt

class DetailedCollisionGeometry : EntityComponent() {
    private lateinit var collisionDetector: DetailedCollisionDetector
    private lateinit var hullSkin: HullSkinComponent
    private lateinit var turretSkin: CommonTurretSkinComponent

    /**
     * The changeNotifier callback adds this component to the detector when the new value is true
     * and removes it when false, so only active tanks take part in detailed ray tests.
     */
    private var active: Boolean by changeNotifier(false) { value: Boolean ->
        if (value) collisionDetector.addGeometry(this)
        else collisionDetector.removeGeometry(this)
    }

    /**
     * One entry per mesh, filled once in startComponent and only read by raycast afterwards.
     */
    private val geometries = mutableListOf<CollisionGeometry>()

    /**
     * The skin components and the detector must be fetched before anything else, because the
     * geometry building below reads them.
     */
    override fun startComponent() {
        hullSkin = entity.getComponent(HullSkinComponent::class)

        turretSkin = entity.getComponent(CommonTurretSkinComponent::class)
        collisionDetector = world.getGameModeEntity().getComponent(DetailedCollisionDetector::class)
        val tankSkin = hullSkin.skin
        geometries.add(tankSkin.hull.makeCollisionGeometry(PhysicsMaterial.DEFAULT_MATERIAL))
        hullSkin.skin.inbuiltGun?.let {
            geometries.add(it.makeCollisionGeometry(PhysicsMaterial.DEFAULT_MATERIAL))
        }
        if (tankSkin is HoverTankSkin) {
            tankSkin.leftEngine?.let { geometries.add(it.makeCollisionGeometry(PhysicsMaterial.DEFAULT_MATERIAL)) }
            tankSkin.rightEngine?.let { geometries.add(it.makeCollisionGeometry(PhysicsMaterial.DEFAULT_MATERIAL)) }
        }
        // Turret triangles get TURRET_MATERIAL instead of DEFAULT_MATERIAL, so the material on a
        // hit shape can tell the turret from the rest of the tank.
        turretSkin.meshes.forEach { geometries.add(it.makeCollisionGeometry(TURRET_MATERIAL)) }
        // Subscribing last means the detector can only be given this component once every mesh's
        // geometry is already in the list.
        entity.on(ClientTankStateMessage::class, 0, false) { active = it.state == ClientTankState.ACTIVE }
    }

    override fun destroyComponent() {
        collisionDetector.removeGeometry(this)
    }

    /**
     * Builds one CollisionTriangle per face of every surface, in mesh-local space, and pairs them
     * with a bounding radius taken from the same vertex data.
     */
    private fun Mesh.makeCollisionGeometry(physicsMaterial: PhysicsMaterial): CollisionGeometry {
        val vertices = geometry.vertices
        val p0 = Vector3()
        val p1 = Vector3()
        val p2 = Vector3()
        var trianglesCollisionShape = ArrayList<CollisionTriangle>()
        geometry.surfaces.forEach {
            // Faces are read as consecutive index triples: face 2 uses indices 6, 7 and 8 of the
            // surface.
            for (indexersIndex in 0 until it.faceCount) {
                val indexOffset = indexersIndex * 3
                val p0Index = it[indexOffset]
                val p1Index = it[indexOffset + 1]
                val p2Index = it[indexOffset + 2]
                it.getSmoothGroups(indexersIndex)
                vertices.readVertex(p0Index, p0)
                vertices.readVertex(p1Index, p1)
                vertices.readVertex(p2Index, p2)
                val collisionTriangle = makeCollisionTriangle(p0, p1, p2)
                collisionTriangle.material = physicsMaterial
                trianglesCollisionShape.add(collisionTriangle)
            }

        }
        return CollisionGeometry(this, trianglesCollisionShape, getBoundRadius(geometry))
    }

    /**
     * Returns the largest distance of any vertex from the mesh origin, reading positions from the
     * first three floats of each 8-float vertex; a vertex at (3, 4, 0) gives 25 and a radius of 5,
     * and no vertices give 0.
     */
    private fun getBoundRadius(geometry: Geometry): Float {
        val vertices = geometry.vertices
        var maxDistanceSquare = 0f
        for (offset in 0 until vertices.size step 8) {
            val vx = vertices[offset]
            val vy = vertices[offset + 1]
            val vz = vertices[offset + 2]
            val distanceSquare = vx * vx + vy * vy + vz * vz
            if (distanceSquare > maxDistanceSquare) {
                maxDistanceSquare = distanceSquare
            }
        }
        return sqrt(maxDistanceSquare)
    }

    /**
     * Returns true only if some triangle is hit closer than rayLength; result then holds the
     * nearest hit across all meshes, and it may be left unchanged on false.
     */
    fun raycast(rayOrigin: Vector3, rayDirection: Vector3, rayLength: Float, result: DetailedCollisionDetector.RaycastResult): Boolean {
        var geometriesCount = geometries.size
        var minDistance = rayLength
        for (i in 0 until geometriesCount) {
            val geometry = geometries[i]
            geometry.updateWorldMeshMatrix()
            if (doesRayIntersectWithBoundSphere(rayOrigin, rayDirection, rayLength, geometry)) {
                updateTransforms(geometry.shapes, geometry.worldMeshTransform)
                // Passing the running minDistance means a later mesh only overwrites result when
                // its hit is closer: with rayLength 100, a hit at 40 on the hull makes a turret
                // hit at 55 fail here.
                if (raycast(rayOrigin, rayDirection, minDistance, geometry.shapes, result)) {
                    minDistance = result.distance
                }
            }
        }
        return minDistance < rayLength
    }

    /**
     * Tests the ray against a sphere of radius boundRadius centred on the mesh's world position;
     * the code treats a negative distance from CollisionSphere.raycast as a miss.
     */
    private fun doesRayIntersectWithBoundSphere(rayOrigin: Vector3, rayDirection: Vector3, rayLength: Float, geometry: CollisionGeometry): Boolean {
        geometry.worldMeshTransform.getPosition(boundSpherePosition)
        val distance = CollisionSphere.raycast(rayOrigin, rayDirection, boundSpherePosition, geometry.boundRadius)
        return distance >= 0 && distance <= rayLength
    }

    private fun raycast(rayOrigin: Vector3, rayDirection: Vector3, rayLength: Float, shapes: List<CollisionShape>, result: DetailedCollisionDetector.RaycastResult): Boolean {
        val shapesCount = shapes.size
        var minDist = rayLength
        for (i in 0 until shapesCount) {
            val shape = shapes[i]
            // hitNormal is a shared scratch vector, so the normal is copied into result before the
            // next shape overwrites it.
            val dist = shape.raycast(rayOrigin, rayDirection, RAYCAST_EPSILON, hitNormal)
            if (dist >= 0 && dist < minDist) {
                result.collisionShape = shape
                result.normal.init(hitNormal)
                minDist = dist
            }
        }
        // The hit point is rebuilt only once, for the closest shape, as origin plus direction
        // times distance: origin (0,0,0), direction (1,0,0) and distance 7 give (7,0,0).
        if (minDist < rayLength) {
            val point = result.point.init(rayOrigin)
            point.x += rayDirection.x * minDist
            point.y += rayDirection.y * minDist
            point.z += rayDirection.z * minDist
            result.distance = minDist
            return true
        }
        return false
    }

    /**
     * Each vertex takes 8 floats with the position first, so index 2 reads floats 16, 17 and 18.
     */
    private fun Vertices.readVertex(index: Short, p: Vector3) {
        val offset = index * 8
        p.x = this[offset]
        p.y = this[offset + 1]
        p.z = this[offset + 2]
    }

    /**
     * Builds an orthonormal frame with X along p0→p1, Z as the face normal (X × edge2) and Y = Z ×
     * X, then stores p1 and p2 as in-plane coordinates; p0 (0,0,0), p1 (2,0,0), p2 (0,3,0) give
     * axes X, Y, Z and local vertices (2,0) and (0,3).
     */
    private fun makeCollisionTriangle(p0: Vector3, p1: Vector3, p2: Vector3): CollisionTriangle {
        /*
               * Рассчитываем координатные оси и локальные координаты вершин треугольника по оси X
         */
        edge1.x = p1.x - p0.x
        edge1.y = p1.y - p0.y
        edge1.z = p1.z - p0.z

        edge2.x = p2.x - p0.x
        edge2.y = p2.y - p0.y
        edge2.z = p2.z - p0.z

        xAxis.init(edge1)
        var lengthSqr = xAxis.x * xAxis.x + xAxis.y * xAxis.y + xAxis.z * xAxis.z
        // A zero-length edge or a collinear triangle would leave a zero axis, so unit X is used
        // instead to keep the division out.
        if (lengthSqr == 0f) {
            xAxis.x = 1.0f
        } else {
            lengthSqr = 1 / sqrt(lengthSqr)
            xAxis.x *= lengthSqr
            xAxis.y *= lengthSqr
            xAxis.z *= lengthSqr
        }

        // Рассчитываем координатные оси и локальные координаты вершин треугольника по оси Z треугольника
        zAxis.x = xAxis.y * edge2.z - xAxis.z * edge2.y
        zAxis.y = xAxis.z * edge2.x - xAxis.x * edge2.z
        zAxis.z = xAxis.x * edge2.y - xAxis.y * edge2.x
        lengthSqr = zAxis.x * zAxis.x + zAxis.y * zAxis.y + zAxis.z * zAxis.z
        if (lengthSqr == 0f) {
            zAxis.x = 1.0f
        } else {
            lengthSqr = 1 / sqrt(lengthSqr)
            zAxis.x *= lengthSqr
            zAxis.y *= lengthSqr
            zAxis.z *= lengthSqr
        }

        // Рассчитываем координатные оси и локальные координаты вершин треугольника по оси Y
        yAxis.x = zAxis.y * xAxis.z - zAxis.z * xAxis.y
        yAxis.y = zAxis.z * xAxis.x - zAxis.x * xAxis.z
        yAxis.z = zAxis.x * xAxis.y - zAxis.y * xAxis.x
        lengthSqr = yAxis.x * yAxis.x + yAxis.y * yAxis.y + yAxis.z * yAxis.z
        if (lengthSqr == 0f) {
            yAxis.x = 1.0f
        } else {
            lengthSqr = 1 / sqrt(lengthSqr)
            yAxis.x *= lengthSqr
            yAxis.y *= lengthSqr
            yAxis.z *= lengthSqr
        }
        // Рассчитываем локальные координаты вершин треугольника
        localVertex1.init(
            edge1.x * xAxis.x + edge1.y * xAxis.y + edge1.z * xAxis.z,
            edge1.x * yAxis.x + edge1.y * yAxis.y + edge1.z * yAxis.z
        )
        localVertex2.init(
            edge2.x * xAxis.x + edge2.y * xAxis.y + edge2.z * xAxis.z,
            edge2.x * yAxis.x + edge2.y * yAxis.y + edge2.z * yAxis.z
        )

        // p0 becomes the local origin, and localTransform carries the frame and p0 back into mesh
        // space.
        val collisionTriangle = CollisionTriangle(Vector3.ZERO, localVertex1, localVertex2, 0)
        collisionTriangle.localTransform.init(xAxis, yAxis, zAxis, p0)
        return collisionTriangle
    }

    private fun updateTransforms(shapes: List<CollisionShape>, parentTransform: Matrix4) {
        val shapesNum = shapes.size
        for (i in 0 until shapesNum) {
            val shape = shapes[i]
            // Each triangle's world transform is its own frame combined with the mesh's world
            // matrix, rebuilt on every query that passes the sphere test.
            shape.transform.init(shape.localTransform).append(parentTransform)
        }
    }

    /**
     * Holds one mesh's triangles and radius; worldMeshTransform is only valid after
     * updateWorldMeshMatrix has been called for the current query.
     */
    private class CollisionGeometry(val mesh: Mesh, val shapes: List<CollisionShape>, val boundRadius: Float) {
        val worldMeshTransform: Matrix4 = Matrix4()

        fun updateWorldMeshMatrix() {
            mesh.fillWorldTransform(worldMeshTransform)
        }
    }

    companion object {
        private const val RAYCAST_EPSILON = 0.001f
        /**
         * These scratch vectors are shared by every instance and call, so geometry building and
         * ray queries must not overlap.
         */
        private val xAxis = Vector3()
        private val yAxis = Vector3()
        private val zAxis = Vector3()
        private val edge1 = Vector3()
        private val edge2 = Vector3()
        private val localVertex1 = Vector3()
        private val localVertex2 = Vector3()
        private val boundSpherePosition = Vector3()
        private val hitNormal = Vector3()

        val TURRET_MATERIAL = PhysicsMaterial()
    }
}
