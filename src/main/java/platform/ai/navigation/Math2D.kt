package platform.ai.navigation

import alternativa.math.Vector3

/** Helper class for edge testing. */
class Math2D 
{
	// These scratch vectors are shared by every Math2D instance, and each linesIntersected call
	// overwrites them.
	companion object {
		/** Direction of the first segment, P1 to P2. */
		private val firstSegment: Vector3 = Vector3();

		/** Direction of the second segment, Q1 to Q2. */
		private val secondSegment: Vector3 = Vector3();

		/** To simplify the calculations, store the offset from P1 to Q1. */
		private val startOffset: Vector3 = Vector3();
	}

	/** Constant for near-zero. */
	val epsilon: Float = 0.001f;

    	/**
	 * Scalar cross product between two vectors in the X-Z plane. Useful for comparing turn angles
	 * (no y-component).
	 */
	private fun cross2D(v1: Vector3, v2: Vector3): Float {
		// Example: (1,0,0) and (0,0,1) give 1; swapping them gives -1.
		return v1.x * v2.z - v1.z * v2.x;
	}
   
    /** Floating-point approximation tester. */
	private fun approximately(a: Float, b: Float): Boolean {
		// The comparison is strict, so a difference of exactly epsilon does not count as
		// approximate.
		return Math.abs(a - b) < epsilon;
	}

    /** Returns the dot product of two 2D vectors. */
	fun dot(a: Vector3, b: Vector3): Float {
		return a.x * b.x + a.z * b.z;
	}

    /** 2D line-segment intersection testing. */
	fun linesIntersected(
		p1: Vector3,
		p2: Vector3,
		q1: Vector3,
		q2: Vector3,
		considerCollinearOverlapAsIntersect: Boolean = true
	): Boolean {
		// Only x and z feed cross2D and dot, so the y components are ignored.
		firstSegment.x = p2.x - p1.x;
		firstSegment.y = p2.y - p1.y;
		firstSegment.z = p2.z - p1.z;
		secondSegment.x = q2.x - q1.x;
		secondSegment.y = q2.y - q1.y;
		secondSegment.z = q2.z - q1.z;
		val cross: Float = cross2D(firstSegment, secondSegment);
		startOffset.x = q1.x - p1.x;
		startOffset.y = q1.y - p1.y;
		startOffset.z = q1.z - p1.z;
		val cross1: Float = cross2D(startOffset, firstSegment);
		// If cross(u, v) == 0 and cross(w, u) == 0, then segments P1-P2 and Q1-Q2 are collinear
		if (approximately(cross, 0f) && approximately(cross1, 0f))
        {
            // With the flag off, collinear overlapping segments report no intersection.
            if (considerCollinearOverlapAsIntersect)
            {
				// Either Q1 lies in P1-P2 or P1 lies in Q1-Q2
				if (0f <= dot(startOffset, firstSegment) && dot(startOffset, firstSegment) <= dot(firstSegment, firstSegment)) {
                    return true;
                }
                if (0f <= -dot(startOffset, secondSegment) && -dot(startOffset, secondSegment) <= dot(secondSegment, secondSegment)) {
                    return true;
                }
            }
            return false;
        }
        
        // If cross(u, v) == 0 and cross(w, u) != 0, then segments P1-P2 and Q1-Q2 are parallel
        if (approximately(cross, 0f) && !approximately(cross1, 0f)) {
			return false;
		}

		// This is reached only when cross is at least epsilon in magnitude, so it never divides by
		// zero. Example: P (0,0)-(2,0) and Q (1,-1)-(1,1) as (x,z) give cross 4 and t = u = 0.5.
		// Touching endpoints (t or u of 0 or 1) count as intersecting.
		val t: Float = cross2D(startOffset, secondSegment) / cross;
		val u: Float = cross2D(startOffset, firstSegment) / cross;
		// If cross(u, v) != 0 and 0 <= t <= 1 and 0 <= u <= 1, then segments P1-P2 and Q1-Q2 intersect at
		// P1 + t(P2 - P1) = Q1 + u(Q2 - Q1)
		if (!approximately(cross, 0f) && t >= 0 && t <= 1 && u >= 0 && u <= 1) {
			return true;
		}
		return false;
	}

}
