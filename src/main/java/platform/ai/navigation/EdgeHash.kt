/*
 * Wraps an edge's two endpoints as Vector3Hash values so that edges can be hash keys; equality
 * needs start to match start and end to match end, so a reversed edge is a different key.
 */
package platform.ai.navigation

class EdgeHash(e: Edge) {
    var start: Vector3Hash
    var end: Vector3Hash

    init { start = Vector3Hash(e.start); end = Vector3Hash(e.end); }

    override fun equals(other: Any?): Boolean 
	{
		if (this === other) return true;
		if (other == null || javaClass != other.javaClass) return false;

		val edgeHash = other as EdgeHash

		return start == edgeHash.start && end == edgeHash.end
	}

	override fun hashCode(): Int {
		var result: Int = start.hashCode()
		result = 31 * result + end.hashCode()
		return result
	}
}
