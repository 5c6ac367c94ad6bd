/*
 * Base for collision primitives. Each holds its bounds, its local and world transforms, a
 * collision group, a material, its owning body and a type code. Subclasses supply calculateAABB,
 * raycast and createPrimitive. clone_2 fills a blank primitive of the same kind through copyFrom.
 */
package alternativa.physics.collision

import alternativa.math.AABB
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.PhysicsMaterial

abstract class CollisionShape(type: Int, collisionGroup: Int, material: PhysicsMaterial) {
    val aabb: AABB

    var body: Body

    var collisionGroup: Int

    val localTransform: Matrix4

    var material: PhysicsMaterial

    val transform: Matrix4

    val type: Int

    init {
        this.type = type
        // Until a body is assigned, every shape refers to the one shared BODY_STUB.
        this.body = BODY_STUB
        this.collisionGroup = collisionGroup
        this.material = material
        this.localTransform = Matrix4()
        this.transform = Matrix4()
        this.aabb = AABB()
    }

    fun clone_2(): alternativa.physics.collision.CollisionShape {
        return this.createPrimitive().copyFrom(this)
    }

    /**
     * Copies the body reference, bounds, group and both transforms, then returns this for
     * chaining.
     */
    open fun copyFrom(source: alternativa.physics.collision.CollisionShape): alternativa.physics.collision.CollisionShape {
        this.body = source.body
        this.aabb.copyFrom(source.aabb)
        this.collisionGroup = source.collisionGroup
        this.localTransform.init(source.localTransform)
        this.transform.init(source.transform)
        return this
    }

    abstract fun calculateAABB()

    protected abstract fun createPrimitive(): alternativa.physics.collision.CollisionShape

    abstract fun raycast(origin: Vector3, vector: Vector3, rayLength: Float, normal: Vector3): Float

    companion object {
        /**
         * The type codes are distinct powers of two.
         */
        const val BOX: Int = 1
        val BODY_STUB: Body = Body(1.000000f, Vector3())
        const val RECT: Int = 4
        const val SPHERE: Int = 2
        const val TRIANGLE: Int = 8
    }
}
