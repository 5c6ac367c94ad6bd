/*
 * Finds a route between two points by a best-first search over the path nodes of the navigation
 * polygons, then turns the chain of parents into a point list. Each node is scored with travelled
 * distance plus straight-line distance to the target, and the open set is a PriorityMap keyed by
 * that score. The nodes reachable from a node are all nodes of the polygons it belongs to. A
 * PathOptimizer can drop intermediate points afterwards.
 */
package platform.ai.navigation

import alternativa.math.Vector3
import alternativa.types.PriorityMap

private val MAX_DEPTH = 1000

class Pathfinder(
        private val polygonProvider: PolygonProvider) {
    
    private val optimizer = PathOptimizer()

    fun calculatePath(from :Vector3, to :Vector3, doStrighten: Boolean = true, maxDepth: Int = MAX_DEPTH ): List<Vector3> {
        val startPolygon = polygonProvider.getPolygon(from)
        val finishPolygon = polygonProvider.getPolygon(to)
        // Without a start or finish polygon, or with no nodes to start from, the straight segment
        // is returned.
        if(startPolygon == null || finishPolygon == null){
            return errorPath(from, to)
        }
        if(startPolygon.pathNodes.isEmpty()){
            return errorPath(from, to)
        }
        if(startPolygon == finishPolygon){
            return listOf(from, to)
        }
        //todo оптимизировать для случая равенства

        val openPathNodes = PriorityMap<Float, PathNode>()
        val closePathNodes = mutableSetOf<PathNode>()

        // Seeds the search with every node of the start polygon, each at length 1 with no parent.
        startPolygon.pathNodes.forEach {
            val startDistance = it.position.distance(from)
            it.init(null, 1, startDistance, startDistance + it.position.distance(to))
            openPathNodes.add(it.pathWeight, it)
        }

        var finishNode :PathNode = openPathNodes.first()
        var depth = maxDepth

        // When depth runs out or the open set empties, the path is built to the last node
        // examined.
        while (depth-- > 0 && !openPathNodes.isEmpty) {
            val currentNode = openPathNodes.peek()
            finishNode = currentNode
            if(currentNode.polygons.contains(finishPolygon)){
                 return buildPath(from, to, currentNode, doStrighten)
            }
            closePathNodes.add(currentNode)

            val processPathNode = fun (node: PathNode) {
                if(node == currentNode){
                    return
                }
                if(!closePathNodes.contains(node)){
                    val distance = currentNode.distance + node.position.distance(currentNode.position)
                    val pathWeight = node.position.distance(to) + distance
                    if(!openPathNodes.contains(node.pathWeight, node)){
                        node.init(currentNode, currentNode.length+1, distance, pathWeight)
                        openPathNodes.add(node.pathWeight, node)
                        return
                    }
                    if(node.pathWeight > pathWeight) {
                        // The node is keyed by its old score, so it must be removed before init
                        // changes pathWeight, or a stale entry would remain.
                        openPathNodes.remove(node.pathWeight, node)
                        node.init(currentNode, currentNode.length+1, distance, pathWeight)
                        openPathNodes.add(node.pathWeight, node)
                        return ////node in collection of path nodes
                    }
                    return
                }
            }

            for(polygon in currentNode.polygons){
                polygon.pathNodes.forEach{ processPathNode(it) }
            }

        }

        return buildPath(from, to, finishNode, doStrighten)

    }

    private fun buildPath(from: Vector3, to: Vector3, finishNode: PathNode?, doStrighten: Boolean): List<Vector3> {
        // from goes at slot 0, the parent chain at 1..length, and to at length+1; for a finish
        // node of length 3 the array holds 5 entries.
        var nodeArray = arrayOfNulls<PathNode>(finishNode!!.length + 2)

        var currentNode :PathNode? = finishNode

        nodeArray[0] = PathNode(from)
        nodeArray[finishNode.length + 1] = PathNode(to)

        var index = finishNode.length
        do {
            nodeArray[index--] = currentNode
            currentNode = currentNode!!.parent
        } while (currentNode != null)

        if (doStrighten) {
            // Runs optimize until it returns false, then keeps only nodes not marked canRemove,
            // copying their positions.
            while (optimizer.optimize(nodeArray)) {}
        }

        return nodeArray.filter{ !it!!.canRemove}.map{ it!!.position.clone() }.toList()
    }

    fun isValidPosition(pos: Vector3): Boolean{
       return polygonProvider.getPolygon(pos) != null
    }

    fun getHeight(pos: Vector3): Float {
        // Throws if no polygon is found; the height is the y of the polygon's middle.
        return polygonProvider.getPolygon(pos)!!.middle.y // todo calculate height
    }

    private fun errorPath(from: Vector3, to: Vector3): List<Vector3> {
        return listOf(from, to)
    }
}
