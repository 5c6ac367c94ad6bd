package alternativa.physics.collision

import alternativa.math.Vector3
import alternativa.physics.ShapeContact
import alternativa.physics.collision.colliders.BoxSphereCollider
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.physics.collision.primitives.CollisionSphere
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.math.PI

class BoxCollisionTest {

    private fun assertVector(x: Float, y: Float, z: Float, v: Vector3) {
        assertEquals("x of $v", x, v.x, 1e-4f)
        assertEquals("y of $v", y, v.y, 1e-4f)
        assertEquals("z of $v", z, v.z, 1e-4f)
    }

    /**
     * Box with half sizes (1, 2, 3) at (10, 0, 0), turned a quarter about Z: its local Y (half
     * size 2) lies along world X.
     */
    private fun turnedBox() = CollisionBox(Vector3(1f, 2f, 3f), 1).apply {
        transform.init(10f, 0f, 0f, 0f, 0f, (PI / 2).toFloat())
    }

    @Test
    fun rayEntersTheTurnedBoxThroughTheFaceItMeetsFirst() {
        val box = turnedBox()
        val normal = Vector3()
        // From the origin along +X for 20 units: the box spans x 8..12, so the ray enters at 8.
        val t = box.raycast(Vector3(), Vector3(20f, 0f, 0f), 1e-4f, normal)
        assertEquals(0.4f, t, 1e-5f)
        assertVector(-1f, 0f, 0f, normal)

        // Passing above the box (it reaches z = 3) misses.
        assertEquals(-1f, box.raycast(Vector3(0f, 0f, 3.5f), Vector3(20f, 0f, 0f), 1e-4f, normal), 0f)
        // Falling short of the box misses too.
        assertTrue(box.raycast(Vector3(), Vector3(5f, 0f, 0f), 1e-4f, normal) !in 0f..1f)
    }

    @Test
    fun sphereTouchingTheTopGivesAContactPointingFromTheBoxToTheSphere() {
        val box = turnedBox()
        val sphere = CollisionSphere(1f, 1).apply { transform.init(10.5f, 0f, 3.5f, 0f, 0f, 0f) }
        val collider = BoxSphereCollider()
        val contacts = ArrayList<ShapeContact>()

        collider.getContacts(box, sphere, contacts)
        assertTrue(collider.haveCollision(box, sphere))
        assertEquals(1, contacts.size)
        val contact = contacts[0]
        assertTrue(contact.shape1 === sphere)
        assertVector(0f, 0f, 1f, contact.normal)
        assertEquals(0.5f, contact.penetration, 1e-5f)
        assertVector(10.5f, 0f, 2.5f, contact.position)

        // Beside the box's end along world X (it ends at x = 12), out of reach.
        sphere.transform.init(13.5f, 0f, 0f, 0f, 0f, 0f)
        contacts.clear()
        collider.getContacts(sphere, box, contacts)
        assertTrue(contacts.isEmpty())
        assertFalse(collider.haveCollision(sphere, box))
    }
}
