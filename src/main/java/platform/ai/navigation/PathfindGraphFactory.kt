/*
 * Builds a navigation graph from convex polygons: vertices shared by two or more polygons become
 * PathNode objects attached to every polygon that contains them. Vertex positions are keyed by
 * Vector3Hash, so corners that agree to hundredths count as one point. build first fills a
 * vertex-to-polygons map and an edge map. It derives links from them, and only then creates nodes,
 * because node creation reads both link maps. The result is the wrapped polygon list, and the
 * nodes are reached through each polygon's pathNodes.
 */
package platform.ai.navigation

import alternativa.math.Vector3

/**
 * Фабрика для построения графа пути.
 */
class PathfindGraphFactory {
    /**
     * Returns one PathPolygon per input polygon, in the same order; the local maps are dropped
     * once the nodes are wired.
     */
    fun build(polygons: List<ConvexPolygon>): List<PathPolygon> {
        val pathPolygons = polygons.mapTo(ArrayList(polygons.size)){PathPolygon(it)}

        val convexMap = mutableMapOf<Vector3Hash, MutableSet<PathPolygon>>()
        collectConvexMap(pathPolygons, convexMap)

        val edgeMap = mutableMapOf<EdgeHash, MutableSet<Edge>>()
        collectEdgeMap(polygons, edgeMap)

        val links = mutableMapOf<Vector3Hash, MutableSet<Vector3Hash>>()
        val crossLinks = mutableMapOf<Vector3Hash, MutableSet<Vector3Hash>>()
        collectLinks(convexMap, edgeMap, links, crossLinks)

        val pathNodeMap = mutableMapOf<Vector3Hash, PathNode>()
        collectPathNodes(convexMap, edgeMap, links, crossLinks, pathNodeMap)

        return pathPolygons
    }

    private fun collectPathNodes(convexMap: MutableMap<Vector3Hash, MutableSet<PathPolygon>>,
                                 edgeMap: MutableMap<EdgeHash, MutableSet<Edge>>, links: MutableMap<Vector3Hash, MutableSet<Vector3Hash>>,
                                 crossLinks: MutableMap<Vector3Hash, MutableSet<Vector3Hash>>,
                                 pathNodeMap: MutableMap<Vector3Hash, PathNode>) {
        convexMap.forEach{
            // Only vertices shared by more than one polygon become nodes, and a corner owned by a
            // single polygon is skipped. getOrPut reuses a node that an earlier neighbour lookup
            // already created, so each vertex key has one node.
            if(IsPathVertex(it.key, convexMap)){
                val node = pathNodeMap.getOrPut(it.key){ PathNode(it.key.origin) }
                it.value.forEach { polygon-> polygon.pathNodes +=(node)}
                node.polygons = it.value
                if(crossLinks.containsKey(it.key)){
                    // Cross links are assigned only when the vertex has an entry in crossLinks;
                    // otherwise the field is left untouched.
                    node.crossLinks = crossLinks[it.key]!!.map { mapNode -> pathNodeMap.getOrPut(mapNode){ PathNode(mapNode.origin) }}.toSet()
                }
                node.links = links[it.key].orEmpty().map{ mapNode -> pathNodeMap.getOrPut(mapNode){ PathNode(mapNode.origin) }}.toSet()
            }
        }
    }
    private fun collectLinks(convexMap: MutableMap<Vector3Hash, MutableSet<PathPolygon>>,
                             edgeMap: MutableMap<EdgeHash, MutableSet<Edge>>,
                             links: MutableMap<Vector3Hash, MutableSet<Vector3Hash>>,
                             crossLinks: MutableMap<Vector3Hash, MutableSet<Vector3Hash>>) {
        edgeMap.forEach {
            if(IsPathVertex(it.key.start, convexMap) && IsPathVertex(it.key.end, convexMap)){
                // An edge key holding more than one Edge came from more than one polygon side, and
                // such edges are also recorded as cross links in both directions.
                if(it.value.size > 1){
                    crossLinks.getOrPut(it.key.start){ mutableSetOf() }+=(it.key.end)
                    crossLinks.getOrPut(it.key.end){ mutableSetOf() }+=(it.key.start)
                }
                links.getOrPut(it.key.start){ mutableSetOf() }+=(it.key.end)
                links.getOrPut(it.key.end){ mutableSetOf() }+=it.key.start
            }
        }
    }

    private fun IsPathVertex(v: Vector3Hash, convexMap: MutableMap<Vector3Hash, MutableSet<PathPolygon>>): Boolean {
        return  convexMap[v]!!.size > 1
    }

    /**
     * Точки на грани
     */
    private fun collectConvexMap(polygons: List<PathPolygon>, convexMap: MutableMap<Vector3Hash, MutableSet<PathPolygon>>) {
        polygons
                .forEach { polygon -> polygon.primitive.vertices
                        .map { Vector3Hash(it) }
                        .forEach { convexMap.getOrPut(it){ mutableSetOf() }+=(polygon) }}
    }

    /**
     * Грани
     */
    private fun collectEdgeMap(polygons: List<ConvexPolygon>, edgeMap: MutableMap<EdgeHash, MutableSet<Edge>>) {
        polygons.forEach {
            for (i in 1 until it.vertices.size){
                collectEdgeMap(it.vertices[i-1], it.vertices[i], edgeMap )
            }
            // Closing edge from the last vertex back to the first, so a triangle a, b, c yields
            // a-b, b-c and c-a; an empty vertex list makes last() throw.
            collectEdgeMap(it.vertices.last(), it.vertices.first(), edgeMap)
        }
    }
    private fun collectEdgeMap(from: Vector3, to: Vector3, edgeMap: MutableMap<EdgeHash, MutableSet<Edge>>){
        val edge = Edge(from, to)
        val hash = EdgeHash(edge)
        edgeMap.getOrPut(hash){ mutableSetOf() }+=(edge)
    }
}
