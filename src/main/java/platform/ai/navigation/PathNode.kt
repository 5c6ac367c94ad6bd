package platform.ai.navigation

import alternativa.math.Vector3

class PathNode(position: Vector3) {
	var position: Vector3;

	/** Shows that node can be removed from path during optimization. */
	var canRemove: Boolean;

	/** Distance value set during path search. */
	var distance: Float = 0f;

	/** Path weight set during path search. */
	var pathWeight: Float = 0f;
	var length: Int = 0;
	var parent: PathNode? = null;
	var polygons: Set<PathPolygon>;
	/**
	 * PathOptimizer keeps a node removable only if one of these links crosses the shortcut.
	 */
	var crossLinks: Set<PathNode>;
	var links: Set<PathNode>;


	init { this.position = position; canRemove = false; polygons = emptySet(); crossLinks = emptySet(); links = emptySet() }

	/**
	 * Resets search state for reuse and clears canRemove, while position and the link sets are
	 * kept.
	 */
	fun init(parent: PathNode?, length: Int, distance: Float, pathWeight: Float) {
		this.parent = parent;
		this.length = length;
		this.distance = distance;
		this.pathWeight = pathWeight;
		this.canRemove = false;
	}
}
