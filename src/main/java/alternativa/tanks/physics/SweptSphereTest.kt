package alternativa.tanks.physics

import alternativa.math.Vector3

/**
 * Implements "CCD" algorithm for sphere-sphere collisions: tests whether two uniformly moving spheres come into contact
 * within a certain period of time.
 */
object SweptSphereTest {

    /**
     * Relative position of spheres: center of the first sphere relative to the center of the second.
     */
    private val relativePosition = Vector3()

    /**
     * Relative velocity of spheres: velocity of the first sphere relative to the second.
     */
    private val relativeVelocity = Vector3()

    /**
     * Calculates the collision of the spheres taking into account their movement.
     *
     * @param A1 Position of the first sphere.
     * @param V1 Speed of the first sphere.
     * @param r1 Radius of the first sphere.
     * @param A2 Position of the second sphere.
     * @param V2 The speed of the second sphere.
     * @param r2 Radius of the second sphere.
     * @param t Time, for which spheres move.
     * @return true if the spheres already overlap or come into contact in less than t, otherwise false.
     */
    fun test(
        A1: Vector3, V1: Vector3, r1: Float,  // First sphere
        A2: Vector3, V2: Vector3, r2: Float,  // Second sphere
        t: Float // Time of movement
    ): Boolean {
        // Shared scratch vectors, so concurrent calls would overwrite each other's values.
        relativePosition.x = A1.x - A2.x
        relativePosition.y = A1.y - A2.y
        relativePosition.z = A1.z - A2.z
        // Squared distances avoid a square root; c < 0 means the spheres already overlap.
        var squareLength = r1 + r2
        squareLength *= squareLength
        val c =
            relativePosition.x * relativePosition.x + relativePosition.y * relativePosition.y + relativePosition.z * relativePosition.z - squareLength
        if (c < 0) {
            return true
        }
        relativeVelocity.x = V1.x - V2.x
        relativeVelocity.y = V1.y - V2.y
        relativeVelocity.z = V1.z - V2.z
        val a =
            relativeVelocity.x * relativeVelocity.x + relativeVelocity.y * relativeVelocity.y + relativeVelocity.z * relativeVelocity.z
        // Nearly equal velocities keep the gap unchanged; this also keeps a away from zero before
        // dividing.
        if (a < 0.0001) {
            return false
        }
        val b =
            relativePosition.x * relativeVelocity.x + relativePosition.y * relativeVelocity.y + relativePosition.z * relativeVelocity.z
        // A positive b means the spheres are moving apart.
        if (b > 0) {
            return false
        }
        // Discriminant of a·u² + 2b·u + c = 0; negative means the centres never come within r1 +
        // r2.
        val d = b * b - a * c
        if (d < 0) {
            return false
        }
        // Earliest root is first contact. Example: gap (10,0,0), closing velocity (-4,0,0), radii
        // sum 2 give c=96, a=16, b=-40, d=64, u=(40-8)/16=2.
        val u = (-b - Math.sqrt(d.toDouble()).toFloat()) / a
        return if (u < t) {
            true
        } else false
    }
}
