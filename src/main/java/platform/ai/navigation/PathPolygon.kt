/*
 * Wraps a convex polygon for navigation and computes two values once at construction: an X-Z
 * bounding box widened by 0.1 on each side, and the vertex average as the middle. isInside and
 * sideDistance both walk the closed edge loop, i-1 to i and then last back to first, so both throw
 * on an empty vertex list. The companion scratch vectors are shared by every instance and are
 * overwritten on each sqDistancePtSegment call.
 */
package platform.ai.navigation

import alternativa.math.Vector3

/**
 * Navigation polygon with its path nodes, 2D bounds and middle point.
 */
class PathPolygon(primitive: ConvexPolygon)
{
	/** \ref ConvexPolygon of PathPolygon. */
	val primitive: ConvexPolygon;

	/** Polygon PathNodes. */
	val pathNodes: MutableSet<PathNode>;

	/** Polygon 2D bounds. */
	val bounds: Bounds2D;
	
	/** Polygon middle point. */
	val middle: Vector3;

	companion object {
		private val math: Math2D = Math2D()
		private val edgeDirection: Vector3 = Vector3()
		private val offsetFromA: Vector3 = Vector3()
		private val offsetFromB: Vector3 = Vector3()
		private val perpendicularOffset: Vector3 = Vector3()
	}

	init {
		pathNodes = LinkedHashSet<PathNode>();
		this.primitive = primitive;
		bounds = Bounds2D();
		middle = Vector3();

		calcualeBounds();
		calculateMiddlePoint();
	}

	private fun calcualeBounds() {
  		val vertices = primitive.vertices

		for (vertex in vertices) {
			if (vertex.x - 0.1f < bounds.minX) {
				bounds.minX = vertex.x - 0.1f;
			}
			if (vertex.x + 0.1f > bounds.maxX) {
				bounds.maxX = vertex.x + 0.1f;
			}
			if (vertex.z - 0.1f < bounds.minZ) {
				bounds.minZ = vertex.z - 0.1f;
			}
			if (vertex.z + 0.1f > bounds.maxZ) {
				bounds.maxZ = vertex.z + 0.1f;
			}
		}
	}

	private fun calculateMiddlePoint() {
  		val vertices = primitive.vertices
		for (vertex in vertices) 
		{
			middle.add(vertex)
		}
		middle.scale(1.0f / vertices.size)
	}

	fun isInside(point: Vector3): Boolean {
  		val vertices = primitive.vertices
		var i = 1; val length = vertices.size
		while(i < length)
		{
			if(!polygonSide(vertices[i - 1], vertices[i], point)) return false
			++i
		}

		return polygonSide(vertices.last(), vertices.first(), point)
	}

	/**
	 * Returns the smallest squared distance to any edge, not the distance itself, so compare it
	 * with squared thresholds.
	 */
	fun sideDistance(point: Vector3): Float  {
		val vertices = primitive.vertices
		var dist: Float
		var min: Float = Float.MAX_VALUE
		var i = 1; val length = vertices.size
		while(i < length)
		{
			dist = sqDistancePtSegment(vertices[i-1], vertices[i], point)
			if (dist < min) {
				min = dist
			}
			++i
		}
		dist = sqDistancePtSegment(vertices.last(), vertices.first(), point)
		return Math.min(dist, min)
	}

	/**
	 * Z of the X-Z cross product of the edge and the point offset; the 0.01 tolerance accepts
	 * points on an edge. For edge (0,0) to (1,0) in x,z, point (0.5,-1) gives -1 and passes, while
	 * (0.5,1) gives 1 and fails.
	 */
	private fun polygonSide(v1: Vector3, v2: Vector3, v: Vector3): Boolean {
		return (v2.x - v1.x) * (v.z - v1.z) - (v2.z - v1.z) * (v.x - v1.x) <=
				0.01
	}

	/** Computes the square distance between a point and a segment defined by its two endpoints. */
	private fun sqDistancePtSegment(a: Vector3, b: Vector3, p: Vector3): Float {
		edgeDirection.x = b.x - a.x;
		edgeDirection.y = b.y - a.y;
		edgeDirection.z = b.z - a.z;
		offsetFromA.x = a.x - p.x;
		offsetFromA.y = a.y - p.y;
		offsetFromA.z = a.z - p.z;
		val dist: Float = edgeDirection.x * offsetFromA.x + edgeDirection.y * offsetFromA.y + edgeDirection.z * offsetFromA.z;
		// Works in full 3D, y included. A positive value means p lies before a, so a is nearest:
		// with a=(0,0,0), b=(4,0,0) and p=(-2,0,1) this value is 8, and the call returns 5.
		if (dist > 0) {
			return offsetFromA.x * offsetFromA.x + offsetFromA.y * offsetFromA.y + offsetFromA.z * offsetFromA.z;
		}
		offsetFromB.x = p.x - b.x;
		offsetFromB.y = p.y - b.y;
		offsetFromB.z = p.z - b.z;
		val dot: Float = edgeDirection.x * offsetFromB.x + edgeDirection.y * offsetFromB.y + edgeDirection.z * offsetFromB.z;
		if (dot > 0) {
			return offsetFromB.x * offsetFromB.x + offsetFromB.y * offsetFromB.y + offsetFromB.z * offsetFromB.z;
		}
		// Here p projects inside the edge, and removing that part of a-p leaves the perpendicular.
		// For p=(1,0,3), projection is -0.25 and the result is 9.
		val projection: Float = dist / (edgeDirection.x * edgeDirection.x + edgeDirection.y * edgeDirection.y + edgeDirection.z * edgeDirection.z);
		edgeDirection.scale(projection);
		perpendicularOffset.x = offsetFromA.x - edgeDirection.x;
		perpendicularOffset.y = offsetFromA.y - edgeDirection.y;
		perpendicularOffset.z = offsetFromA.z - edgeDirection.z;
		return perpendicularOffset.x * perpendicularOffset.x + perpendicularOffset.y * perpendicularOffset.y + perpendicularOffset.z * perpendicularOffset.z;
	}

}
