package alternativa.audio.service

import alternativa.math.Vector3
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A battle sound's loudness in each ear: full up to the reference distance, falling linearly to
 * silence at the maximum distance, and panned towards the side it comes from.
 */
class PannerTest {
    private val panner = Panner(refDistance = 500f, maxDistance = 10000f).apply {
        // Listener at the origin, facing +x as its "right" axis.
        setListenerLocation(0f, 0f, 0f, 1f, 0f, 0f)
    }

    @Test
    fun volumeFallsLinearlyBetweenReferenceAndMaximumDistance() {
        // Straight ahead along y: no panning, so both ears hear the distance volume.
        val near = panner.calculateVolume(Vector3(0f, 300f, 0f))
        assertEquals(1f, near.left, 1e-5f)
        assertEquals(1f, near.right, 1e-5f)

        val half = panner.calculateVolume(Vector3(0f, 5250f, 0f))
        assertEquals(0.5f, half.left, 1e-5f)
        assertEquals(0.5f, half.right, 1e-5f)

        val far = panner.calculateVolume(Vector3(0f, 20000f, 0f))
        assertEquals(0f, far.left, 0f)
        assertEquals(0f, far.right, 0f)
    }

    @Test
    fun soundIsPannedToTheSideItComesFrom() {
        val right = panner.calculateVolume(Vector3(100f, 0f, 0f))
        assertEquals(1f, right.right, 1e-5f)
        assertEquals(0f, right.left, 1e-5f)

        val left = panner.calculateVolume(Vector3(-100f, 0f, 0f))
        assertEquals(1f, left.left, 1e-5f)
        assertEquals(0f, left.right, 1e-5f)

        // 60 degrees off the right axis: cos = 0.5, so the far ear gets half.
        val diagonal = panner.calculateVolume(Vector3(50f, 86.60254f, 0f))
        assertEquals(1f, diagonal.right, 1e-5f)
        assertEquals(0.5f, diagonal.left, 1e-4f)
    }

    @Test
    fun movedListenerIsHeardFrom() {
        panner.setListenerLocation(1000f, 0f, 0f, 1f, 0f, 0f)
        // The same sound, now behind-left of the moved listener at distance 900.
        val volume = panner.calculateVolume(Vector3(100f, 0f, 0f))
        assertEquals(1f - 400f / 9500f, volume.left, 1e-5f)
        assertEquals(0f, volume.right, 1e-5f)
    }
}
