package platform.ai.navigation

import alternativa.math.Vector3

/**
 * Null means no candidate polygon; the shown implementations otherwise fall back to the nearest
 * one.
 */
interface PolygonProvider {
    /**
     * Returns polygon contacting given point
     */
    fun getPolygon(from: Vector3): PathPolygon?
}
