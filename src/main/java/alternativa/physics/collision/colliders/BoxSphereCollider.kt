/*
 * Checks whether a box and a sphere touch and, in getContacts, adds one ShapeContact for the pair.
 * Both methods accept the shapes in either order. They express the sphere centre in the box's
 * local frame, reject it with a grown-box test, then clamp it to the box to find the nearest box
 * point and compare that distance with the radius. The vector fields are scratch space that every
 * call reuses, so overlapping calls on one instance overwrite each other's intermediate values.
 */
package alternativa.physics.collision.colliders

import alternativa.math.Vector3
import alternativa.physics.ShapeContact
import alternativa.physics.collision.Collider
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.physics.collision.primitives.CollisionSphere
import kotlin.math.sqrt

class BoxSphereCollider : Collider {

    private val center = Vector3(0f, 0f, 0f)
    private val closestPoint = Vector3(0f, 0f, 0f)
    private val boxPosition = Vector3(0f, 0f, 0f)
    private val spherePosition = Vector3(0f, 0f, 0f)

    /**
     * Any shape1 that is not a sphere is cast to a box, so a pair that is not box-and-sphere
     * throws a ClassCastException. The contact always stores the sphere as shape1, whatever the
     * argument order.
     */
    override fun getContacts(shape1: CollisionShape, shape2: CollisionShape, contacts: ArrayList<ShapeContact>) {
        //определяем порядок столкновения
        val sphere: CollisionSphere
        val box: CollisionBox
        if (shape1 is CollisionSphere) {
            sphere = shape1
            box = shape2 as CollisionBox
        } else {//objec2 sphere, object1 box
            sphere = shape2 as CollisionSphere
            box = shape1 as CollisionBox
        }

        sphere.transform.getAxis(3, spherePosition)
        val boxTransform = box.transform
        boxTransform.getAxis(3, boxPosition)
        boxTransform.transformInverseOrtho(spherePosition, center)

        val hs = box.hs
        val enlargedX = hs.x + sphere.r
        val enlargedY = hs.y + sphere.r
        val enlargedZ = hs.z + sphere.r

        // This is a cheap rejection: a centre outside the box grown by r on every side cannot be
        // within r of it. Passing is not enough, because near edges and corners the grown box is
        // wider than the real rounded region.
        if (center.x > enlargedX || center.x < -enlargedX
            || center.y > enlargedY || center.y < -enlargedY
            || center.z > enlargedZ || center.z < -enlargedZ
        ) {
            return  // Сфера не столкнулась с боксом
        }
        //определение ближайшей точки
        if (center.x > hs.x) {
            closestPoint.x = hs.x
        } else if (center.x < -hs.x) {
            closestPoint.x = -hs.x
        } else {
            closestPoint.x = center.x
        }

        if (center.y > hs.y) {
            closestPoint.y = hs.y
        } else if (center.y < -hs.y) {
            closestPoint.y = -hs.y
        } else {
            closestPoint.y = center.y
        }

        if (center.z > hs.z) {
            closestPoint.z = hs.z
        } else if (center.z < -hs.z) {
            closestPoint.z = -hs.z
        } else {
            closestPoint.z = center.z
        }

        val sqrDist = center.subtract(closestPoint).squaredLength()
        if (sqrDist > sphere.r * sphere.r) {
            return  // Сфера не столкнулась с боксом
        }

        // Столкновение обнаружено
        val contact = ShapeContact.create()
        contact.shape1 = sphere
        contact.shape2 = box

        // The closest point goes back to world space and the sphere centre is subtracted, giving a
        // vector from the sphere towards the box. After it is normalised, reversing it makes the
        // normal point from the box towards the sphere.
        val normal = contact.normal.init(closestPoint).transform(boxTransform).subtract(spherePosition)
        val normalLengthSqr = normal.x * normal.x + normal.y * normal.y + normal.z * normal.z
        // A zero vector means the closest point equals the sphere centre, as when the centre is
        // inside the box. The normal then falls back to +x, which becomes -x after the reversal.
        if (normalLengthSqr == 0f) {
            normal.x = 1f
        } else {
            val length = 1f / sqrt(normalLengthSqr.toDouble()).toFloat()
            normal.x *= length
            normal.y *= length
            normal.z *= length
        }
        normal.reverse()

        // In the example, penetration = 0.5 - 0.3 = 0.2. The contact point lies on the sphere
        // surface, one radius against the normal, on the side facing the box.
        contact.penetration = sphere.r - sqrt(sqrDist.toDouble()).toFloat()
        contact.position.init(contact.normal).scale(-sphere.r).add(spherePosition)
        contacts.add(contact)
    }

    /**
     * Repeats the tests of getContacts without building a contact. Its limit is inclusive, so a
     * distance exactly equal to r counts as a collision.
     */
    override fun haveCollision(shape1: CollisionShape, shape2: CollisionShape): Boolean {
        //определяем порядок столкновения
        val sphere: CollisionSphere
        val box: CollisionBox
        if (shape1 is CollisionSphere) {
            sphere = shape1
            box = shape2 as CollisionBox
        } else {//objec2 sphere, object1 box
            sphere = shape2 as CollisionSphere
            box = shape1 as CollisionBox
        }
        sphere.transform.getAxis(3, spherePosition)
        val boxTransform = box.transform
        boxTransform.getAxis(3, boxPosition)
        boxTransform.transformInverseOrtho(spherePosition, center)

        val hs = box.hs
        val enlargedX = hs.x + sphere.r
        val enlargedY = hs.y + sphere.r
        val enlargedZ = hs.z + sphere.r

        if (center.x > enlargedX || center.x < -enlargedX
            || center.y > enlargedY || center.y < -enlargedY
            || center.z > enlargedZ || center.z < -enlargedZ
        ) {
            return false // Сфера не столкнулась с боксом
        }
        //определение ближайшей точки
        if (center.x > hs.x) {
            closestPoint.x = hs.x
        } else if (center.x < -hs.x) {
            closestPoint.x = -hs.x
        } else {
            closestPoint.x = center.x
        }
        if (center.y > hs.y) {
            closestPoint.y = hs.y
        } else if (center.y < -hs.y) {
            closestPoint.y = -hs.y
        } else {
            closestPoint.y = center.y
        }
        if (center.z > hs.z) {
            closestPoint.z = hs.z
        } else if (center.z < -hs.z) {
            closestPoint.z = -hs.z
        } else {
            closestPoint.z = center.z
        }
        val sqrDist = center.subtract(closestPoint).squaredLength()
        return sqrDist <= sphere.r * sphere.r
    }
}
