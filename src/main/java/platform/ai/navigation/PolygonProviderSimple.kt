/*
 * Finds the polygon for a point by scanning a list: the first polygon containing the point wins,
 * and otherwise the one with the smallest sideDistance.
 */
package platform.ai.navigation

import alternativa.math.Vector3

/**
 * for small number of polygons
 */
open class PolygonProviderSimple(val polygons: List<PathPolygon>): PolygonProvider {

    override fun getPolygon(from: Vector3): PathPolygon? {
        return selectPolygon(from, polygons)
    }

    /**
     * Returns null only if nothing is scanned or no side distance falls below Float.MAX_VALUE.
     */
    fun selectPolygon(pos: Vector3, polygons :Iterable<PathPolygon>) :PathPolygon? {
        var pathPolygon :PathPolygon? = null
        var distance = Float.MAX_VALUE
        for (polygon in polygons) {
            if(polygon.isInside(pos)){
                return polygon
            }
            val sideDistance = polygon.sideDistance(pos)
            if(sideDistance < distance){
                pathPolygon = polygon
                distance = sideDistance
            }
        }
        return pathPolygon
    }

    fun haveGoodHeight(pos: Vector3, p: PathPolygon): Boolean {
        // True when the point lies less than 2 units above or below the polygon's middle.
        return  Math.abs(pos.y - p.middle.y) < 2f
    }
}
