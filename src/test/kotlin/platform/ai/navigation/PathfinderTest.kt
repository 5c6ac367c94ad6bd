/*
 * Builds paths over a strip of three 100 by 100 squares laid side by side along X. It covers a
 * path across all three squares, a position off the mesh, and a path inside one square. The
 * pathfinder is built once from the squares through the graph factory and the clusterizer. Each
 * test compares only the X and Z of the returned points.
 */
package platform.ai.navigation

import alternativa.math.Vector3
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * A bot's path over a navigation mesh, built as the tutorial bots' NavigationData builds it.
 */
class PathfinderTest {

    /** A square in the XZ plane, wound as the polygons of a navigation mesh are. */
    private fun square(x: Float, z: Float) = ConvexPolygon(listOf(
            Vector3(x, 0f, z), Vector3(x, 0f, z + 100f), Vector3(x + 100f, 0f, z + 100f), Vector3(x + 100f, 0f, z)))

    /**
     * The squares start at x 0, 100 and 200, so neighbours share the edges at x 100 and x 200.
     */
    private val pathfinder = Pathfinder(PolygonProviderClusterizer(PathfindGraphFactory().build(listOf(
            square(0f, 0f), square(100f, 0f), square(200f, 0f)))))

    /**
     * Keeps only X and Z of each point, so paths compare as pairs.
     */
    private fun List<Vector3>.xz() = map { listOf(it.x, it.z) }

    @Test
    fun pathCrossesEachPolygonThroughTheNearestSharedCorners() {
        val path = pathfinder.calculatePath(Vector3(50f, 0f, 30f), Vector3(250f, 0f, 30f), doStrighten = false)
        // With straightening off, the path runs from (50, 30) through the shared-edge corners at z
        // 0, which are nearer than those at z 100, and ends at (250, 30).
        assertEquals(listOf(listOf(50f, 30f), listOf(100f, 0f), listOf(200f, 0f), listOf(250f, 30f)), path.xz())
    }

    @Test
    fun positionsOffTheMeshAreInvalidAndGetAStraightPath() {
        assertTrue(pathfinder.isValidPosition(Vector3(150f, 0f, 50f)))
        assertFalse(pathfinder.isValidPosition(Vector3(1000f, 0f, 1000f)))
        val path = pathfinder.calculatePath(Vector3(50f, 0f, 30f), Vector3(1000f, 0f, 1000f))
        // The end lies off the mesh, so the path is just its two end points.
        assertEquals(listOf(listOf(50f, 30f), listOf(1000f, 1000f)), path.xz())
    }

    @Test
    fun aPathInsideOnePolygonIsStraight() {
        // Both points lie in the middle square, so no corner is added between them.
        val path = pathfinder.calculatePath(Vector3(110f, 0f, 10f), Vector3(190f, 0f, 90f))
        assertEquals(listOf(listOf(110f, 10f), listOf(190f, 90f)), path.xz())
    }
}
