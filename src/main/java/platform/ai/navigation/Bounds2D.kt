package platform.ai.navigation

/**
 * Bounding box of a navigation polygon in the XZ plane. Starts empty (min at +infinity, max at
 * -infinity), so the first vertex sets all four bounds.
 */
class Bounds2D {
    var minX = Float.POSITIVE_INFINITY
    var maxX = Float.NEGATIVE_INFINITY
    var minZ = Float.POSITIVE_INFINITY
    var maxZ = Float.NEGATIVE_INFINITY
}
