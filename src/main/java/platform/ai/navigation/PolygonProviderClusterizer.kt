/*
 * Speeds up polygon lookup by bucketing polygons into a square grid on the X/Z plane. It then
 * picks among a cell's polygons with the inherited nearest-polygon rule.
 */
package platform.ai.navigation

import alternativa.math.Vector3

class PolygonProviderClusterizer(polygons: List<PathPolygon>): PolygonProviderSimple(polygons) {

    private val clusterSize = 100f

    private val polygonClusters = mutableMapOf<Long, MutableSet<PathPolygon>>()

    /**
     * Runs after the fields above are initialized; placed above them, prepare would see a null
     * map.
     */
    init {
        prepare()
    }

    override fun getPolygon(pos: Vector3): PathPolygon? {
        val polygons = getPolygons(pos.x, pos.z)
        return selectPolygon(pos, polygons)
    }

    fun getPolygons(x: Float, z: Float): Set<PathPolygon> {
        val key = getKey(x, z)
        return if(polygonClusters.containsKey(key)){
            polygonClusters[key]!!
        }else{
            mutableSetOf()
        }
    }

    private fun prepare() {
        val halfClusterSize = clusterSize * .5f
        for (polygon in polygons) {

            var minX = polygon.bounds.minX - halfClusterSize
            var minZ :Float
            // Samples the bounds every half cell, with the bounds widened by half a cell, so every
            // cell the widened bounds overlap receives the polygon.
            while(minX <= polygon.bounds.maxX + halfClusterSize){
                minZ = polygon.bounds.minZ - halfClusterSize
                while(minZ <= polygon.bounds.maxZ + halfClusterSize){

                    val key = getKey(minX, minZ)
                    if(!polygonClusters.containsKey(key)){
                        polygonClusters[key] = LinkedHashSet()
                    }
                    polygonClusters[key]!!+=(polygon)
                    minZ += halfClusterSize
                }
                minX += halfClusterSize
            }
        }
    }

    fun getKey(x: Float, y: Float): Long{
        // The cell index is truncated toward zero, so x of -99 and 99 both give index 0.
        return (((x / clusterSize).toLong()) shl 32) + (y / clusterSize).toLong()
    }
}
