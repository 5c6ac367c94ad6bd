package alternativa.tanks.battle.weapons.types.shotgun

import alternativa.math.Vector3
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.aiming.ShotGunAimingCC
import kotlin.math.abs
import kotlin.math.atan

/**
 * A shotgun shot: one direction per pellet, each a unit vector inside the aiming cone around the
 * barrel (its horizontal spread along the turret's rotation axis, its vertical spread across it),
 * new spread only when the next shot is drawn.
 */
class PelletDirectionCalculatorTest {
    private val horizontalAngle = 0.4f
    private val verticalAngle = 0.1f
    private val calculator = PelletDirectionCalculator(ShotGunAimingCC(horizontalAngle, verticalAngle, 40))

    // Barrel along +y, turret rotation axis +x: sideways spread is x, vertical spread is z.
    private val rotateAxis = Vector3(1f, 0f, 0f)
    private val gunDirection = Vector3(0f, 1f, 0f)

    @Test
    fun everyPelletFliesInsideTheCone() {
        repeat(20) {
            calculator.next()
            val directions = calculator.getDirections(rotateAxis, gunDirection)
            assertEquals(40, directions.size)
            for (d in directions) {
                assertEquals(1f, d.length(), 1e-4f)
                assertTrue("forward", d.y > 0f)
                assertTrue("horizontal ${d.x}", abs(atan(d.x / d.y)) <= horizontalAngle / 2 + 1e-4f)
                assertTrue("vertical ${d.z}", abs(atan(d.z / d.y)) <= verticalAngle / 2 + 1e-4f)
            }
        }
    }

    @Test
    fun spreadFollowsTheBarrelAndIsKeptUntilTheNextShot() {
        calculator.next()
        val first = calculator.getDirections(rotateAxis, gunDirection).map { Vector3().init(it) }
        // The same draw, with the barrel turned to -x (rotation axis +y): pellets keep their
        // offsets, now around the new direction.
        val turned = calculator.getDirections(Vector3(0f, 1f, 0f), Vector3(-1f, 0f, 0f))
        for ((before, after) in first.zip(turned)) {
            assertEquals(before.y, -after.x, 1e-5f)
            assertEquals(before.x, after.y, 1e-5f)
            assertEquals(abs(before.z), abs(after.z), 1e-5f)
        }
        calculator.next()
        val second = calculator.getDirections(rotateAxis, gunDirection)
        assertTrue(first.zip(second).any { (a, b) -> abs(a.x - b.x) > 1e-6f })
    }
}
