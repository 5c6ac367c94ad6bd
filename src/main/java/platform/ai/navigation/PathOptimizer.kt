/*
 * Shortens a path by marking intermediate nodes as removable without deleting them. optimize
 * tracks the last kept node and asks checkPath whether the segment from it to the next unmarked
 * node crosses a cross-link segment of every node in between. Every array entry must be non-null.
 * The return value reports whether anything was marked, so callers can repeat the pass.
 */
package platform.ai.navigation

import alternativa.math.Vector3

/** Path optimizer */
class PathOptimizer
{
	/** Math2D class used in checks whether two paths cross. */
	private val math: Math2D = Math2D();

	/**
	 * Marks intermediate path nodes that can be skipped.
	 * 
	 * @param pathNodes the path nodes from start to end
	 * @return true if any node was marked as removable
	 */
	fun optimize(pathNodes: Array<PathNode?>): Boolean
	{
		val last: Int = pathNodes.size - 1
		var i: Int = 0
		var first: Int = -1
		var isChanged: Boolean = false
		while (i < last) {
			var node: PathNode = pathNodes[i]!!
			if (!node.canRemove) {
				if (first != -1) {
					val second: Int = getNextValidNodeIndex(pathNodes, i)
					if (second != -1) {
						if (checkPath(pathNodes, first, second)) {
							node.canRemove = true
							isChanged = true
							// first is not moved, so the next node is tested from the same kept
							// node: with nodes 0 to 3, marking 1 leads to checking the span from 0
							// to 3 for node 2.
							++i
							continue
						}
					} else {
						break
					}
				}
				first = i
			}
			++i
		}
		return isChanged
	}

	private fun getNextValidNodeIndex(path: Array<PathNode?>, index: Int): Int {
		var temp: PathNode
		val length: Int = path.size
		for (i in index + 1 ..< length) {
			temp = path[i]!!
			if (!temp.canRemove) {
				return i
			}
		}
		return -1
	}

	private fun checkPath(path: Array<PathNode?>, start: Int, end: Int): Boolean {
		val nodeA: PathNode = path[start]!!
		val startPoint: Vector3 = nodeA.position
		val nodeB: PathNode = path[end]!!
		val endPoint: Vector3 = nodeB.position
		var node: PathNode
		var nodePos: Vector3
		var intersected: Boolean
		var other: PathNode
		var i = start + 1
		while (i < end) 
		{
			node = path[i]!!
			nodePos = node.position
			var iterator = node.crossLinks.iterator()
			while (true) {
				if (iterator.hasNext()) {
					other = iterator.next()
					if (math.linesIntersected(
							startPoint,
							endPoint,
							nodePos,
							other.position
						)
					) {
						intersected = true
						break
					} else {
						continue
					}
				}
				// Reached when no cross-link of this node crosses the shortcut, which includes an
				// empty set, so the shortcut is rejected.
				intersected = false
				break
			}
			if (!intersected) {
				return false
			}
			++i
		}
		return true
	}
}
