/*
 * Grows an axis-aligned box around the points passed to add by keeping a minimum and a maximum per
 * axis, and reset returns it to the empty state.
 */
package alternativa.engine3d.containers

import kotlin.math.max
import kotlin.math.min

class BoundingBox {

    /**
     * Minimums start at positive infinity and maximums at negative infinity, so the first added
     * point sets every bound and an empty box has each min above its max.
     */
    var boundMinX = Float.POSITIVE_INFINITY
    var boundMinY = Float.POSITIVE_INFINITY
    var boundMinZ = Float.POSITIVE_INFINITY
    var boundMaxX = Float.NEGATIVE_INFINITY
    var boundMaxY = Float.NEGATIVE_INFINITY
    var boundMaxZ =  Float.NEGATIVE_INFINITY

    fun reset() {
        boundMinX = Float.POSITIVE_INFINITY
        boundMinY = Float.POSITIVE_INFINITY
        boundMinZ = Float.POSITIVE_INFINITY
        boundMaxX = Float.NEGATIVE_INFINITY
        boundMaxY = Float.NEGATIVE_INFINITY
        boundMaxZ =  Float.NEGATIVE_INFINITY
    }

    fun add(x: Float, y: Float, z: Float) {
        boundMinX = min(boundMinX, x)
        boundMaxX = max(boundMaxX, x)
        boundMinY = min(boundMinY, y)
        boundMaxY = max(boundMaxY, y)
        boundMinZ = min(boundMinZ, z)
        boundMaxZ = max(boundMaxZ, z)
    }

}
