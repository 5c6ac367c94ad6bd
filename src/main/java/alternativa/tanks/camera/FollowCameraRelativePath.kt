/*
 * Maps t in 0..1 to a point on a fixed cubic Bezier curve of (distance, height), with each
 * coordinate evaluated separately.
 */
package alternativa.tanks.camera

import kotlin.math.hypot

class FollowCameraRelativePath {

    private val p0 = PathPoint(545f, 0f)
    private val p1 = PathPoint(1395f, 930f)
    private val p2 = PathPoint(1565f, 2245f)
    private val p3 = PathPoint(760f, 3105f)

    /**
     * t=0 gives p0, distance 545 and height 0; t=1 gives p3, distance 760 and height 3105.
     */
    fun getPoint(t: Float, outPoint: PathPoint) {
        outPoint.height = bezier(t, p0.height, p1.height, p2.height, p3.height)
        outPoint.distance = bezier(t, p0.distance, p1.distance, p2.distance, p3.distance)
    }

    // Cubic Bezier curve in polynomial form
    private fun bezier(t: Float, p0: Float, p1: Float, p2: Float, p3: Float): Float {
        return (t * t * t) * (
                (-p0) + 3 * p1 - 3 * p2 + p3
        ) + (t * t) * (
                3 * p0 - 6 * p1 + 3 * p2
        ) + 3 * (p1 - p0) * t + p0
    }

    class PathPoint(
            var distance: Float = 0f,
            var height: Float = 0f
    ) {
        val length: Float
            get() = hypot(distance, height)
    }
}
